/*
 * Holds the provider assigned to an order, read from backend JSON. Gson fills each private field
 * from the key in its SerializedName annotation. There are no setters, so values change only
 * through deserialization, and a key missing from the JSON leaves its field null.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * The delivery person (provider) of an order.
 */
public class Provider {

    @SerializedName("_id")
    private String id;

    /**
     * Kept apart from firstName and lastName; nothing here joins those two into this field.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("image_url")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
