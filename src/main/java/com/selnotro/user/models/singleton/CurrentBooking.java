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
    private String selectedStoreId = "";
    private String currency = "";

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
     * The store the user has opened; empty when none.
     */
    public String getSelectedStoreId() {
        return selectedStoreId;
    }

    public void setSelectedStoreId(String selectedStoreId) {
        this.selectedStoreId = selectedStoreId;
    }

    /**
     * The currency sign of the current order's store.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Forgets the current order: the cart, the chosen city and store.
     */
    public void clearCurrentBookingModel() {
        cartProductWithSelectedSpecificationList.clear();
        bookCityId = "";
        selectedStoreId = "";
        currency = "";
    }
}
