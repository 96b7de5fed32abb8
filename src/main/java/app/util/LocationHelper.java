package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

/**
 * The device's location, read from the system's LocationManager: whether it can be had, and the
 * last one known.
 */
public class LocationHelper {

    private final LocationManager locationManager;
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls onEnabled with the location settings when the app may read the location and a
     * provider is on; otherwise onUnavailable. requestCode would ask the user to turn location on.
     */
    public void checkLocationSettings(Activity activity, int requestCode, Consumer<LocationSettingsResponse> onEnabled,
                                      Runnable onUnavailable) {
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (hasPermission() && (gps || network)) {
            onEnabled.accept(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                    new LocationSettingsStates(gps, network, false, gps, network, false))));
        } else {
            onUnavailable.run();
        }
    }

    /**
     * Gives callback the last known location (null when there is none).
     */
    @SuppressWarnings("MissingPermission")
    public void addLocationCallback(Consumer<Location> callback) {
        Location location = null;
        if (hasPermission()) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        callback.accept(location);
    }
}
