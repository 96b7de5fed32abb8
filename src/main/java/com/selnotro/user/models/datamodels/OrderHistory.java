package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A finished (completed or cancelled) order in the user's order history.
 */
public class OrderHistory {

    @SerializedName("_id")
    private String id;

    @SerializedName("unique_id")
    private int uniqueId;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("delivery_type")
    private int deliveryType;

    @SerializedName("order_status")
    private int orderStatus;

    @SerializedName("total")
    private double total;

    @SerializedName("currency")
    private String currency;

    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getTotal() {
        return total;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
