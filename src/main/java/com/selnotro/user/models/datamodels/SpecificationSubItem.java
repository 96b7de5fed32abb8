package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A chosen option of a specification group.
 */
public class SpecificationSubItem {

    @SerializedName("name")
    private String name;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("price")
    private double price;

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }
}
