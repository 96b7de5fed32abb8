package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads drawables for the current theme.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * A fresh (mutable) copy of the drawable, so that tinting it leaves other users untouched.
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableId, context.getTheme());
        return drawable == null ? null : drawable.mutate();
    }
}
