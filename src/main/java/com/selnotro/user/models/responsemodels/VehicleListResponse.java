/*
 * Gson fills the list of vehicles from the get_vehicle_list answer, on top of the base success
 * fields.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Vehicle;

import java.util.ArrayList;

/**
 * The vehicles a courier order can go by.
 */
public class VehicleListResponse extends IsSuccessResponse {

    @SerializedName("vehicles")
    private ArrayList<Vehicle> vehicles;

    /**
     * Never returns null. With no vehicles key it hands back a new empty list on each call, so
     * items added to that list are not kept.
     */
    public ArrayList<Vehicle> getVehicles() {
        return vehicles == null ? new ArrayList<>() : vehicles;
    }
}
