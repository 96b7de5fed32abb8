/*
 * Holds a store entry from the backend, plus three values the device works out: whether the store
 * is closed now, the label telling when it reopens, and whether the user has marked it as a
 * favourite. storeTime gives the weekly hours the closed state and reopen label are worked out
 * from. scheduleOrderCreateAfterMinute gives the earliest time a scheduled order may start.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store as the backend lists it. Closed state, reopen label and favourite flag are worked out
 * on the device.
 */
public class Store implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("tags")
    private String tags;

    /**
     * The field and getter keep the spelling "Ratting"; renaming the getter means renaming every
     * caller.
     */
    @SerializedName("price_rating_tag")
    private String priceRattingTag;

    /**
     * Read together with deliveryTimeMax; both are taken as given, with no check that the maximum
     * is not below this value.
     */
    @SerializedName("delivery_time")
    private int deliveryTime;

    @SerializedName("delivery_time_max")
    private int deliveryTimeMax;

    @SerializedName("user_rate")
    private double rate;

    @SerializedName("is_busy")
    private boolean busy;

    /**
     * These lists and storeTime start empty, so a missing key gives an empty list instead of null.
     */
    @SerializedName("product_item_name_list")
    private List<String> productItemNameList = new ArrayList<>();

    @SerializedName("famous_products_tag_ids")
    private List<String> famousProductsTagIds = new ArrayList<>();

    @SerializedName("currency")
    private String currency;

    @SerializedName("store_time")
    private List<StoreTime> storeTime = new ArrayList<>();

    @SerializedName("is_table_reservation")
    private boolean tableReservation;

    @SerializedName("schedule_order_create_after_minute")
    private int scheduleOrderCreateAfterMinute;

    /**
     * These three have no SerializedName and are not transient. Gson therefore writes them under
     * their field names and reads them back when a key of the same name is present, and Java
     * serialization keeps them, so a passed Store keeps the state the device computed.
     */
    private boolean storeClosed;
    private String reOpenTime;
    private boolean favourite;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getPriceRattingTag() {
        return priceRattingTag;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public int getDeliveryTimeMax() {
        return deliveryTimeMax;
    }

    public double getRate() {
        return rate;
    }

    public boolean isBusy() {
        return busy;
    }

    public List<String> getProductItemNameList() {
        return productItemNameList;
    }

    public List<String> getFamousProductsTagIds() {
        return famousProductsTagIds;
    }

    /**
     * The store's opening hours, one entry a weekday.
     */
    public List<StoreTime> getStoreTime() {
        // Returns the live list, not a copy; changes a caller makes show in this store.
        return storeTime;
    }

    public boolean isStoreClosed() {
        return storeClosed;
    }

    public void setStoreClosed(boolean storeClosed) {
        this.storeClosed = storeClosed;
    }

    public String getReOpenTime() {
        return reOpenTime;
    }

    public void setReOpenTime(String reOpenTime) {
        this.reOpenTime = reOpenTime;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * Whether the store takes table bookings.
     */
    public boolean isTableReservation() {
        return tableReservation;
    }

    /**
     * How many minutes from now a scheduled order or booking must be at least.
     */
    public int getScheduleOrderCreateAfterMinute() {
        // For example, a value of 30 means the earliest pick is 30 minutes after the current time.
        return scheduleOrderCreateAfterMinute;
    }
}
