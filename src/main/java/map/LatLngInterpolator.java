package map;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point between two others, for a marker sliding from one to the other.
 */
public interface LatLngInterpolator {

    /**
     * The point at fraction (0 = from, 1 = to) of the way.
     */
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /**
     * Straight between the two points in degrees.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat = (to.latitude - from.latitude) * fraction + from.latitude;
            double lng = (to.longitude - from.longitude) * fraction + from.longitude;
            return new LatLng(lat, lng);
        }
    }
}
