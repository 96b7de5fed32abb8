/*
 * Answers from a fixed list of five places instead of Google's servers, and each Task is already
 * complete when returned.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Places (the SDK before 6 is not served, 6.x needs Java 21 and Google's
 * network): a client over a small list of places in New York, where the backend stand-in serves,
 * whose autocomplete lists the places whose text holds the typed text (any case), and whose
 * fetchPlace gives a listed place's point.
 */
public final class Places {

    private static final Place[] PLACES = {
            new Place("plc_battery", "Battery Park", "State Street, New York, NY, USA", new LatLng(40.7033, -74.017)),
            new Place("plc_washington", "Washington Square Park", "Greenwich Village, New York, NY, USA", new LatLng(40.7308, -73.9973)),
            new Place("plc_union", "Union Square", "Broadway, New York, NY, USA", new LatLng(40.7359, -73.9906)),
            new Place("plc_tompkins", "Tompkins Square Park", "East Village, New York, NY, USA", new LatLng(40.7265, -73.9815)),
            new Place("plc_brooklyn", "Brooklyn Bridge Park", "Furman Street, Brooklyn, NY, USA", new LatLng(40.7003, -73.9967)),
    };

    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                String query = request.getQuery().toLowerCase(Locale.ROOT).trim();
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (Place place : PLACES) {
                    // Searches the lowercase, trimmed text within name plus address, so "union"
                    // finds Union Square; an empty query lists nothing.
                    if (!query.isEmpty() && place.getAddress().toLowerCase(Locale.ROOT).contains(query)) {
                        predictions.add(new AutocompletePrediction(place.getId(), place.getName(),
                                place.getAddress().substring(place.getName().length() + 2)));
                    }
                }
                return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                for (Place place : PLACES) {
                    if (place.getId().equals(request.getPlaceId())) {
                        return Tasks.forResult(new FetchPlaceResponse(place));
                    }
                }
                return Tasks.forException(new IllegalArgumentException("No such place."));
            }
        };
    }
}
