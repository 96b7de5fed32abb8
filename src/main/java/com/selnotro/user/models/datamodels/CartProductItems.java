package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of a product in the cart or an order, with the specifications chosen.
 */
public class CartProductItems {

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("total_item_and_specification_price")
    private double totalItemAndSpecificationPrice;

    @SerializedName("specifications")
    private List<Specifications> specifications;

    public String getItemName() {
        return itemName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalItemAndSpecificationPrice() {
        return totalItemAndSpecificationPrice;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }
}
