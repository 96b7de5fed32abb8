package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Store;

import java.util.ArrayList;

/**
 * The stores of one delivery type, with the server's time that their opening hours are read at.
 */
public class StoreListResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("status_phrase")
    private String statusPhrase;

    @SerializedName("server_time")
    private String serverTime;

    @SerializedName("stores")
    private ArrayList<Store> stores = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusPhrase() {
        return statusPhrase;
    }

    public String getServerTime() {
        return serverTime;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }
}
