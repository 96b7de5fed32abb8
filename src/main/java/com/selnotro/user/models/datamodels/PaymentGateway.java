/*
 * A gateway record that Gson fills from the backend under its own keys. Each field also has a
 * setter, so a gateway can be assembled on the device as well.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A way to pay offered by the backend (cash is made on the device with id "0").
 */
public class PaymentGateway {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Defaults to false, so a gateway built with new PaymentGateway() counts as non-cash until
     * setPaymentModeCash(true) is called.
     */
    @SerializedName("is_payment_mode_cash")
    private boolean isPaymentModeCash;

    @SerializedName("payment_key")
    private String paymentKey;

    @SerializedName("payment_key_id")
    private String paymentKeyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPaymentModeCash() {
        return isPaymentModeCash;
    }

    public void setPaymentModeCash(boolean paymentModeCash) {
        isPaymentModeCash = paymentModeCash;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    /**
     * The gateway's public key (Stripe's publishable key).
     */
    public String getPaymentKeyId() {
        return paymentKeyId;
    }

    public void setPaymentKeyId(String paymentKeyId) {
        this.paymentKeyId = paymentKeyId;
    }
}
