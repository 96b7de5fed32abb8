package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A finished (completed or cancelled) order in the user's order history: an order with what it
 * cost.
 */
public class OrderHistory extends Order {

    @SerializedName("total")
    private double total;

    @SerializedName("currency")
    private String currency;

    public double getTotal() {
        return total;
    }

    public String getCurrency() {
        return currency;
    }
}
