/*
 * Lists what in the cart the store cannot deliver right now, split into items and products, with
 * both lists using the same one-name type.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.UnavailableItems;

import java.util.List;

/**
 * The cart's items and products the store cannot deliver now.
 */
public class CheckAvailableItemResponse extends IsSuccessResponse {

    @SerializedName("unavailable_items")
    private List<UnavailableItems> unavailableItems;

    /**
     * Has no initializer, like unavailableItems, so an absent key gives null and callers must
     * check before iterating.
     */
    @SerializedName("unavailable_products")
    private List<UnavailableItems> unavailableProducts;

    public List<UnavailableItems> getUnavailableItems() {
        return unavailableItems;
    }

    public List<UnavailableItems> getUnavailableProducts() {
        return unavailableProducts;
    }
}
