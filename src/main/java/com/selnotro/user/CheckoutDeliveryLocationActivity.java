/*
 * Gets a delivery location in one of two ways, chosen by whether the starting intent has the
 * "request_code" extra. Without it, the button asks for fine or coarse location permission and
 * takes the last known location of an enabled provider, or waits for the first fix. That location
 * goes into the session and the home screen opens. With the extra, the button is hidden and an
 * autocomplete field shows. Choosing a suggestion fetches the place's point, returns it with the
 * suggestion's text as the result and finishes. locationListener is set only while waiting for a
 * fix and is removed on the first fix or on destroy.
 */
package com.selnotro.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;

import java.util.Arrays;
import java.util.Map;

import app.adapter.PlacesAutocompleteAdapter;
import app.util.AppUtils;
import app.util.Logger;

/**
 * Where the user gives the delivery location: with the location permission allowed, the
 * device's location is stored in the session and the home screen opens. Started for a result
 * (with the extras "address" and "request_code"), the user searches an address instead, which
 * comes back as the extras "Location" (LatLng) and "address".
 */
public class CheckoutDeliveryLocationActivity extends BaseActivity {

    /**
     * Registered as a field so it exists before the activity starts, which the Activity Result API
     * requires; the callback receives the grant map.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onPermissionResult);

    private LocationManager locationManager;
    /**
     * Non-null only while updates are requested; findCurrentLocation uses it to avoid registering
     * twice.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_location);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        findViewById(R.id.btnCurrentLocation).setOnClickListener(this);
        // Only the extra's presence counts, not its value.
        if (getIntent().hasExtra("request_code")) {
            initAddressSearch();
        }
    }

    /**
     * Shows the address search (the places that match the typed text) in place of the device's
     * location.
     */
    private void initAddressSearch() {
        AutoCompleteTextView search = findViewById(R.id.etAddressSearch);
        search.setVisibility(View.VISIBLE);
        findViewById(R.id.btnCurrentLocation).setVisibility(View.GONE);
        // The field starts with the address passed in, which may be empty.
        search.setText(getIntent().getStringExtra("address"));
        PlacesAutocompleteAdapter adapter = new PlacesAutocompleteAdapter(this);
        search.setAdapter(adapter);
        search.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                returnAddress(adapter.getItem(position)));
    }

    /**
     * Looks up the chosen place's point and hands it back with its address.
     */
    private void returnAddress(AutocompletePrediction prediction) {
        // Passing null asks for the text without styling spans. This text, not an address from the
        // fetched place, is what goes back.
        String address = prediction.getFullText(null).toString();
        // Only the place's id and point are requested.
        Places.createClient(this).fetchPlace(FetchPlaceRequest.newInstance(prediction.getPlaceId(),
                        Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG)))
                .addOnSuccessListener(response -> {
                    setResult(RESULT_OK, new Intent().putExtra("Location", response.getPlace().getLatLng())
                            .putExtra("address", address));
                    finish();
                })
                .addOnFailureListener(e -> Logger.logError(TAG, e));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCurrentLocation) {
            if (isLocationPermissionGranted()) {
                findCurrentLocation();
            } else {
                permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION});
            }
        }
    }

    private boolean isLocationPermissionGranted() {
        // Either permission is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        // The grant map is not read; checking again lets a coarse-only grant count, and a denial
        // does nothing.
        if (isLocationPermissionGranted()) {
            findCurrentLocation();
        }
    }

    /**
     * Takes the device's last known location; without one, waits for the first fix.
     */
    @SuppressLint("MissingPermission")
    private void findCurrentLocation() {
        // Enabled providers are tried in the order returned, and the first with a last known
        // location wins.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                saveLocation(location);
                return;
            }
        }
        // A second tap while waiting adds no more listeners.
        if (locationListener != null) {
            return;
        }
        locationListener = this::saveLocation;
        for (String provider : locationManager.getProviders(true)) {
            // Zero time and distance ask for every fix, delivered on the main thread; the first
            // from any provider calls saveLocation.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        }
        AppUtils.showToast(getString(R.string.msg_finding_location), this);
    }

    /**
     * Stores the location in the session and opens the home screen.
     */
    private void saveLocation(Location location) {
        // removeUpdates drops the listener from every provider, so a later fix from another
        // provider does not save again.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        // Latitude and longitude are stored as strings.
        sessionManager.setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        goToHomeActivity();
    }

    @Override
    protected void onDestroy() {
        // Leaving before a fix stops the updates.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
}
