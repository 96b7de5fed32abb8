/*
 * Has setters and no getters: the object is filled on the device and then turned into JSON by Gson
 * under the snake_case keys. Anything left unset goes out as the Java default, 0 for the start
 * times and delivery type and false for the flags, while null strings are left out under Gson's
 * default settings.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Who receives an order and when, sent with a card payment.
 */
public class CreateOrderDetail {

    @SerializedName("delivery_user_name")
    private String deliveryUserName;

    @SerializedName("delivery_user_phone")
    private String deliveryUserPhone;

    @SerializedName("delivery_note")
    private String deliveryNote;

    /**
     * Sent as given; this class does no time conversion, so the caller must pass the value in the
     * unit the backend expects.
     */
    @SerializedName("order_start_at")
    private long orderStartAt;

    @SerializedName("order_start_at2")
    private long orderStartAt2;

    /**
     * Gson works from each field and its SerializedName, not from the setters, so renaming a
     * setter leaves the JSON unchanged, while editing a key string changes what the backend
     * receives.
     */
    @SerializedName("is_allow_contactless_delivery")
    private boolean isAllowContactLessDelivery;

    @SerializedName("delivery_type")
    private int deliveryType;

    @SerializedName("is_bring_change")
    private boolean isBringChange;

    public void setDeliveryUserName(String deliveryUserName) {
        this.deliveryUserName = deliveryUserName;
    }

    public void setDeliveryUserPhone(String deliveryUserPhone) {
        this.deliveryUserPhone = deliveryUserPhone;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public void setOrderStartAt(long orderStartAt) {
        this.orderStartAt = orderStartAt;
    }

    public void setOrderStartAt2(long orderStartAt2) {
        this.orderStartAt2 = orderStartAt2;
    }

    public void setAllowContactLessDelivery(boolean allowContactLessDelivery) {
        isAllowContactLessDelivery = allowContactLessDelivery;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setBringChange(boolean bringChange) {
        isBringChange = bringChange;
    }
}
