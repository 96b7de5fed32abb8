/*
 * Carries the list of countries returned by the backend, with success fields inherited from
 * IsSuccessResponse.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Country;

import java.util.ArrayList;

/**
 * The countries the service runs in.
 */
public class CountriesResponse extends IsSuccessResponse {

    /**
     * No initializer, so this is null when the key is absent.
     */
    @SerializedName("countries")
    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
