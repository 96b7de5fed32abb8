package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Where the provider of an order is now: [latitude, longitude], heading and map pin image.
 */
public class ProviderLocationResponse extends IsSuccessResponse {

    @SerializedName("provider_location")
    private List<Double> providerLocation;

    @SerializedName("bearing")
    private double bearing;

    @SerializedName("map_pin_image_url")
    private String mapPinImageUrl;

    public List<Double> getProviderLocation() {
        return providerLocation;
    }

    public double getBearing() {
        return bearing;
    }

    public String getMapPinImageUrl() {
        return mapPinImageUrl;
    }
}
