package com.selnotro.user.models.singleton;

import com.google.android.gms.maps.model.LatLng;
import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.datamodels.Language;

import java.util.ArrayList;
import java.util.List;

import app.util.BookingSchedule;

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
    private String cartId = "";
    private double totalCartPrice;
    private String timeZone = "";
    private BookingSchedule schedule;
    private boolean futureOrder;
    private boolean bookTableForFuture;
    private int tableBookingType;
    private int numberOfPerson;
    private int tableNumber;
    private String tableId = "";
    private double bookingFee;
    private String deliveryAddress = "";
    private LatLng deliveryLatLng;
    private String orderPaymentId = "";
    private double totalInvoiceAmount;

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
        clearCart();
        bookCityId = "";
        selectedStoreId = "";
        currency = "";
    }

    /**
     * The backend's id of the saved cart; empty before the first save.
     */
    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId == null ? "" : cartId;
    }

    /**
     * The cart's currency: the currency of the current order's store.
     */
    public String getCartCurrency() {
        return currency;
    }

    /**
     * The cart's total as the backend worked it out at the last save.
     */
    public double getTotalCartPrice() {
        return totalCartPrice;
    }

    public void setTotalCartPrice(double totalCartPrice) {
        this.totalCartPrice = totalCartPrice;
    }

    /**
     * Empties the cart and forgets its id, total and a table booked with it.
     */
    public void clearCart() {
        cartProductWithSelectedSpecificationList.clear();
        cartId = "";
        deliveryType = 0;
        tableId = "";
        totalCartPrice = 0;
    }

    /**
     * Puts the item under its product; the same item with the same options only adds to the
     * quantity of the one already there.
     */
    public void addCartItem(ProductDetail productDetail, CartProductItems item) {
        CartProducts product = null;
        for (CartProducts cartProduct : cartProductWithSelectedSpecificationList) {
            if (cartProduct.getProductId().equals(productDetail.getId())) {
                product = cartProduct;
            }
        }
        if (product == null) {
            product = new CartProducts(productDetail);
            cartProductWithSelectedSpecificationList.add(product);
        }
        for (CartProductItems cartItem : product.getItems()) {
            if (cartItem.isSameChoice(item)) {
                cartItem.setQuantity(cartItem.getQuantity() + item.getQuantity());
                return;
            }
        }
        product.getItems().add(item);
    }

    /**
     * Removes the item, and its product when no item of it is left.
     */
    public void removeCartItem(int section, int position) {
        CartProducts product = cartProductWithSelectedSpecificationList.get(section);
        product.getItems().remove(position);
        if (product.getItems().isEmpty()) {
            cartProductWithSelectedSpecificationList.remove(section);
        }
    }

    /**
     * Removes the entry, and its product when no item of it is left.
     */
    public void removeCartItem(CartProductItems item) {
        for (int section = 0; section < cartProductWithSelectedSpecificationList.size(); section++) {
            int position = cartProductWithSelectedSpecificationList.get(section).getItems().indexOf(item);
            if (position >= 0) {
                removeCartItem(section, position);
                return;
            }
        }
    }

    /**
     * How many of the item the cart holds, whatever the options.
     */
    public int getCartQuantity(String itemId) {
        int quantity = 0;
        for (CartProducts product : cartProductWithSelectedSpecificationList) {
            for (CartProductItems item : product.getItems()) {
                if (item.getItemId().equals(itemId)) {
                    quantity += item.getQuantity();
                }
            }
        }
        return quantity;
    }

    /**
     * The last added cart entry of the item, or null.
     */
    public CartProductItems getLastCartItem(String itemId) {
        CartProductItems last = null;
        for (CartProducts product : cartProductWithSelectedSpecificationList) {
            for (CartProductItems item : product.getItems()) {
                if (item.getItemId().equals(itemId)) {
                    last = item;
                }
            }
        }
        return last;
    }

    /**
     * The time zone of the store the order is for; empty: the device's.
     */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * When the scheduled order or the table booking is for; null before one is picked.
     */
    public BookingSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(BookingSchedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Whether the order, or the table booked with it, is scheduled for later (else it is for now).
     */
    public boolean isFutureOrder() {
        return futureOrder || isTableBooking() && bookTableForFuture;
    }

    public void setFutureOrder(boolean futureOrder) {
        this.futureOrder = futureOrder;
    }

    /**
     * Whether the table is booked for a later date and time (else for now).
     */
    public boolean isBookTableForFuture() {
        return bookTableForFuture;
    }

    public void setBookTableForFuture(boolean bookTableForFuture) {
        this.bookTableForFuture = bookTableForFuture;
    }

    /**
     * Whether a table is booked for this cart (delivery type 3 with the booked table).
     */
    public boolean isTableBooking() {
        return deliveryType == 3 && !tableId.isEmpty();
    }

    /**
     * 1 a table booking alone, 2 a table booking with the order.
     */
    public int getTableBookingType() {
        return tableBookingType;
    }

    public void setTableBookingType(int tableBookingType) {
        this.tableBookingType = tableBookingType;
    }

    public int getNumberOfPerson() {
        return numberOfPerson;
    }

    public void setNumberOfPerson(int numberOfPerson) {
        this.numberOfPerson = numberOfPerson;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public double getBookingFee() {
        return bookingFee;
    }

    public void setBookingFee(double bookingFee) {
        this.bookingFee = bookingFee;
    }

    /**
     * The address the order goes to, as the user picked it; empty before.
     */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public LatLng getDeliveryLatLng() {
        return deliveryLatLng;
    }

    public void setDeliveryLocation(String deliveryAddress, LatLng deliveryLatLng) {
        this.deliveryAddress = deliveryAddress;
        this.deliveryLatLng = deliveryLatLng;
    }

    /**
     * The backend's id of the cart's invoice, which the payment pays.
     */
    public String getOrderPaymentId() {
        return orderPaymentId;
    }

    public void setOrderPaymentId(String orderPaymentId) {
        this.orderPaymentId = orderPaymentId;
    }

    /**
     * What the user pays for the order, as the backend's invoice says.
     */
    public double getTotalInvoiceAmount() {
        return totalInvoiceAmount;
    }

    public void setTotalInvoiceAmount(double totalInvoiceAmount) {
        this.totalInvoiceAmount = totalInvoiceAmount;
    }

    // The payment screen's members: the checkout's schedule, table and order payment, the courier
    // order; the payment location (country and cities) comes from the delivery location.

    private String cartCityId = "";
    private boolean allowContactLessDelivery;
    private String selectedDeliveryId = "";
    private String vehicleId = "";
    private final ArrayList<String> courierItems = new ArrayList<>();
    private String country = "";
    private String countryCode = "";
    private String countryCode2 = "";
    private double paymentLatitude;
    private double paymentLongitude;
    private String city1 = "";
    private String city2 = "";
    private String city3 = "";
    private String cityCode = "";
    private String currencyCode = "";
    private boolean cashPaymentMode;

    public String getCartCityId() {
        return cartCityId;
    }

    public boolean isAllowContactLessDelivery() {
        return allowContactLessDelivery;
    }

    public String getSelectedDeliveryId() {
        return selectedDeliveryId;
    }

    public void setSelectedDeliveryId(String selectedDeliveryId) {
        this.selectedDeliveryId = selectedDeliveryId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * The photo paths of a courier order's items.
     */
    public ArrayList<String> getCourierItems() {
        return courierItems;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCode2() {
        return countryCode2;
    }

    public double getPaymentLatitude() {
        return paymentLatitude;
    }

    public double getPaymentLongitude() {
        return paymentLongitude;
    }

    public String getCity1() {
        return city1;
    }

    public String getCity2() {
        return city2;
    }

    public String getCity3() {
        return city3;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * The wallet's currency code, as the payment screen last heard it.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public boolean isCashPaymentMode() {
        return cashPaymentMode;
    }

    public void setCashPaymentMode(boolean cashPaymentMode) {
        this.cashPaymentMode = cashPaymentMode;
    }
}
