/*
 * Replaces a static Typeface field, named by key, with a font loaded from assets, so later uses of
 * that default typeface get it; reflection failures are logged.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontOverride {
  private static void setTypefaceField(final String key, final Typeface typeface) {
    try {
      final Field field = Typeface.class.getDeclaredField(key);
      field.setAccessible(true);
      // Static field, so the receiver is null.
      field.set(null, typeface);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      Logger.logError("FontsOverride", e);
    }
  }

  public static void overrideFont(final Context context, final String key, final String assetPath) {
    final Typeface typeface = TypefaceLoader.instance.load(assetPath, context);
    FontOverride.setTypefaceField(key, typeface);
  }
}
