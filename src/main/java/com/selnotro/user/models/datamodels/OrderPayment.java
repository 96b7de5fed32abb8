/*
 * Payment breakdown that Gson fills. Each amount arrives already computed and nothing here adds
 * the parts up, so total and userPayPayment are taken as sent rather than derived from the cart,
 * delivery, tax, booking fees and promo. The flags tell how to read the amounts: whether payment
 * is cash, whether the store bears delivery, whether the promo is for the delivery service and
 * whether tax is included.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * The payment of an order: what the items, delivery, tax and a table booking cost, the promo,
 * what the user pays, and the trip's time and distance.
 */
public class OrderPayment {

    @SerializedName("total_cart_price")
    private double totalCartPrice;

    @SerializedName("total_delivery_price")
    private double totalDeliveryPrice;

    @SerializedName("total_tax")
    private double totalTax;

    @SerializedName("promo_payment")
    private double promoPayment;

    @SerializedName("booking_fees")
    private double bookingFees;

    /**
     * total and userPayPayment are stored separately; this class does not relate one to the other.
     */
    @SerializedName("total")
    private double total;

    @SerializedName("user_pay_payment")
    private double userPayPayment;

    @SerializedName("is_payment_mode_cash")
    private boolean paymentModeCash;

    @SerializedName("is_store_pay_delivery_fees")
    private boolean storePayDeliveryFees;

    @SerializedName("is_promo_for_delivery_service")
    private boolean promoForDeliveryService;

    @SerializedName("is_tax_included")
    private boolean taxIncluded;

    @SerializedName("total_time")
    private double totalTime;

    @SerializedName("total_distance")
    private double totalDistance;

    /**
     * totalDistance carries no unit of its own; this flag says whether it is in miles.
     */
    @SerializedName("is_distance_unit_mile")
    private boolean distanceUnitMile;

    public double getTotalCartPrice() {
        return totalCartPrice;
    }

    public double getTotalDeliveryPrice() {
        return totalDeliveryPrice;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public double getBookingFees() {
        return bookingFees;
    }

    public double getTotal() {
        return total;
    }

    public double getUserPayPayment() {
        return userPayPayment;
    }

    public boolean isPaymentModeCash() {
        return paymentModeCash;
    }

    public boolean isStorePayDeliveryFees() {
        return storePayDeliveryFees;
    }

    public boolean isPromoForDeliveryService() {
        return promoForDeliveryService;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    /**
     * This is the only setter, and changing the tax flag alters no stored amount.
     */
    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public boolean isDistanceUnitMile() {
        return distanceUnitMile;
    }
}
