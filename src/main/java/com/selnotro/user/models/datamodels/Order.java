/*
 * Summary of one order that Gson fills from an order list, with getters only; OrderHistory extends
 * it with a total and a currency. Because the class implements Serializable, the list of Addresses
 * is written along with it. The statuses and the delivery type stay raw ints here.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the user, as the order lists show it; passed to the order detail as an extra.
 */
public class Order implements Serializable {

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

    @SerializedName("delivery_status")
    private int deliveryStatus;

    @SerializedName("is_order_change")
    private boolean orderChange;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("total_time")
    private double totalTime;

    /**
     * Has no initializer, so it is null when the key is missing; Java serialization of an order
     * throws NotSerializableException if an Addresses in the list is not Serializable.
     */
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;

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

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public boolean isOrderChange() {
        return orderChange;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }
}
