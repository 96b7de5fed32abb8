package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery type the backend offers (stores of one kind, or the courier service: type 2).
 */
public class Deliveries {

    @SerializedName("_id")
    private String id;

    @SerializedName("delivery_name")
    private String deliveryName;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("delivery_type")
    private int deliveryType;

    public String getId() {
        return id;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDeliveryType() {
        return deliveryType;
    }
}
