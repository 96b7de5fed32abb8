package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * The Geidea checkout session a top-up pays through.
 */
public class GeideaPaymentResponse extends IsSuccessResponse {

    @SerializedName("payment_id")
    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }
}
