/*
 * Groups the cart items chosen from one product under that product's id, name and number. The
 * empty constructor serves Gson; the other copies those three values from a ProductDetail and
 * leaves the item list empty, to be filled through getItems.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One product's items in the cart.
 */
public class CartProducts {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("unique_id")
    private int uniqueId;

    /**
     * getItems hands out this same list, so adding items to what it returns changes this object in
     * place.
     */
    @SerializedName("items")
    private List<CartProductItems> items = new ArrayList<>();

    public CartProducts() {
    }

    public CartProducts(ProductDetail productDetail) {
        this.productId = productDetail.getId();
        this.productName = productDetail.getName();
        this.uniqueId = productDetail.getUniqueId();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public List<CartProductItems> getItems() {
        return items;
    }
}
