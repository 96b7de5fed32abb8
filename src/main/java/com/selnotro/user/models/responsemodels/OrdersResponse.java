/*
 * Gson fills the current-orders list from the get_orders answer. The success and error fields come
 * from the base class.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Order;

import java.util.ArrayList;

/**
 * The user's current orders.
 */
public class OrdersResponse extends IsSuccessResponse {

    /**
     * No default value, so a missing order_list leaves null.
     */
    @SerializedName("order_list")
    private ArrayList<Order> orderList;

    public ArrayList<Order> getOrderList() {
        return orderList;
    }
}
