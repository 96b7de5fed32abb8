package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.OrderPayment;

/**
 * The fare of a courier order for its stops and vehicle, with the cart and the order payment the
 * backend keeps for paying it.
 */
public class CourierInvoiceResponse extends IsSuccessResponse {

    @SerializedName("cart_id")
    private String cartId;

    @SerializedName("order_payment_id")
    private String orderPaymentId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("order_payment")
    private OrderPayment orderPayment;

    public String getCartId() {
        return cartId;
    }

    public String getOrderPaymentId() {
        return orderPaymentId;
    }

    public String getCurrency() {
        return currency;
    }

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }
}
