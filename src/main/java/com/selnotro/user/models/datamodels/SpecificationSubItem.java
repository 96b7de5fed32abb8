/*
 * Holds one selectable option with its price, whether it starts chosen, and how many of it are
 * chosen; Gson fills it from JSON, and a screen changes only the chosen flag and the quantity.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a specification group, with its price and how many of it are chosen.
 */
public class SpecificationSubItem implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private double price;

    @SerializedName("is_default_selected")
    private boolean isDefaultSelected;

    /**
     * Gson builds this class through its implicit no-argument constructor, so the initializer runs
     * first and the quantity stays 1 when the JSON has no quantity key.
     */
    @SerializedName("quantity")
    private int quantity = 1;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isIsDefaultSelected() {
        return isDefaultSelected;
    }

    public void setIsDefaultSelected(boolean isDefaultSelected) {
        this.isDefaultSelected = isDefaultSelected;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * A copy of the option, to keep in the cart.
     */
    public SpecificationSubItem copy() {
        // Every field is a String or a primitive, so the copy shares nothing that can change:
        // setting quantity or the default flag on one side never shows on the other.
        SpecificationSubItem copy = new SpecificationSubItem();
        copy.id = id;
        copy.name = name;
        copy.price = price;
        copy.isDefaultSelected = isDefaultSelected;
        copy.quantity = quantity;
        return copy;
    }
}
