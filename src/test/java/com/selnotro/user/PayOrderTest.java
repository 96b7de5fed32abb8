/*
 * Follows checkout from a one-item cart to the payment screen and through each payment tab,
 * against the backend. openPayment adds one product on the store screen and builds the payment
 * screen from the intent checkout uses. selectTab switches to a gateway tab and waits until that
 * gateway's saved card is chosen. Tests then tap pay and read the outcome from the success sheet,
 * a toast, a dialog or the backend JSON. CurrentBooking is a singleton that outlives each test, so
 * the After method clears its courier items and invoice total.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnotro.user.models.singleton.CurrentBooking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.Date;

import app.dialog.CustomAlertDialog;
import app.dialog.VerifyPaymentDialog;
import app.parser.ResponseChecker;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends StoreScreenTestBase {

    @After
    public void forgetCourierOrder() {
        CurrentBooking.getInstance().getCourierItems().clear();
        CurrentBooking.getInstance().setTotalInvoiceAmount(0);
    }

    /**
     * A cart of one Lasagne ($9.50) from the store screen, then the payment screen as checkout
     * opens it, with its tabs.
     */
    private PaymentActivity openPayment() {
        StoreProductActivity store = openPizzaCorner();
        RecyclerView products = store.findViewById(R.id.rcvStoreProduct);
        // Row 4 of the store list is the product added; the quantity text turning to "1" shows the
        // cart accepted it.
        row(products, 4).findViewById(R.id.tvAddItem).performClick();
        waitUntil(() -> "1".equals(text(row(products, 4), R.id.tvItemQuantity)));
        Intent intent = new Intent(store, PaymentActivity.class).putExtra("PAYMENT_ACTIVITY", true)
                .putExtra("delivery_type", 1).putExtra("is_bring_change", false).putExtra("delivery_note", "");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // A non-null selectedGateway is taken as the sign that the screen has loaded its gateways.
        waitUntil(() -> payment.selectedGateway != null);
        return payment;
    }

    private static PaymentActivity selectTab(PaymentActivity payment, int tab, String cardGateway) {
        // Requests still in flight are drained, so the tab is selected on a fully loaded screen.
        waitForAnswers();
        ((TabLayout) payment.findViewById(R.id.paymentTabsLayout)).getTabAt(tab).select();
        // Matching the saved card's payment id to the gateway id passed in proves that the tab's
        // own card was picked.
        waitUntil(() -> payment.savedCard != null && payment.savedCard.getPaymentId().equals(cardGateway));
        return payment;
    }

    private static DialogFragment successSheet(PaymentActivity payment) {
        // Waits until an OrderSuccessDialog has an inflated view, then returns the first such
        // fragment.
        waitUntil(() -> payment.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof bottomsheets.OrderSuccessDialog && fragment.getView() != null));
        return (DialogFragment) payment.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof bottomsheets.OrderSuccessDialog).findFirst().get();
    }

    /**
     * Takes the last entry of the orders array, which these tests treat as the order just placed.
     */
    private JsonObject lastOrder() {
        JsonArray orders = backend.getState().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void cashPaymentPlacesTheOrderClearsTheCartAndListsItWithTheBackendTotal() {
        PaymentActivity payment = openPayment();
        CompoundButton bringChange = payment.findViewById(R.id.swBringChange);
        waitUntil(() -> bringChange.isShown());
        // Checking the switch must send is_bring_change true with the order, which the backend
        // check below confirms.
        bringChange.setChecked(true);
        payment.findViewById(R.id.btnPayNow).performClick();

        DialogFragment sheet = successSheet(payment);
        // A placed order empties the local cart id and removes this user's cart from the backend.
        assertEquals("", CurrentBooking.getInstance().getCartId());
        assertFalse(backend.getState().getAsJsonObject("carts").has(USER_ID));
        assertTrue(lastOrder().get("is_bring_change").getAsBoolean());
        sheet.getView().findViewById(R.id.btnViewOrders).performClick();
        OrdersActivity orders = open(OrdersActivity.class, payment);
        RecyclerView current = orders.findViewById(R.id.rcvCurrentOrder);
        // The current list grows to 3, and row 0 must be the new order.
        waitUntil(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 3 && row(current, 0) != null);
        // created_at is parsed as an ISO instant and formatted with the app's own time and day
        // formats, so the expected text uses the same patterns and zone as the row.
        Date placed = Date.from(Instant.parse(lastOrder().get("created_at").getAsString()));
        // The time text carries a leading space, which the expectation reproduces.
        assertEquals(" " + ResponseChecker.getInstance().timeFormat.format(placed), text(row(current, 0), R.id.tvTime));
        assertTrue(text(row(current, 0), R.id.tvOrderDate).startsWith(ResponseChecker.getInstance().dayFormat.format(placed)));
        row(current, 0).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class, orders);
        detail.findViewById(R.id.btnInvoice).performClick();
        DialogFragment invoice = sheet(detail, "invoice");
        // An invoice total of $9.50 equals the single item's price, so the listed order uses the
        // backend's total.
        waitUntil(() -> "$9.50".equals(((TextView) invoice.getView().findViewById(R.id.tvOderTotal)).getText().toString()));
    }

    @Test
    public void cardPaymentEndsUnpaidWithItsMessageAndNoOrder() {
        // Tab 1 with its gateway's saved card; the order count is recorded before paying.
        PaymentActivity payment = selectTab(openPayment(), 1, "586f7db95847c8704f537bd5");
        int orders = backend.getState().getAsJsonArray("orders").size();
        payment.findViewById(R.id.btnPayNow).performClick();
        waitUntil(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // A card payment that ends cancelled must add no order and must leave the user's cart in
        // the backend.
        assertEquals(orders, backend.getState().getAsJsonArray("orders").size());
        assertTrue(backend.getState().getAsJsonObject("carts").has(USER_ID));
    }

    @Test
    public void walletThatCoversTheTotalPaysACardOrder() {
        PaymentActivity payment = openPayment();
        // The user's is_use_wallet flag is set in the backend after the screen has opened and
        // before paying.
        backend.getState().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("is_use_wallet", true);
        selectTab(payment, 1, "586f7db95847c8704f537bd5").findViewById(R.id.btnPayNow).performClick();
        successSheet(payment);
        // A wallet of 25.5 less the 9.50 order leaves 16.0, which shows the wallet covered the
        // whole total.
        assertEquals(16.0, backend.getState().getAsJsonArray("users").get(0).getAsJsonObject().get("wallet").getAsDouble(), 0.001);
    }

    @Test
    public void gatewayAskingForADetailGetsItAndItsProcessorDeclines() {
        signIn();
        // A default card of the tab-2 gateway is added to the backend before the screen loads, so
        // selectTab can find it.
        backend.getState().getAsJsonObject("cards").getAsJsonArray(USER_ID).add(new JsonParser().parse("{\"_id\": \"card-ps\","
                + " \"payment_id\": \"613602def1d028b84bf85ae6\", \"payment_method\": \"AUTH_1\", \"last_four\": \"4081\","
                + " \"card_type\": \"Visa\", \"is_default\": true}"));
        PaymentActivity payment = selectTab(openPayment(), 2, "613602def1d028b84bf85ae6");
        payment.findViewById(R.id.btnPayNow).performClick();
        // The gateway asks for a detail through VerifyPaymentDialog; a PIN is entered and
        // confirmed, and the processor's decline arrives as a toast.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerifyPaymentDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPin)).setText("123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogAlertRight).performClick();
        waitUntil(() -> "Payment declined by the card's processor".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unavailableItemShowsTheDialogThatGoesHome() {
        PaymentActivity payment = openPayment();
        // The first item of the second product group is removed from the backend's store data
        // after the cart was filled, so the cart now refers to an item that no longer exists.
        backend.getState().getAsJsonObject("store_products").getAsJsonObject("str_pizza").getAsJsonArray("products")
                .get(1).getAsJsonObject().getAsJsonArray("items").remove(0);
        payment.findViewById(R.id.btnPayNow).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // The alert names the missing item at the end of its message.
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogAlertMessage)).getText().toString().endsWith("Lasagne"));
        dialog.rightButton.performClick();
        // The dialog's right button leads to HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
    }

    @Test
    public void geideaPaymentTheServerFailsClosesTheProgress() {
        PaymentActivity payment = openPayment();
        waitForAnswers();
        ((TabLayout) payment.findViewById(R.id.paymentTabsLayout)).getTabAt(3).select();
        // Tab 3 selects a different gateway, and the wait compares the selected gateway's id with
        // it.
        waitUntil(() -> payment.selectedGateway.getId().equals("64d1f7974ea36792624a29a7"));
        // Without a handler the path answers 404; a handler that throws drops the connection.
        backend.route("api/user/pay_order_payment", null);
        payment.findViewById(R.id.btnPayNow).performClick();
        // Even with a 404 answer, the progress indicator must close.
        waitUntil(() -> !progressShowing());

        backend.route("api/user/pay_order_payment", request -> {
            throw new IllegalStateException("server down");
        });
        // Under Robolectric's shadowed clock this advances time by a second between the two taps.
        SystemClock.sleep(1000);
        payment.findViewById(R.id.btnPayNow).performClick();
        // A dropped connection, a different failure path from the 404, must also close the
        // progress indicator.
        waitUntil(() -> !progressShowing());
    }
}
