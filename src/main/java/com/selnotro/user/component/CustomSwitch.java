/*
 * A SwitchCompat subclass that only forwards the code and layout-inflation constructors and adds
 * no behaviour.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch.
 */
public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
