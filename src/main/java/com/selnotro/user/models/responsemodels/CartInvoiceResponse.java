package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Store;

/**
 * The invoice of the cart being checked out (its id is what the payment pays) and the cart's
 * store.
 */
public class CartInvoiceResponse extends InvoiceResponse {

    @SerializedName("order_payment_id")
    private String orderPaymentId;

    @SerializedName("store")
    private Store store;

    public String getOrderPaymentId() {
        return orderPaymentId;
    }

    public Store getStore() {
        return store;
    }
}
