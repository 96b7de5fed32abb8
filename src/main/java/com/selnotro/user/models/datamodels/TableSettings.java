/*
 * Holds a store's table-booking setup: two flags for the kinds of booking allowed, the tables, a
 * weekly booking schedule, and the limits and fee. Gson fills it, and there are no setters.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * How a store takes table bookings: the kinds it allows, its tables, booking hours, the most
 * people and days ahead, and the fee.
 */
public class TableSettings {

    @SerializedName("is_table_reservation")
    private boolean tableReservation;

    @SerializedName("is_table_reservation_with_order")
    private boolean tableReservationWithOrder;

    @SerializedName("table_list")
    private List<Table> tableList = new ArrayList<>();

    /**
     * Reuses StoreTime; for booking, its bookingOpen and bookingOpenFullTime flags and dayTime
     * apply.
     */
    @SerializedName("booking_time")
    private List<StoreTime> bookingTime = new ArrayList<>();

    /**
     * The largest party size accepted for one booking, kept apart from each table's own seat
     * range.
     */
    @SerializedName("reservation_person_max_seat")
    private int reservationPersonMaxSeat;

    /**
     * How many days ahead of today a booking may be placed, kept as the count the backend sends.
     */
    @SerializedName("reservation_max_days")
    private int reservationMaxDays;

    /**
     * A double in the store's currency; 0 when the key is absent.
     */
    @SerializedName("booking_fees")
    private double bookingFees;

    public boolean isTableReservation() {
        return tableReservation;
    }

    public boolean isTableReservationWithOrder() {
        return tableReservationWithOrder;
    }

    public List<Table> getTableList() {
        return tableList;
    }

    public List<StoreTime> getBookingTime() {
        return bookingTime;
    }

    public int getReservationPersonMaxSeat() {
        return reservationPersonMaxSeat;
    }

    public int getReservationMaxDays() {
        return reservationMaxDays;
    }

    public double getBookingFees() {
        return bookingFees;
    }
}
