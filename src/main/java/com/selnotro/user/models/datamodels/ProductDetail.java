/*
 * Product header that Gson fills; CartProducts copies its id, name and number. The setters change
 * the name and number on the device while the id stays as parsed, and Serializable lets it travel
 * with Java serialization.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product (a menu section) of a store: its id, name and number.
 */
public class ProductDetail implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("unique_id")
    private int uniqueId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }
}
