package com.selnotro.user.models.singleton;

import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user is doing now, held while the app runs: the backend's languages, the favourite
 * stores and the cart being filled.
 */
public final class CurrentBooking {

    private static CurrentBooking instance;

    private final ArrayList<String> favourite = new ArrayList<>();
    private final ArrayList<CartProducts> cartProductWithSelectedSpecificationList = new ArrayList<>();
    private List<Language> langs = new ArrayList<>();
    private boolean languageChanged;
    private String bookCityId = "";
    private int deliveryType;
    private final ArrayList<String> courierItems = new ArrayList<>();
    private String vehicleId = "";
    private String cartId = "";
    private String orderPaymentId = "";
    private String selectedDeliveryId = "";

    private CurrentBooking() {
    }

    public static synchronized CurrentBooking getInstance() {
        if (instance == null) {
            instance = new CurrentBooking();
        }
        return instance;
    }

    public List<Language> getLangs() {
        return langs;
    }

    public void setLangs(List<Language> langs) {
        this.langs = langs == null ? new ArrayList<>() : langs;
    }

    public boolean isLanguageChanged() {
        return languageChanged;
    }

    public void setLanguageChanged(boolean languageChanged) {
        this.languageChanged = languageChanged;
    }

    /**
     * The city the current order is for; empty when none is chosen yet.
     */
    public String getBookCityId() {
        return bookCityId;
    }

    public void setBookCityId(String bookCityId) {
        this.bookCityId = bookCityId;
    }

    /**
     * Ids of the user's favourite stores.
     */
    public ArrayList<String> getFavourite() {
        return favourite;
    }

    public ArrayList<CartProducts> getCartProductWithSelectedSpecificationList() {
        return cartProductWithSelectedSpecificationList;
    }

    /**
     * The delivery type of the order at hand: 1 store, 2 courier, 3 table.
     */
    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * The photos (image file paths) of the courier order at hand, sent when it is created.
     */
    public ArrayList<String> getCourierItems() {
        return courierItems;
    }

    /**
     * The vehicle chosen for the courier order at hand.
     */
    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * The backend's cart of the order at hand (for a courier order: its stops).
     */
    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * The backend's payment record of the order at hand, which the payment pays.
     */
    public String getOrderPaymentId() {
        return orderPaymentId;
    }

    public void setOrderPaymentId(String orderPaymentId) {
        this.orderPaymentId = orderPaymentId;
    }

    /**
     * The delivery type entry (its id) the order at hand is for, such as the courier service.
     */
    public String getSelectedDeliveryId() {
        return selectedDeliveryId;
    }

    public void setSelectedDeliveryId(String selectedDeliveryId) {
        this.selectedDeliveryId = selectedDeliveryId;
    }
}
