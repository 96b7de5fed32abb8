/*
 * Gson fills only the two minute fields; the formatted strings and calendars stay null until they
 * are set. compareTo uses the opening minute alone, so sorting a day's slots orders them by when
 * they open.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * One opening slot of a day, in minutes from midnight; the formatted times and calendars are
 * filled in by AppUtils. Slots sort by opening minute.
 */
public class CategoryDayTime implements Comparable<CategoryDayTime> {

    /**
     * Minutes since midnight: 9:30 is 9 × 60 + 30 = 570.
     */
    @SerializedName("category_open_time_minute")
    private int categoryOpenTimeMinute;

    /**
     * Uses the same scale as the opening minute, so a slot from 570 to 1320 runs from 9:30 to
     * 22:00.
     */
    @SerializedName("category_close_time_minute")
    private int categoryCloseTimeMinute;

    /**
     * These have no SerializedName and are not transient, so if Gson serializes this object the
     * two strings go out under their field names.
     */
    private String categoryOpenTime;
    private String categoryCloseTime;
    /**
     * Transient, so Gson neither reads nor writes the calendars.
     */
    private transient Calendar openTimeCalender;
    private transient Calendar closedTimeCalender;

    public int getCategoryOpenTimeMinute() {
        return categoryOpenTimeMinute;
    }

    public int getCategoryCloseTimeMinute() {
        return categoryCloseTimeMinute;
    }

    public String getCategoryOpenTime() {
        return categoryOpenTime;
    }

    public void setCategoryOpenTime(String categoryOpenTime) {
        this.categoryOpenTime = categoryOpenTime;
    }

    public String getCategoryCloseTime() {
        return categoryCloseTime;
    }

    public void setCategoryCloseTime(String categoryCloseTime) {
        this.categoryCloseTime = categoryCloseTime;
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
    public int compareTo(CategoryDayTime other) {
        // Integer.compare cannot overflow as a subtraction could; two slots opening at the same
        // minute compare as equal whatever their closing minutes.
        return Integer.compare(categoryOpenTimeMinute, other.categoryOpenTimeMinute);
    }
}
