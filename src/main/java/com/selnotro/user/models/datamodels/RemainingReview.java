package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * An order of the user at the store that is not reviewed yet.
 */
public class RemainingReview {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_unique_id")
    private int orderUniqueId;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderUniqueId() {
        return orderUniqueId;
    }
}
