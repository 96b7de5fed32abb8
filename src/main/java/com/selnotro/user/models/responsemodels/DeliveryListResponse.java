package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Deliveries;

import java.util.ArrayList;

/**
 * The delivery types offered at the user's location.
 */
public class DeliveryListResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("status_phrase")
    private String statusPhrase;

    @SerializedName("deliveries")
    private ArrayList<Deliveries> deliveries = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusPhrase() {
        return statusPhrase;
    }

    public ArrayList<Deliveries> getDeliveries() {
        return deliveries;
    }
}
