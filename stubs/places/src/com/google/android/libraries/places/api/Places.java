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
 * network): a client over a small list of places, whose autocomplete lists the places whose
 * text holds the typed text (any case), and whose fetchPlace gives a listed place's point.
 */
public final class Places {

    private static final Place[] PLACES = {
            new Place("plc_tahrir", "Tahrir Square", "Downtown, Cairo, Egypt", new LatLng(30.0444, 31.2357)),
            new Place("plc_zamalek", "Zamalek", "26th of July Corridor, Cairo, Egypt", new LatLng(30.0609, 31.2197)),
            new Place("plc_heliopolis", "Heliopolis", "Korba, Cairo, Egypt", new LatLng(30.0911, 31.3225)),
            new Place("plc_maadi", "Maadi", "Road 9, Cairo, Egypt", new LatLng(29.9602, 31.2569)),
            new Place("plc_giza", "Giza Pyramids", "Al Haram, Giza, Egypt", new LatLng(29.9792, 31.1342)),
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
