/*
 * A Material TextInputEditText subclass that only forwards the code and layout-inflation
 * constructors, so it acts like its parent.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The app's text field, used inside a TextInputLayout.
 */
public class CustomFontEditTextView extends TextInputEditText {

    public CustomFontEditTextView(Context context) {
        super(context);
    }

    public CustomFontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
