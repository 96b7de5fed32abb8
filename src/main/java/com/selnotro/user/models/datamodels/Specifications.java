package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A specification group of an item (say, toppings) with the sub-items chosen.
 */
public class Specifications {

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private double price;

    @SerializedName("list")
    private List<SpecificationSubItem> list;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public List<SpecificationSubItem> getList() {
        return list;
    }
}
