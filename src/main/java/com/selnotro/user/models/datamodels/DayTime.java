/*
 * Gson fills only the two minute fields; the formatted strings and calendars stay null until they
 * are set, and compareTo orders slots by opening minute alone. Because the class is Serializable,
 * a slot can be passed whole, but only the minutes and the strings come through Java
 * serialization.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One opening slot of a day, in minutes from midnight; the formatted times and calendars are
 * filled in by AppUtils. Slots sort by opening minute.
 */
public class DayTime implements Comparable<DayTime>, Serializable {

    /**
     * Minutes since midnight: 9:30 is 9 × 60 + 30 = 570.
     */
    @SerializedName("store_open_time_minute")
    private int storeOpenTimeMinute;

    /**
     * A slot from 570 to 1320 runs from 9:30 to 22:00.
     */
    @SerializedName("store_close_time_minute")
    private int storeCloseTimeMinute;

    private String storeOpenTime;
    private String storeCloseTime;
    /**
     * Transient, so both Gson and Java serialization skip them; after a slot is deserialized they
     * read null and must be set again.
     */
    private transient Calendar openTimeCalender;
    private transient Calendar closedTimeCalender;

    public int getStoreOpenTimeMinute() {
        return storeOpenTimeMinute;
    }

    public int getStoreCloseTimeMinute() {
        return storeCloseTimeMinute;
    }

    public String getStoreOpenTime() {
        return storeOpenTime;
    }

    public void setStoreOpenTime(String storeOpenTime) {
        this.storeOpenTime = storeOpenTime;
    }

    public String getStoreCloseTime() {
        return storeCloseTime;
    }

    public void setStoreCloseTime(String storeCloseTime) {
        this.storeCloseTime = storeCloseTime;
    }

    public Calendar getOpenTimeCalender() {
        return openTimeCalender;
    }

    public void setOpenTimeCalender(Calendar openTimeCalender) {
        this.openTimeCalender = openTimeCalender;
    }

    public Calendar getClosedTimeCalender() {
        return closedTimeCalender;
    }

    public void setClosedTimeCalender(Calendar closedTimeCalender) {
        this.closedTimeCalender = closedTimeCalender;
    }

    @Override
    public int compareTo(DayTime other) {
        // Integer.compare avoids the overflow a subtraction could give; equal opening minutes
        // compare as equal regardless of the closing minute.
        return Integer.compare(storeOpenTimeMinute, other.storeOpenTimeMinute);
    }
}
