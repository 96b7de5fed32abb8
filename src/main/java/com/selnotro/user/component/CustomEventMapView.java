/*
 * Adds nothing to Google Maps' MapView beyond the code and layout-inflation constructors, so all
 * map behaviour comes from MapView.
 */
package com.selnotro.user.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The app's map view, declared in layouts.
 */
public class CustomEventMapView extends MapView {

    public CustomEventMapView(Context context) {
        super(context);
    }

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
