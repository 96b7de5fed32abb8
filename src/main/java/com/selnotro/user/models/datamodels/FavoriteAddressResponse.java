/*
 * Adds the saved addresses, read from the "favourite_addresses" key, to the fields of
 * IsSuccessResponse; getFavouriteAddresses returns the stored list itself.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved addresses.
 */
public class FavoriteAddressResponse extends IsSuccessResponse {

    @SerializedName("favourite_addresses")
    private List<Address> favouriteAddresses = new ArrayList<>();

    public List<Address> getFavouriteAddresses() {
        return favouriteAddresses;
    }
}
