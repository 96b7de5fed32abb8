/*
 * Holds the backend's answer about one current order: its status codes, the assigned provider,
 * pickup and destination addresses, ordered items, images, and two flags. The success fields come
 * from IsSuccessResponse. The only thing the device changes here is the invoice flag.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Addresses;
import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.Provider;

import java.util.List;

/**
 * The state of a current order: its status, provider, addresses, items and images, and whether
 * the user has confirmed the invoice.
 */
public class ActiveOrderResponse extends IsSuccessResponse {

    /**
     * Both status values are integer codes kept as given; they are compared as numbers, with no
     * names for them here.
     */
    @SerializedName("order_status")
    private int orderStatus;

    @SerializedName("delivery_status")
    private int deliveryStatus;

    /**
     * Kept alongside provider, so the id can be present while the provider object is still null.
     */
    @SerializedName("provider_id")
    private String providerId;

    @SerializedName("provider")
    private Provider provider;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("currency")
    private String currency;

    /**
     * These lists have no initializer, so a key missing from the JSON leaves them null rather than
     * empty.
     */
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;

    @SerializedName("pickup_addresses")
    private List<Addresses> pickupAddresses;

    @SerializedName("order_details")
    private List<CartProducts> orderDetails;

    @SerializedName("images")
    private List<String> images;

    @SerializedName("is_order_editable")
    private boolean orderEditable;

    /**
     * Read from the is_user_show_invoice key despite the field name; its setter lets the device
     * change it after the user acts on the invoice.
     */
    @SerializedName("is_user_show_invoice")
    private boolean submitInvoice;

    /**
     * Whether the backend lets the user change the order's items.
     */
    public boolean isOrderEditable() {
        return orderEditable;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getProviderId() {
        return providerId;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getCurrency() {
        return currency;
    }

    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }

    public List<Addresses> getPickupAddresses() {
        return pickupAddresses;
    }

    public List<CartProducts> getOrderDetails() {
        return orderDetails;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isSubmitInvoice() {
        return submitInvoice;
    }

    public void setSubmitInvoice(boolean submitInvoice) {
        this.submitInvoice = submitInvoice;
    }
}
