package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * The saved cart's id and the total the backend worked out from its prices.
 */
public class CartResponse extends IsSuccessResponse {

    @SerializedName("cart_id")
    private String cartId;

    @SerializedName("total_cart_price")
    private double totalCartPrice;

    public String getCartId() {
        return cartId;
    }

    public double getTotalCartPrice() {
        return totalCartPrice;
    }
}
