package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.OrderHistory;

import java.util.ArrayList;

/**
 * The user's past orders, within the dates asked for.
 */
public class OrderHistoryResponse extends IsSuccessResponse {

    @SerializedName("order_list")
    private ArrayList<OrderHistory> orderList;

    public ArrayList<OrderHistory> getOrderList() {
        return orderList;
    }
}
