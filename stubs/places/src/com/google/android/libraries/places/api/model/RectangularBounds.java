package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Places' RectangularBounds: the box a search leans to (the stand-in's search does
 * not use it).
 */
public final class RectangularBounds {

    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds(southwest, northeast);
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public LatLng getNortheast() {
        return northeast;
    }
}
