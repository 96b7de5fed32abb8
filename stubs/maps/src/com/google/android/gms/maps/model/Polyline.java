package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Play services maps' Polyline: a line the map keeps until it is removed.
 */
public final class Polyline {

    private final List<LatLng> points;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        points = options.getPoints();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
