package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One store's products in the cart.
 */
public class CartProducts {

    @SerializedName("product_name")
    private String productName;

    @SerializedName("items")
    private List<CartProductItems> items;

    public String getProductName() {
        return productName;
    }

    public List<CartProductItems> getItems() {
        return items;
    }
}
