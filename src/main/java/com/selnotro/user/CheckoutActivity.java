/*
 * Builds the checkout of the cart held in the shared booking and asks the backend for its invoice.
 * onCreate fills the views from the booking. Choosing now or scheduled, an address returned by
 * CheckoutDeliveryLocationActivity, a confirmed table booking or a promo code each sends a new
 * invoice request through requestInvoice. Each successful invoice replaces the store and saves the
 * order payment id and total in the booking. That store then feeds the time picker, the table
 * booking dialog and the minimum lead time checked before paying. Pay opens PaymentActivity only
 * after isReadyToPay passes, with the extras from paymentExtras.
 */
package com.selnotro.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.selnotro.user.models.datamodels.Addresses;
import com.selnotro.user.models.datamodels.Store;
import com.selnotro.user.models.responsemodels.CartInvoiceResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import api.ApiClient;
import app.dialog.TableBookingDialog;
import app.ui.fragments.PromoOffersSheet;
import app.util.AppUtils;
import app.util.BookingSchedule;
import app.util.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout of the cart: where it goes (an address searched in CheckoutDeliveryLocationActivity),
 * now or scheduled, or a table booking at a store that takes them; a promo code, typed or taken
 * from the store's offers; the invoice total the backend works out from the cart.
 */
public class CheckoutActivity extends BaseActivity {

    /**
     * Sent both as the request code and as the "request_code" extra. The extra's presence is what
     * makes CheckoutDeliveryLocationActivity show the address search, and onActivityResult matches
     * the code.
     */
    private static final int REQUEST_DELIVERY_LOCATION = 46;

    private TextView addressView;
    private TextView scheduleDateView;
    private TextView scheduleTimeView;
    private TextView tableBookingView;
    private TextView invoiceTotalView;
    private EditText promoCodeInput;
    private EditText deliveryNoteInput;
    private CheckBox bringChangeCheck;
    private View scheduleLayout;
    private View tableBookingButton;
    /**
     * The store from the latest invoice. It is null until the first one arrives, so its users fall
     * back to no store hours and 0 minutes.
     */
    private Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        initToolbar();
        setToolbarTitle(getString(R.string.text_checkout));
        addressView = findViewById(R.id.tvDeliveryAddress);
        scheduleLayout = findViewById(R.id.llSchedule);
        scheduleDateView = findViewById(R.id.tvScheduleDate);
        scheduleTimeView = findViewById(R.id.tvScheduleTime);
        tableBookingButton = findViewById(R.id.btnTableBooking);
        tableBookingView = findViewById(R.id.tvTableBooking);
        promoCodeInput = findViewById(R.id.etPromoCode);
        deliveryNoteInput = findViewById(R.id.etDeliveryNote);
        bringChangeCheck = findViewById(R.id.cbBringChange);
        invoiceTotalView = findViewById(R.id.tvInvoiceTotal);
        // The activity is the one click listener for all of these, and onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.tvDeliveryAddress, R.id.rbOrderNow, R.id.rbScheduleOrder, R.id.tvScheduleDate,
                R.id.tvScheduleTime, R.id.btnTableBooking, R.id.btnApplyPromo, R.id.tvOffers, R.id.btnPay}) {
            findViewById(id).setOnClickListener(this);
        }
        addressView.setText(currentBooking.getDeliveryAddress());
        // A delivery is type 1; a table booking keeps the type it already has.
        if (!currentBooking.isTableBooking()) {
            currentBooking.setDeliveryType(1);
        }
        ((RadioButton) findViewById(currentBooking.isFutureOrder() ? R.id.rbScheduleOrder : R.id.rbOrderNow)).setChecked(true);
        showSchedule();
        showTableBooking();
        loadInvoice();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvDeliveryAddress) {
            startActivityForResult(new Intent(this, CheckoutDeliveryLocationActivity.class)
                    .putExtra("address", currentBooking.getDeliveryAddress())
                    .putExtra("request_code", REQUEST_DELIVERY_LOCATION), REQUEST_DELIVERY_LOCATION);
        } else if (id == R.id.rbOrderNow || id == R.id.rbScheduleOrder) {
            // Both radio buttons reset the type to 1, and the invoice is asked again for the
            // changed booking.
            currentBooking.setFutureOrder(id == R.id.rbScheduleOrder);
            currentBooking.setDeliveryType(1);
            showSchedule();
            showTableBooking();
            loadInvoice();
        } else if (id == R.id.tvScheduleDate) {
            // Picking a date clears the time, so a time chosen for the earlier date is not kept
            // alongside the new one.
            currentBooking.getSchedule().showDatePicker(this, date -> {
                currentBooking.getSchedule().setTime("");
                showSchedule();
            }, 0, false);
        } else if (id == R.id.tvScheduleTime) {
            // The picker gets the store's hours and the minutes an order must lie ahead, both from
            // the last invoice; before any invoice it gets null and 0.
            currentBooking.getSchedule().showTimePicker(this, time -> showSchedule(), store == null ? null
                    : store.getStoreTime(), false, store == null ? 0 : store.getScheduleOrderCreateAfterMinute());
        } else if (id == R.id.btnTableBooking) {
            openTableBooking();
        } else if (id == R.id.btnApplyPromo) {
            applyPromoCode(promoCodeInput.getText().toString().trim());
        } else if (id == R.id.tvOffers) {
            PromoOffersSheet sheet = new PromoOffersSheet();
            Bundle bundle = new Bundle();
            // The sheet receives the selected store's id under "STORE_DETAIL".
            bundle.putString("STORE_DETAIL", currentBooking.getSelectedStoreId());
            sheet.setArguments(bundle);
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        } else if (id == R.id.btnPay && isReadyToPay()) {
            startActivity(new Intent(this, PaymentActivity.class).putExtras(paymentExtras()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or a result without data, leaves the address and invoice as they
        // were.
        if (requestCode == REQUEST_DELIVERY_LOCATION && resultCode == RESULT_OK && data != null) {
            LatLng location = data.getParcelableExtra("Location");
            // The address text and its point are stored together; once the point is set,
            // invoiceParams sends the address as the destination.
            currentBooking.setDeliveryLocation(data.getStringExtra("address"), location);
            addressView.setText(currentBooking.getDeliveryAddress());
            loadInvoice();
        }
    }

    /**
     * Takes the promo code (typed, or chosen in the offers sheet); the backend refuses an unknown
     * one, else answers the invoice with the promo taken off.
     */
    public void applyPromoCode(String promoCode) {
        // Writing the code into the field shows a code picked from the offers, and a later table
        // booking dialog receives it too.
        promoCodeInput.setText(promoCode);
        HashMap<String, Object> params = invoiceParams();
        // Only this request carries the promo name; a later loadInvoice, after an address or
        // order-type change, is sent without it.
        params.put("promo_code_name", promoCode);
        requestInvoice(ApiClient.getClient().create(ApiInterface.class).applyPromoCode(params));
    }

    /**
     * Asks the backend for the cart's invoice, with the booked table when there is one, else with
     * the delivery address once one is picked.
     */
    private void loadInvoice() {
        requestInvoice(ApiClient.getClient().create(ApiInterface.class).getCartInvoice(invoiceParams()));
    }

    private HashMap<String, Object> invoiceParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", sessionManager.getUserId());
        params.put("server_token", sessionManager.getServerToken());
        params.put("cart_id", currentBooking.getCartId());
        // A table booking wins over the address. With neither a table nor a point, only the user,
        // token and cart id are sent.
        if (currentBooking.isTableBooking()) {
            params.put("table_no", currentBooking.getTableNumber());
            params.put("no_of_persons", currentBooking.getNumberOfPerson());
            params.put("booking_type", currentBooking.getTableBookingType());
        } else if (currentBooking.getDeliveryLatLng() != null) {
            Addresses destination = new Addresses();
            destination.setAddress(currentBooking.getDeliveryAddress());
            // The point goes as a two-entry list, latitude first: LatLng(12.97, 77.59) becomes
            // [12.97, 77.59].
            destination.setLocation(Arrays.asList(currentBooking.getDeliveryLatLng().latitude,
                    currentBooking.getDeliveryLatLng().longitude));
            params.put("destination_addresses", Collections.singletonList(destination));
        }
        return params;
    }

    /**
     * Shows the invoice's total and keeps its id and total for the payment; the store decides
     * whether a table can be booked. An error is told.
     */
    private void requestInvoice(Call<CartInvoiceResponse> call) {
        // The progress shown here is dismissed in both callbacks, before any early return.
        AppUtils.showProgress(this, false);
        call.enqueue(new Callback<CartInvoiceResponse>() {
            @Override
            public void onResponse(Call<CartInvoiceResponse> call, Response<CartInvoiceResponse> response) {
                AppUtils.dismissProgress();
                // A response the checker refuses ends here, with the previous total still shown.
                if (!responseChecker.isSuccessful(response)) {
                    return;
                }
                CartInvoiceResponse invoice = response.body();
                // A body that reports failure goes to the shared error handler with its code and
                // phrase.
                if (!invoice.isSuccess()) {
                    AppUtils.handleError(invoice.getErrorCode(), invoice.getStatusPhrase(), CheckoutActivity.this);
                    return;
                }
                // The store is replaced on every successful invoice, including one with a promo
                // applied.
                store = invoice.getStore();
                currentBooking.setOrderPaymentId(invoice.getOrderPaymentId());
                // The payment screen reads the order payment id and total from the booking, not
                // from this screen.
                currentBooking.setTotalInvoiceAmount(invoice.getOrderPayment().getTotal());
                invoiceTotalView.setText(getString(R.string.text_cart_total, invoice.getCurrency()
                        + responseChecker.decimalFormat.format(invoice.getOrderPayment().getTotal())));
                // The button shows only when the invoice's store takes table reservations.
                tableBookingButton.setVisibility(store.isTableReservation() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CartInvoiceResponse> call, Throwable t) {
                AppUtils.dismissProgress();
                // A network failure is only logged; the views keep the last invoice.
                Logger.logError(TAG, t);
            }
        });
    }

    /**
     * Shows the schedule's date and time for a scheduled order (making a schedule when there is
     * none), else hides them.
     */
    private void showSchedule() {
        // The schedule is made lazily in the booking's time zone and kept when the user switches
        // back to now, so choosing scheduled again shows the same date and time.
        if (currentBooking.isFutureOrder() && currentBooking.getSchedule() == null) {
            currentBooking.setSchedule(new BookingSchedule(currentBooking.getTimeZone()));
        }
        scheduleLayout.setVisibility(currentBooking.isFutureOrder() ? View.VISIBLE : View.GONE);
        // The texts are filled whenever a schedule exists, even while the layout is hidden.
        if (currentBooking.getSchedule() != null) {
            scheduleDateView.setText(currentBooking.getSchedule().getDate());
            scheduleTimeView.setText(currentBooking.getSchedule().getTime());
        }
    }

    /**
     * Opens the store's table booking; a booked table replaces the delivery.
     */
    private void openTableBooking() {
        // The dialog gets the store from the last invoice (null before one arrives) and the promo
        // text as typed.
        new TableBookingDialog(this, sessionManager, responseChecker, store, null,
                promoCodeInput.getText().toString()) {
            @Override
            public void onBookingConfirmed(Store store, int bookingType) {
                // After confirming, the label shows the table and the invoice is asked again, now
                // with the table fields in invoiceParams.
                dismiss();
                showTableBooking();
                loadInvoice();
            }
        }.show();
    }

    private void showTableBooking() {
        tableBookingView.setVisibility(currentBooking.isTableBooking() ? View.VISIBLE : View.GONE);
        // The text is set even when hidden; the string gets the table number and the number of
        // persons.
        tableBookingView.setText(getString(R.string.text_table_booked, currentBooking.getTableNumber(),
                currentBooking.getNumberOfPerson()));
    }

    /**
     * A delivery needs an address; a scheduled order a date and a time far enough ahead. Tells
     * what is missing.
     */
    private boolean isReadyToPay() {
        // A table booking needs no address.
        if (!currentBooking.isTableBooking() && TextUtils.isEmpty(currentBooking.getDeliveryAddress())) {
            AppUtils.showToast(getString(R.string.msg_plz_choose_delivery_address), this);
            return false;
        }
        // A table booking skips the schedule checks even when the future-order flag is set.
        if (currentBooking.isFutureOrder() && !currentBooking.isTableBooking()) {
            BookingSchedule schedule = currentBooking.getSchedule();
            if (TextUtils.isEmpty(schedule.getDate())) {
                AppUtils.showToast(getString(R.string.msg_plz_select_schedule_date), this);
                return false;
            }
            // The time must lie at least the store's minimum minutes ahead, or 0 minutes before
            // any invoice arrived.
            if (!schedule.isValidAfter(store == null ? 0 : store.getScheduleOrderCreateAfterMinute())) {
                AppUtils.showToast(getString(R.string.msg_plz_select_schedule_time), this);
                return false;
            }
        }
        return true;
    }

    /**
     * The extras the payment screen reads in payment mode.
     */
    Bundle paymentExtras() {
        Bundle extras = new Bundle();
        // This flag marks payment mode for the payment screen.
        extras.putBoolean("PAYMENT_ACTIVITY", true);
        // The type is 1 for a delivery unless a table booking set another.
        extras.putInt("delivery_type", currentBooking.getDeliveryType());
        extras.putBoolean("is_bring_change", bringChangeCheck.isChecked());
        // The note is trimmed, so a note of only spaces is sent as an empty string.
        extras.putString("delivery_note", deliveryNoteInput.getText().toString().trim());
        return extras;
    }
}
