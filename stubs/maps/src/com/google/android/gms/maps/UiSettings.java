package com.google.android.gms.maps;

/**
 * Stand-in for Play services maps' UiSettings: the switches of the map's own controls.
 */
public final class UiSettings {

    private boolean indoorLevelPickerEnabled = true;
    private boolean mapToolbarEnabled = true;

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPickerEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isIndoorLevelPickerEnabled() {
        return indoorLevelPickerEnabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
