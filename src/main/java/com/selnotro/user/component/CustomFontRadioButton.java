/*
 * An AppCompatRadioButton subclass that only forwards the code and layout-inflation constructors
 * and adds no behaviour of its own.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The app's radio button.
 */
public class CustomFontRadioButton extends AppCompatRadioButton {

    public CustomFontRadioButton(Context context) {
        super(context);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
