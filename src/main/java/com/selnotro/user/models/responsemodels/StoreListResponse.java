package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Store;

import java.util.ArrayList;

/**
 * The stores of one delivery type, with the server's time that their opening hours are read at.
 */
public class StoreListResponse extends IsSuccessResponse {

    @SerializedName("server_time")
    private String serverTime;

    @SerializedName("stores")
    private ArrayList<Store> stores = new ArrayList<>();

    public String getServerTime() {
        return serverTime;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }
}
