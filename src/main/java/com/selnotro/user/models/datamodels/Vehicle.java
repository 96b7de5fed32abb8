package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle a courier order can go by: its name, image and whether the user has chosen it.
 */
public class Vehicle {

    @SerializedName("_id")
    private String id;

    @SerializedName("vehicle_name")
    private String vehicleName;

    @SerializedName("image_url")
    private String imageUrl;

    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
