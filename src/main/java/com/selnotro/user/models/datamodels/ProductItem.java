/*
 * Serializable item that Gson fills; the CartProductItems constructor reads its id, name, details,
 * images, price and specifications, copying only the options marked as selected by default. Java
 * serialization of an item also writes its Specifications, so they must be serializable too when
 * the list is not empty.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An item a store sells, with its price and the specification groups it can be customised with;
 * the quantity in the cart and the currency are kept on the device.
 */
public class ProductItem implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("details")
    private String details;

    @SerializedName("price")
    private double price;

    /**
     * The cart line takes its price from getPrice, not from this value.
     */
    @SerializedName("item_price_without_offer")
    private double itemPriceWithoutOffer;

    @SerializedName("image_url")
    private List<String> imageUrl = new ArrayList<>();

    @SerializedName("specifications")
    private List<Specifications> specifications = new ArrayList<>();

    /**
     * Transient, so Gson and Java serialization both skip it; after either it reads 0.
     */
    private transient int cartItemQuantity;
    /**
     * Not transient and without SerializedName, so it survives Java serialization and Gson writes
     * it as "currency".
     */
    private String currency;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public double getPrice() {
        return price;
    }

    public double getItemPriceWithoutOffer() {
        return itemPriceWithoutOffer;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }

    public int getCartItemQuantity() {
        return cartItemQuantity;
    }

    public void setCartItemQuantity(int cartItemQuantity) {
        this.cartItemQuantity = cartItemQuantity;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
