package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A cart item the store cannot deliver now.
 */
public class UnavailableItems {

    @SerializedName("item_name")
    private String itemName;

    public String getItemName() {
        return itemName;
    }
}
