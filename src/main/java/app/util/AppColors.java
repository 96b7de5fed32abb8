package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.selnotro.user.R;

/**
 * The app's theme colours, read from the resources of the current (day or night) theme.
 */
public final class AppColors {

    public static int themeColor;
    public static int textColor;
    public static int tintColor;
    /**
     * Colour of the chosen entry in a row of choices.
     */
    public static int selected;

    private AppColors() {
    }

    /**
     * True when the stored theme mode is night (0), or follows a night system (2).
     */
    public static boolean isDarkTheme(Context context) {
        int mode = SessionManager.getInstance(context).getThemeMode();
        if (mode == 2) {
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
        }
        return mode == 0;
    }

    /**
     * Reloads the colours for the current theme.
     */
    public static void updateColors(Context context) {
        boolean dark = isDarkTheme(context);
        themeColor = ContextCompat.getColor(context, R.color.color_theme);
        textColor = ContextCompat.getColor(context, dark ? R.color.color_text_dark : R.color.color_text_light);
        tintColor = textColor;
        selected = themeColor;
    }

    /**
     * The text colour of the current theme, for the row that is picked out.
     */
    public static int getColor(Context context) {
        return ContextCompat.getColor(context, isDarkTheme(context) ? R.color.color_text_dark : R.color.color_text_light);
    }

    public static int getDisabledTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_text_disabled);
    }

    /**
     * The drawable tinted with the text colour.
     */
    public static Drawable getTintedDrawable(int drawableId, Context context) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableId, null).mutate();
        drawable.setTint(tintColor);
        return drawable;
    }
}
