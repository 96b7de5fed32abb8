/*
 * A Material FloatingActionButton subclass that only forwards the code and layout-inflation
 * constructors and overrides nothing.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The app's floating action button.
 */
public class CustomFloatingButton extends FloatingActionButton {

    public CustomFloatingButton(Context context) {
        super(context);
    }

    public CustomFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
