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

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.CreateCourierOrderActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomEventMapView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Addresses;

import app.util.AppColors;

import j8.c_2;
import j8.f_2;

import java.util.ArrayList;

import l8.h_2;

/**
 * Bottom sheet showing the courier addresses as numbered markers fitted to the screen. The overlay
 * is drawn only when the host is CreateCourierOrderActivity.
 */
public class CourierMapFragment extends BottomSheetDialogFragment implements f_2, View.OnClickListener {

    private Activity hostActivity;
    private CreateCourierOrderActivity createOrderActivity;
    private boolean isSingleLocation;
    private c_2 googleMap;
    private l8.j_2 pendingMapTask;
    private final ArrayList<Addresses> addresses = new ArrayList<>();
    private CustomEventMapView mapView;
    private AppCompatImageView closeButton;

    // Replaces the previous overlay, preferring the secondary options when the flag is set.
    private void startLocationTracking() {
        if (createOrderActivity != null) {
            l8.j_2 previous = pendingMapTask;
            if (previous != null) {
                previous.a();
            }
            l8.k_2 location;
            // The secondary options are used only when the flag is set and they are non-null,
            // otherwise the primary ones. If neither exists, the previous overlay is still removed
            // and nothing replaces it.
            if (!isSingleLocation || (location = createOrderActivity.secondaryOverlayOptions) == null) {
                location = createOrderActivity.primaryOverlayOptions;
                if (location == null) {
                    return;
                }
            }
            pendingMapTask = googleMap.b(location);
        }
    }

    /**
     * build() throws when no point was included. The only caller passes a non-empty list, and any
     * exception is printed and swallowed so markers are still added.
     */
    private void zoomToBounds(ArrayList<LatLng> locations) {
        try {
            googleMap.l(0, 0, 0, 0);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < locations.size(); i++) {
                builder.include(locations.get(i));
            }
            DisplayMetrics metrics = new DisplayMetrics();
            hostActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The bounds are fitted to the full display size, not to the map view's size.
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            int padding = (int) hostActivity.getResources().getDimension(R.dimen.map_padding);
            j8.a_2 update = j8.b_2.c(builder.build(), width, height, padding);
            googleMap.c(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addMarkers(ArrayList<LatLng> locations) {
        for (int i = 0; i < locations.size(); i++) {
            LatLng location = new LatLng(locations.get(i).latitude, locations.get(i).longitude);
            // Labels are 1-based, so the first address shows "1".
            addMarker(location, String.valueOf(i + 1));
        }
    }

    @SuppressLint("PotentialBehaviorOverride")
    private void setupMap() {
        googleMap.f().d(true);
        googleMap.f().c(false);
        // The raw dark style is loaded only in night mode.
        if (!AppColors.isNightMode(requireActivity())) {
            googleMap.i(3);
        } else {
            googleMap.h(l8.f_2.C(requireActivity(), R.raw.dark_mode_map));
        }
    }

    protected void addMarker(LatLng latLng, String title) {
        Bitmap markerIcon = createMarkerIcon(title);
        l8.a_2 icon = l8.b_2.a(markerIcon);
        h_2 marker = new h_2()
                .f0(latLng)
                .b0(icon);
        googleMap.a(marker);
    }

    public Bitmap createMarkerIcon(String text) {
        fc.b_2 builder = new fc.b_2(hostActivity);
        View markerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_custom_marker, null);
        ((CustomFontTextViewTitle) markerView.findViewById(R.id.tvLabel)).setText(text);
        builder.f(markerView);
        builder.d(null);
        return builder.c();
    }

    @Override
    public void g(c_2 googleMap) {
        this.googleMap = googleMap;
        setupMap();
        if (!addresses.isEmpty()) {
            ArrayList<LatLng> locations = new ArrayList<>();
            for (Addresses address : addresses) {
                // Index 0 is taken as latitude and index 1 as longitude, so each address needs at
                // least two entries.
                locations.add(new LatLng(
                        address.getLocation().get(0).doubleValue(),
                        address.getLocation().get(1).doubleValue()
                ));
            }
            // Order: fit the camera, add markers, then the overlay. With no addresses only the map
            // settings are applied.
            zoomToBounds(locations);
            addMarkers(locations);
            startLocationTracking();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            l();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // For any other host createOrderActivity stays null, and startLocationTracking returns
        // without drawing.
        if (getActivity() instanceof CreateCourierOrderActivity) {
            createOrderActivity = (CreateCourierOrderActivity) getActivity();
        }
        if (getArguments() != null) {
            addresses.addAll(getArguments().getParcelableArrayList("address"));
            // This flag decides whether startLocationTracking prefers the secondary overlay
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
        // The map view exists only after onCreateView. These lifecycle forwards are skipped before
        // that.
        if (mapView != null) {
            mapView.c();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.d();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.e();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.f(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.e();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.g();
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When shown in a BottomSheetDialog, the sheet opens fully expanded.
        if (o() instanceof BottomSheetDialog) {
            BottomSheetBehavior<FrameLayout> behavior =
                    ((BottomSheetDialog) o()).getBehavior();
            v(false);
            behavior.v0(false);
            behavior.H0(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The map view receives the saved state before this fragment is registered with it.
        mapView.b(savedInstanceState);
        mapView.a(this);
        closeButton.setOnClickListener(this);
    }
}
