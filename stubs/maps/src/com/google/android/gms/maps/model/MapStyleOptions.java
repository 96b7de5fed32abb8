package com.google.android.gms.maps.model;

import android.content.Context;

/**
 * Stand-in for Play services maps' MapStyleOptions: a map style read from a raw resource.
 */
public final class MapStyleOptions {

    private final int resourceId;

    private MapStyleOptions(int resourceId) {
        this.resourceId = resourceId;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        return new MapStyleOptions(resourceId);
    }

    public int getResourceId() {
        return resourceId;
    }
}
