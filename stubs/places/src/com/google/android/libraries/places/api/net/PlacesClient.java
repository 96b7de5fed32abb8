package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Places' PlacesClient (see Places).
 */
public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
