/*
 * One weekday's hours for a category as Gson reads them: two flags say whether it opens that day
 * and whether it opens all day, and dayTime lists the slots.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A product category's hours on one weekday (0 Sunday to 6 Saturday).
 */
public class CategoryTime {

    @SerializedName("day")
    private int day;

    @SerializedName("is_category_open")
    private boolean categoryOpen;

    @SerializedName("is_category_open_full_time")
    private boolean categoryOpenFullTime;

    /**
     * Starts empty, so when the JSON has no "day_time" key the list can still be looped over
     * without a null check.
     */
    @SerializedName("day_time")
    private List<CategoryDayTime> dayTime = new ArrayList<>();

    public int getDay() {
        return day;
    }

    public boolean isCategoryOpen() {
        return categoryOpen;
    }

    public boolean isCategoryOpenFullTime() {
        return categoryOpenFullTime;
    }

    public List<CategoryDayTime> getDayTime() {
        return dayTime;
    }
}
