/*
 * A ProgressBar subclass with the code and layout-inflation constructors; startAnim switches it to
 * indeterminate mode and makes it visible.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The app's round busy indicator.
 */
public class CustomCircularProgressView extends ProgressBar {

    public CustomCircularProgressView(Context context) {
        super(context);
    }

    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the indicator spinning.
     */
    public void startAnim() {
        setIndeterminate(true);
        setVisibility(View.VISIBLE);
    }
}
