/*
 * An AppCompatTextView subclass with the standard constructors plus setFontStyle. setFontStyle
 * rebuilds the current typeface in the given style, so the font family stays and only the weight
 * or slant changes.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text in the given style (Typeface.BOLD, Typeface.NORMAL, ...).
     */
    public void setFontStyle(Context context, int style) {
        setTypeface(Typeface.create(getTypeface(), style));
    }
}
