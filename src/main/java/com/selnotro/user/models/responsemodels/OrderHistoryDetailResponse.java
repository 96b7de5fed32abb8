/*
 * Gson builds one object from the get_order_history_detail answer. The top-level keys become the
 * order, payment, provider, store, currency and image fields, and the cart_detail object is read
 * into the nested CartDetail. No field has a default value, so any object or list the answer
 * leaves out reads as null.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Addresses;
import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.Order;
import com.selnotro.user.models.datamodels.OrderPayment;
import com.selnotro.user.models.datamodels.Provider;
import com.selnotro.user.models.datamodels.Store;

import java.util.List;

/**
 * A past order in full: the order, its cart, payment, provider and store.
 */
public class OrderHistoryDetailResponse extends IsSuccessResponse {

    @SerializedName("order_detail")
    private Order orderDetail;

    /**
     * CartDetail is a static nested class, so Gson can build it without an instance of the outer
     * answer.
     */
    @SerializedName("cart_detail")
    private CartDetail cartDetail;

    @SerializedName("order_payment_detail")
    private OrderPayment orderPaymentDetail;

    @SerializedName("provider_detail")
    private Provider providerDetail;

    /**
     * The JSON key is store_detail while the field and getter say store. The annotation fixes the
     * key, so renaming the field does not change parsing.
     */
    @SerializedName("store_detail")
    private Store store;

    @SerializedName("currency")
    private String currency;

    /**
     * Plain strings for the order's images, kept in the order the answer lists them. This is null
     * when the key is absent.
     */
    @SerializedName("images")
    private List<String> images;

    public Order getOrderDetail() {
        return orderDetail;
    }

    public CartDetail getCartDetail() {
        return cartDetail;
    }

    public OrderPayment getOrderPaymentDetail() {
        return orderPaymentDetail;
    }

    public Provider getProviderDetail() {
        return providerDetail;
    }

    public Store getStore() {
        return store;
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The cart of a past order: its items, where it went and whether prices held the tax.
     */
    public static class CartDetail {

        @SerializedName("order_details")
        private List<CartProducts> orderDetails;

        /**
         * These are lists, so one cart can carry several pickup and several destination addresses.
         * Each is null, not empty, when its key is missing.
         */
        @SerializedName("pickup_addresses")
        private List<Addresses> pickupAddresses;

        @SerializedName("destination_addresses")
        private List<Addresses> destinationAddresses;

        /**
         * This is separate from the tax flag of InvoiceResponse. It is a primitive, so an absent
         * key reads as false.
         */
        @SerializedName("is_tax_included")
        private boolean taxIncluded;

        public List<CartProducts> getOrderDetails() {
            return orderDetails;
        }

        public List<Addresses> getPickupAddresses() {
            return pickupAddresses;
        }

        public List<Addresses> getDestinationAddresses() {
            return destinationAddresses;
        }

        /**
         * The getter is named with get rather than is. Gson sets the field directly, so the
         * getter's name plays no part in parsing.
         */
        public boolean getTaxIncluded() {
            return taxIncluded;
        }
    }
}
