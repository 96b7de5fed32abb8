/*
 * Gson maps the get_invoice answer onto these fields, on top of the shared success, error-code and
 * status fields.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.OrderPayment;

/**
 * The invoice of a current order: its payment and currency.
 */
public class InvoiceResponse extends IsSuccessResponse {

    /**
     * Null when the answer has no order_payment key.
     */
    @SerializedName("order_payment")
    private OrderPayment orderPayment;

    /**
     * A primitive, so an absent key reads as false.
     */
    @SerializedName("is_tax_included")
    private boolean taxIncluded;

    @SerializedName("currency")
    private String currency;

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public String getCurrency() {
        return currency;
    }
}
