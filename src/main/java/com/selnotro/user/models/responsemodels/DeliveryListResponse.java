/*
 * Carries the delivery types returned for the user's location, with success fields inherited from
 * IsSuccessResponse.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Deliveries;

import java.util.ArrayList;

/**
 * The delivery types offered at the user's location.
 */
public class DeliveryListResponse extends IsSuccessResponse {

    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still sets it to
     * null.
     */
    @SerializedName("deliveries")
    private ArrayList<Deliveries> deliveries = new ArrayList<>();

    public ArrayList<Deliveries> getDeliveries() {
        return deliveries;
    }
}
