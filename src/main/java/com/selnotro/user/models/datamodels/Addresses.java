package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A pickup or delivery address of an order: the address, its [latitude, longitude] and the person
 * there.
 */
public class Addresses implements Serializable {

    @SerializedName("address")
    private String address;

    @SerializedName("location")
    private List<Double> location;

    @SerializedName("user_details")
    private CartUserDetail userDetails;

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public CartUserDetail getUserDetails() {
        return userDetails;
    }
}
