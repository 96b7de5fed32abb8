/*
 * Covers checkout of a cart built through the store screens, including address search, promo
 * codes, scheduling, table booking, cash QR and payment. Each test checks the screen's totals
 * against the order that the payment leaves in the backend's state. Every test starts from
 * openCheckout, and the shared CurrentBooking is reset after each one because its schedule,
 * delivery type and address carry from screen to screen.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnotro.user.models.singleton.CurrentBooking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.util.AppColors;

/**
 * Checkout of a Pizza Corner cart (Funghi, two Lasagne: $28.00), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest extends StoreScreenTestBase {

    /**
     * CurrentBooking is one shared instance, so without this reset a schedule, future flag, table
     * delivery type or address from one test would reach the next test's checkout.
     */
    @After
    public void forgetCheckout() {
        CurrentBooking booking = CurrentBooking.getInstance();
        booking.setSchedule(null);
        booking.setFutureOrder(false);
        booking.setDeliveryType(0);
        booking.setDeliveryLocation("", null);
    }

    @Test
    public void searchedAddressPromoCodeAndTheBackendsTotal() {
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.tvDeliveryAddress).performClick();
        // pickPlace waits until the search for "washi" has exactly one match and hands it back,
        // which sets both the shown address and the coordinates in CurrentBooking.
        pickPlace(checkout, nextStarted(checkout), "washi");
        assertEquals("Washington Square Park, Greenwich Village, New York, NY, USA", text(checkout, R.id.tvDeliveryAddress));
        assertEquals(40.7308, CurrentBooking.getInstance().getDeliveryLatLng().latitude, 0.0001);

        ((TextView) checkout.findViewById(R.id.etPromoCode)).setText("NOPE");
        checkout.findViewById(R.id.btnApplyPromo).performClick();
        // An unknown code leaves the total at $28.00; the toast does not show at once, so it is
        // waited for.
        waitUntil(() -> "This promo code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Total $28.00", text(checkout, R.id.tvInvoiceTotal));

        checkout.findViewById(R.id.tvOffers).performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        // The offers sheet is not looked up by tag, so the first DialogFragment the activity holds
        // is taken once one exists.
        waitUntil(() -> (sheet[0] = (DialogFragment) checkout.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null)) != null);
        RecyclerView offers = sheet[0].requireView().findViewById(R.id.rcvOffers);
        waitUntil(() -> offers.getAdapter() != null);
        // The sheet has not laid out its rows yet, so the list is given a size here before its
        // first row is used.
        layOutRows(offers);
        offers.getChildAt(0).findViewById(R.id.btnApplyPromo).performClick();
        // The first offer takes 10% off: 28.00 − 2.80 = 25.20, and its code is copied into the
        // promo field.
        waitUntil(() -> "Total $25.20".equals(text(checkout, R.id.tvInvoiceTotal)));
        assertEquals("PIZZA10", text(checkout, R.id.etPromoCode));
        assertEquals(25.2, CurrentBooking.getInstance().getTotalInvoiceAmount(), 0.001);
        // The backend stores the same discounted total on the cart, so the screen, CurrentBooking
        // and the server agree.
        assertEquals(25.2, backend.getState().getAsJsonObject("carts").getAsJsonObject(USER_ID)
                .getAsJsonObject("order_payment").get("total").getAsDouble(), 0.001);

        checkout.findViewById(R.id.tvDeliveryAddress).performClick();
        // A second search replaces the address after the promo was applied, and the order must
        // carry this later place.
        pickPlace(checkout, nextStarted(checkout), "union");
        LatLng picked = CurrentBooking.getInstance().getDeliveryLatLng();
        checkout.findViewById(R.id.btnPay).performClick();
        PaymentActivity payment = open(PaymentActivity.class, checkout);
        // Pay now is pressed only once the payment screen has chosen a gateway.
        waitUntil(() -> payment.selectedGateway != null);
        payment.findViewById(R.id.btnPayNow).performClick();
        // An empty cart id in CurrentBooking marks the order as placed.
        waitUntil(() -> CurrentBooking.getInstance().getCartId().isEmpty());
        JsonArray orders = backend.getState().getAsJsonArray("orders");
        // The newest order is the last entry in the backend's list.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // promo_payment holds the discount itself: 28.00 − 25.20 = 2.80.
        assertEquals(2.8, order.get("promo_payment").getAsDouble(), 0.001);
        // The destination is compared as the JSON text of the stored address, so its coordinates
        // must be exactly the ones picked, and the pickup must name the store.
        assertEquals("{\"address\":\"Union Square, Broadway, New York, NY, USA\",\"location\":[" + picked.latitude + ","
                + picked.longitude + "]} Pizza Corner", order.getAsJsonArray("destination_addresses").get(0) + " "
                + order.getAsJsonArray("pickup_addresses").get(0).getAsJsonObject().getAsJsonObject("user_details").get("name").getAsString());
    }

    @Test
    public void scheduledOrderWithoutATimeIsRefused() {
        // The address is set without coordinates before the checkout opens, and below a date is
        // picked but no time, so Pay is refused.
        CurrentBooking.getInstance().setDeliveryLocation("Union Square, Broadway, New York, NY, USA", null);
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.rbScheduleOrder).performClick();
        checkout.findViewById(R.id.tvScheduleDate).performClick();
        pickTomorrow();
        checkout.findViewById(R.id.btnPay).performClick();
        // The check runs on the click itself, so the toast is read without waiting.
        assertEquals("Please pick a time.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A table booked for tomorrow, change to bring ticked, paid in cash: the order has the booking
     * and its fee, the checkout's tick and no destination.
     */
    @Test
    public void tableIsBookedAtAStoreThatTakesBookingsAndPaidWithTheOrder() {
        CurrentBooking.getInstance().setDeliveryLocation("5 Elm Road", new LatLng(40.73, -73.99));
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.btnTableBooking).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView people = dialog.findViewById(R.id.rcvNoOfPeople);
        RecyclerView tables = dialog.findViewById(R.id.rcvTable);
        // The tables load from the backend, and the party-size row at position 1 must be bound
        // before it is tapped.
        waitUntil(() -> tables.getAdapter().getItemCount() == 3 && row(people, 1) != null);
        row(people, 1).performClick();
        // Tapping party size 2 reloads the tables; the text "2" on table row 1 shows that the
        // reload has reached the list.
        waitUntil(() -> row(tables, 1) != null && "2".equals(((TextView) row(tables, 1)).getText().toString()));
        row(tables, 1).performClick();
        dialog.findViewById(R.id.tvScheduleDate).performClick();
        pickTomorrow();
        dialog.findViewById(R.id.tvScheduleTime).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's listener store the time before the booking is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnBookTable).performClick();

        assertEquals("Table 2 for 2 people", text(checkout, R.id.tvTableBooking));
        // The booking fee is added to the cart: 28.00 + 2.00 = 30.00, as the invoice below lists.
        waitUntil(() -> "Total $30.00".equals(text(checkout, R.id.tvInvoiceTotal)));
        // Kept to prove that the order's start time is the booked one.
        long bookedAt = CurrentBooking.getInstance().getSchedule().getOrderStartAt();

        ((CompoundButton) checkout.findViewById(R.id.cbBringChange)).setChecked(true);
        checkout.findViewById(R.id.btnPay).performClick();
        PaymentActivity payment = open(PaymentActivity.class, checkout);
        waitUntil(() -> "$30.00".equals(text(payment, R.id.tvPayTotal)));
        TabLayout tabs = payment.findViewById(R.id.paymentTabsLayout);
        assertNotEquals(AppColors.themeColor, tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        payment.findViewById(R.id.btnPayNow).performClick();
        waitUntil(() -> CurrentBooking.getInstance().getCartId().isEmpty());
        JsonArray orders = backend.getState().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // JsonElement text keeps numbers and booleans bare and shows an empty array as [], while
        // table_id is read with getAsString to drop its quotes; this table order has delivery type
        // 3 and no destination.
        assertEquals("{3, tbl_2, 2, 2.0, true, []}", String.format("{%s, %s, %s, %s, %s, %s}", order.get("delivery_type"),
                order.get("table_id").getAsString(), order.get("no_of_persons"), order.get("booking_fees"), order.get("is_bring_change"),
                order.get("destination_addresses")));
        assertEquals(bookedAt, order.get("order_start_at").getAsLong());

        // The new order is reached through the orders list, as a user would reach it, from its
        // first current row.
        OrdersActivity lists = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView current = lists.findViewById(R.id.rcvCurrentOrder);
        waitUntil(() -> row(current, 0) != null);
        row(current, 0).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class, lists);
        detail.findViewById(R.id.btnInvoice).performClick();
        View invoice = sheet(detail, "invoice").requireView();
        RecyclerView lines = invoice.findViewById(R.id.rcvInvoice);
        // Row 2 must be bound before the loop reads each line's title and price.
        waitUntil(() -> row(lines, 2) != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getAdapter().getItemCount(); i++) {
            shown.append(text(row(lines, i), R.id.tvInvoiceTitle)).append(" ").append(text(row(lines, i), R.id.tvInvoicePrice)).append(", ");
        }
        // Each line is followed by ", " and the total comes last, so the lines read Items,
        // Delivery, Tax and Booking fee, then the total $30.00.
        assertEquals("Items $28.00, Delivery $0.00, Tax $0.00, Booking fee $2.00, $30.00", shown + text(invoice, R.id.tvOderTotal));
    }

    /**
     * A past table order's invoice leaves its delivery type in CurrentBooking; the next cart is
     * still a delivery, with no table and no fee.
     */
    @Test
    public void cartAfterAPastTableOrdersInvoiceChecksOutAsADelivery() {
        // The backend's last order becomes a table order before sign-in, so the orders list loads
        // it that way.
        JsonArray past = backend.getState().getAsJsonArray("orders");
        past.get(past.size() - 1).getAsJsonObject().addProperty("delivery_type", 3);
        signIn();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView history = orders.findViewById(R.id.rcvOrderHistory);
        // All four past orders must load, and layOutRows then binds the rows so row 0 can be
        // tapped.
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 4);
        layOutRows(history);
        row(history, 0).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class, orders);
        waitUntil(() -> detail.findViewById(R.id.btnInvoice).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btnInvoice).performClick();
        // Opening the invoice leaves delivery type 3 in CurrentBooking, and the wait proves this
        // before the new cart is checked out.
        waitUntil(() -> CurrentBooking.getInstance().getDeliveryType() == 3);

        CheckoutActivity checkout = openCheckout();
        // Even with type 3 left over, the checkout shows no table booking.
        assertEquals(View.GONE, checkout.findViewById(R.id.tvTableBooking).getVisibility());
        checkout.findViewById(R.id.btnPay).performClick();
        // A delivery needs an address, so the first Pay is refused.
        assertEquals("Please choose the delivery address.", ShadowToast.getTextOfLatestToast());
        CurrentBooking.getInstance().setDeliveryLocation("5 Elm Road", new LatLng(40.73, -73.99));
        checkout.findViewById(R.id.btnPay).performClick();
        PaymentActivity payment = open(PaymentActivity.class, checkout);
        // $28.00 is the cart alone, with no booking fee.
        waitUntil(() -> "$28.00".equals(text(payment, R.id.tvPayTotal)));
        payment.findViewById(R.id.btnPayNow).performClick();
        waitUntil(() -> CurrentBooking.getInstance().getCartId().isEmpty());
        // past is the backend's live list, so after the payment its last entry is the new order,
        // which must be a delivery (type 1).
        assertEquals(1, past.get(past.size() - 1).getAsJsonObject().get("delivery_type").getAsInt());
    }

    @Test
    public void cashQrFromTheSettingsShowsItsMessageOnTheCashPage() {
        // The flag is set in the backend's settings before the checkout opens, so it is part of
        // the answers the app receives.
        backend.getState().getAsJsonObject("settings").addProperty("is_cash_qr_enabled", true);
        CheckoutActivity checkout = openCheckout();
        // The address is set after the checkout opens but before Pay, which reads CurrentBooking
        // at click time.
        CurrentBooking.getInstance().setDeliveryLocation("5 Elm Road", new LatLng(40.73, -73.99));
        checkout.findViewById(R.id.btnPay).performClick();
        PaymentActivity payment = open(PaymentActivity.class, checkout);
        // The cash message view may not exist until the cash page is built, so the wait checks for
        // it before reading its text.
        waitUntil(() -> payment.findViewById(R.id.tvPayCashMessage) != null
                && text(payment, R.id.tvPayCashMessage).endsWith("$28.00 by QR code on delivery"));
    }

    /**
     * Store, add Funghi and Lasagne, cart, one more Lasagne, checkout with its total shown.
     */
    private CheckoutActivity openCheckout() {
        CartActivity cart = openCartWithFunghiAndLasagne();
        RecyclerView items = cart.findViewById(R.id.rcvCart);
        // Position 3 holds Lasagne, and raising it to 2 gives 9.00 + 2 × 9.50 = 28.00.
        click(items, 3, R.id.btnIncrease);
        waitUntil(() -> "Total $28.00".equals(text(cart, R.id.tvCartTotal)));
        cart.findViewById(R.id.btnCheckout).performClick();
        CheckoutActivity checkout = open(CheckoutActivity.class, cart);
        // The checkout's own total is waited for, so callers start from a loaded invoice.
        waitUntil(() -> "Total $28.00".equals(text(checkout, R.id.tvInvoiceTotal)));
        return checkout;
    }

    /**
     * Picks tomorrow in the open date picker.
     */
    private static void pickTomorrow() {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over at the end of a month or year, so the last day of a month
        // becomes the first day of the next.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH counts from 0, as updateDate expects, so it is passed unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date listener run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void partySizeTappedWhenTheTableSettingsFailedListsNoTables() {
        CheckoutActivity checkout = openCheckout();
        // Removing table_settings after the checkout has opened makes only the booking dialog's
        // request fail.
        backend.getState().remove("table_settings");
        checkout.findViewById(R.id.btnTableBooking).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView people = dialog.findViewById(R.id.rcvNoOfPeople);
        // The failed request must finish before the party size is tapped, so the tap meets the
        // state the failure left.
        waitForAnswers();
        waitUntil(() -> row(people, 1) != null);
        row(people, 1).performClick();
        // With no table settings, tapping a party size lists no tables at all.
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.rcvTable)).getAdapter().getItemCount());
    }
}
