package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved addresses.
 */
public class FavoriteAddressResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("favourite_addresses")
    private List<Address> favouriteAddresses = new ArrayList<>();

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("status_phrase")
    private String statusPhrase;

    public boolean isSuccess() {
        return success;
    }

    public List<Address> getFavouriteAddresses() {
        return favouriteAddresses;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusPhrase() {
        return statusPhrase;
    }
}
