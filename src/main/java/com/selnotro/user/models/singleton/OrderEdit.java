package com.selnotro.user.models.singleton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotro.user.models.datamodels.CartProducts;

import java.util.ArrayList;

/**
 * The order whose cart the user is editing: its id, currency and items.
 */
public final class OrderEdit {

    private static OrderEdit instance;

    private final ArrayList<CartProducts> cartProducts = new ArrayList<>();
    private String orderId = "";
    private String orderCurrency = "";

    private OrderEdit() {
    }

    public static synchronized OrderEdit getInstance() {
        if (instance == null) {
            instance = new OrderEdit();
        }
        return instance;
    }

    /**
     * Starts editing the order with copies of its items, so the order shown stays as it is until updated.
     */
    public void setOrder(String orderId, String orderCurrency, ArrayList<CartProducts> products) {
        this.orderId = orderId;
        this.orderCurrency = orderCurrency;
        cartProducts.clear();
        Gson gson = new Gson();
        cartProducts.addAll(gson.fromJson(gson.toJson(products), new TypeToken<ArrayList<CartProducts>>() { }.getType()));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public ArrayList<CartProducts> getCartProducts() {
        return cartProducts;
    }
}
