/*
 * Shows the addresses passed in its arguments on a Google map inside a bottom sheet, with numbered
 * markers and a camera fitted to all of the points. When the host is the courier order screen, it
 * also draws a route polyline taken from that screen. onCreate reads the arguments, onCreateView
 * binds the map view and close button, and onViewCreated locks the sheet and starts loading the
 * map. onMapReady later draws everything. The embedded map view needs every lifecycle event, so
 * each override forwards it.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.maps.android.ui.IconGenerator;
import com.selnotro.user.CreateCourierOrderActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomEventMapView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Addresses;

import app.util.AppColors;

import java.util.ArrayList;

public class CourierMapFragment extends BottomSheetDialogFragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Captured in onCreate and used for display metrics, resources and inflating marker views.
     */
    private Activity hostActivity;
    private CreateCourierOrderActivity createOrderActivity;
    private boolean isSingleLocation;
    private GoogleMap googleMap;
    /**
     * The polyline currently on the map, kept so drawRoute can remove it before adding another and
     * repeated calls never stack routes.
     */
    private Polyline routeLine;
    /**
     * Filled once in onCreate. Each entry's location list is read as latitude at index 0 and
     * longitude at index 1.
     */
    private final ArrayList<Addresses> addresses = new ArrayList<>();
    private CustomEventMapView mapView;
    private AppCompatImageView closeButton;

    // Replaces the previous overlay, preferring the secondary options when the flag is set.
    private void drawRoute() {
        if (createOrderActivity != null) {
            if (routeLine != null) {
                routeLine.remove();
            }
            PolylineOptions routeOptions;
            // With the flag set and secondary options present, those options are used; otherwise
            // it falls back to the primary options. If both are null it returns after the old line
            // was already removed, so the map is left with no route.
            if (!isSingleLocation || (routeOptions = createOrderActivity.secondaryOverlayOptions) == null) {
                routeOptions = createOrderActivity.primaryOverlayOptions;
                if (routeOptions == null) {
                    return;
                }
            }
            // googleMap must be set here, which holds because drawRoute is only called from
            // onMapReady.
            routeLine = googleMap.addPolyline(routeOptions);
        }
    }

    /**
     * Builds bounds that cover every location and animates the camera to fit them, inset by
     * map_padding. Any exception, for example one from the bounds builder or the camera update, is
     * printed and the camera stays where it was.
     */
    private void zoomToBounds(ArrayList<LatLng> locations) {
        try {
            // Clears any earlier map padding so only the padding passed below affects the fit.
            googleMap.setPadding(0, 0, 0, 0);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < locations.size(); i++) {
                builder.include(locations.get(i));
            }
            DisplayMetrics metrics = new DisplayMetrics();
            hostActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The full display's pixel size, not the map view's, is passed as the fitting
            // viewport.
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            int padding = (int) hostActivity.getResources().getDimension(R.dimen.map_padding);
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
            googleMap.animateCamera(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels are one-based positions, so the first location gets "1" and the third gets "3".
     */
    private void addMarkers(ArrayList<LatLng> locations) {
        for (int i = 0; i < locations.size(); i++) {
            LatLng location = new LatLng(locations.get(i).latitude, locations.get(i).longitude);
            addMarker(location, String.valueOf(i + 1));
        }
    }

    /**
     * Turns the map toolbar on and the indoor level picker off. A light theme switches to the
     * terrain map type, while a dark theme keeps the type and applies the raw dark style instead.
     */
    @SuppressLint("PotentialBehaviorOverride")
    private void setupMap() {
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        if (!AppColors.isDarkTheme(requireActivity())) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireActivity(), R.raw.dark_mode_map));
        }
    }

    /**
     * No title is set on the options, so the label appears only inside the icon bitmap.
     */
    protected void addMarker(LatLng latLng, String title) {
        Bitmap markerIcon = createMarkerIcon(title);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(markerIcon);
        MarkerOptions marker = new MarkerOptions()
                .position(latLng)
                .icon(icon);
        googleMap.addMarker(marker);
    }

    /**
     * Inflates layout_custom_marker without a parent, puts the text into tvLabel and lets
     * IconGenerator render it. The null background means only the layout's own drawing appears,
     * not the generator's default bubble.
     */
    public Bitmap createMarkerIcon(String text) {
        IconGenerator builder = new IconGenerator(hostActivity);
        View markerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_custom_marker, null);
        ((CustomFontTextViewTitle) markerView.findViewById(R.id.tvLabel)).setText(text);
        builder.setContentView(markerView);
        builder.setBackground(null);
        return builder.makeIcon();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because setupMap and every drawing helper read the field.
        this.googleMap = googleMap;
        setupMap();
        // With no addresses, the map stays at its default camera with no markers or route.
        if (!addresses.isEmpty()) {
            ArrayList<LatLng> locations = new ArrayList<>();
            for (Addresses address : addresses) {
                locations.add(new LatLng(
                        address.getLocation().get(0).doubleValue(),
                        address.getLocation().get(1).doubleValue()
                ));
            }
            zoomToBounds(locations);
            addMarkers(locations);
            drawRoute();
        }
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view that registers this listener.
        if (view.getId() == R.id.ivClose) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // For any other host createOrderActivity stays null, and drawRoute returns
        // without drawing.
        if (getActivity() instanceof CreateCourierOrderActivity) {
            createOrderActivity = (CreateCourierOrderActivity) getActivity();
        }
        if (getArguments() != null) {
            // When arguments are present, they must carry the "address" list, because addAll reads
            // it unconditionally.
            addresses.addAll(getArguments().getParcelableArrayList("address"));
            // This flag decides whether drawRoute prefers the secondary overlay
            // options.
            isSingleLocation = getArguments().getBoolean("bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courier_map_location, container, false);
        mapView = view.findViewById(R.id.mapView);
        closeButton = view.findViewById(R.id.ivClose);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView is null if onCreateView never ran, so each forwarded lifecycle call is guarded
        // the same way.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In a bottom sheet dialog the sheet opens fully expanded, cannot be dragged, and cannot
        // be cancelled by back press or an outside tap, which leaves the close button as the way
        // out.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<FrameLayout> behavior =
                    ((BottomSheetDialog) getDialog()).getBehavior();
            setCancelable(false);
            behavior.setDraggable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The map view must get onCreate with the saved state before getMapAsync, which later
        // calls onMapReady on this fragment.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        closeButton.setOnClickListener(this);
    }
}
