/*
 * Describes one weekday of a store's schedule, with separate flags for delivery and table booking.
 * Each service may be open all day or limited to the periods in dayTime. Store uses this class for
 * its hours and TableSettings for booking hours.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store's hours on one weekday (0 Sunday to 6 Saturday), for delivery and for table booking.
 */
public class StoreTime implements Serializable {

    @SerializedName("day")
    private int day;

    @SerializedName("is_store_open")
    private boolean storeOpen;

    /**
     * When true, the day's periods in dayTime are not needed to know the store is open; when
     * storeOpen is false, neither this flag nor dayTime opens the store.
     */
    @SerializedName("is_store_open_full_time")
    private boolean storeOpenFullTime;

    @SerializedName("is_booking_open")
    private boolean bookingOpen;

    @SerializedName("is_booking_open_full_time")
    private boolean bookingOpenFullTime;

    /**
     * Starts empty, so a day with no periods in the JSON gives an empty list rather than null.
     */
    @SerializedName("day_time")
    private List<DayTime> dayTime = new ArrayList<>();

    public int getDay() {
        return day;
    }

    public boolean isStoreOpen() {
        return storeOpen;
    }

    public boolean isStoreOpenFullTime() {
        return storeOpenFullTime;
    }

    public boolean isBookingOpen() {
        return bookingOpen;
    }

    public boolean isBookingOpenFullTime() {
        return bookingOpenFullTime;
    }

    public List<DayTime> getDayTime() {
        return dayTime;
    }
}
