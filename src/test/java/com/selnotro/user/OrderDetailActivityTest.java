/*
 * Drives the order detail screen under Robolectric against the backend provided by
 * BackendTestBase, and compares what the screen shows with what the backend's JSON state holds.
 * The screen is reached in three ways: by clicking a row on the orders list, by an intent carrying
 * an Order model, or by an intent carrying only an order id. Each test then clicks through the
 * screen's sheets and waits on conditions that span both the views and the backend state. The
 * order helper reads an order from that shared state under its lock. orderModel turns the same
 * JSON into the Order model the screen takes as an extra, so both sides of each assertion start
 * from one source.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selnotro.user.models.datamodels.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends BackendTestBase {

    @Before
    public void signInUser() {
        // Runs before each test, so every test here starts signed in.
        signIn();
    }

    @Test
    public void currentOrderShowsItemsAndItsInvoiceIsConfirmed() {
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView current = orders.findViewById(R.id.rcvCurrentOrder);
        // The wait needs both the adapter and a bound holder at position 1, because
        // findViewHolderForAdapterPosition returns null until the row exists and the click below
        // would then throw.
        waitUntil(() -> current.getAdapter() != null && current.findViewHolderForAdapterPosition(1) != null);
        current.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric only records the intent the click started, so the detail screen is built
        // explicitly from that intent.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup().get();
        RecyclerView items = detail.findViewById(R.id.rcvOrderItems);
        waitUntil(() -> items.getAdapter() != null);
        assertEquals(4, items.getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vpOrderImages)).getAdapter().getCount());

        detail.findViewById(R.id.btnInvoice).performClick();
        DialogFragment invoice = sheet(detail, "invoice");
        // The total is filled in after the sheet opens, so the test waits for the exact formatted
        // text instead of reading it once.
        waitUntil(() -> "$25.55".equals(((TextView) invoice.getView().findViewById(R.id.tvOderTotal)).getText().toString()));
        invoice.getView().findViewById(R.id.btnInvoiceSubmit).performClick();
        // Both parts matter: the backend flag shows the request arrived, and the sheet leaving
        // shows the screen handled the answer; only after that is the local response checked.
        waitUntil(() -> order("ord1").get("is_user_show_invoice").getAsBoolean() && !invoice.isAdded());
        assertTrue(detail.activeOrderResponse.isSubmitInvoice());
    }

    @Test
    public void editableOrdersCartIsChangedAndTheOrderUpdated() {
        // Passing the parsed model opens the screen without going through the list, with the same
        // data the backend holds for ord1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order", orderModel("ord1"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View edit = detail.findViewById(R.id.btnEditOrder);
        // The edit button becoming visible is taken as the sign that the order has loaded;
        // openEdit clicks it next.
        waitUntil(() -> edit.getVisibility() == View.VISIBLE);

        View cart = openEdit(detail);
        RecyclerView list = cart.findViewById(R.id.rcvCartProducts);
        laidOutRow(list, 1).findViewById(R.id.btnIncrease).performClick();
        laidOutRow(list, 3).findViewById(R.id.tvRemoveCartItem).performClick();
        // After one increase on row 1 and a removal on row 3, the total reads $28.50; the backend
        // should then show quantity 3 on the first item and a single order detail.
        assertEquals("Total $28.50", ((TextView) cart.findViewById(R.id.tvCartTotal)).getText().toString());
        cart.findViewById(R.id.btnUpdateOrder).performClick();

        // The update counts as finished once the order_edit fragment is gone, and the backend JSON
        // is read only after that.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("order_edit") == null);
        JsonObject margherita = order("ord1").getAsJsonArray("order_details").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(3, margherita.get("quantity").getAsInt());
        assertEquals(1, order("ord1").getAsJsonArray("order_details").size());
    }

    @Test
    public void orderEditLeftWithBackLeavesTheOrderAsTheBackendHasIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order", orderModel("ord1"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.btnEditOrder).getVisibility() == View.VISIBLE);
        View cart = openEdit(detail);
        String total = ((TextView) cart.findViewById(R.id.tvCartTotal)).getText().toString();
        RecyclerView list = cart.findViewById(R.id.rcvCartProducts);
        laidOutRow(list, 1).findViewById(R.id.btnIncrease).performClick();
        laidOutRow(list, 3).findViewById(R.id.tvRemoveCartItem).performClick();

        // Back goes through the dispatcher, as a user's back press would, so the editor closes
        // without the update button.
        detail.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("order_edit") == null);
        // The screen's order must still hold the values from before the edit: quantity 2 on the
        // first item and one item in the second detail, so changes made in the sheet never reached
        // it.
        assertEquals(2, detail.activeOrderResponse.getOrderDetails().get(0).getItems().get(0).getQuantity());
        assertEquals(1, detail.activeOrderResponse.getOrderDetails().get(1).getItems().size());
        // Reopening the editor must show the same total that was captured before the edits.
        assertEquals(total, ((TextView) openEdit(detail).findViewById(R.id.tvCartTotal)).getText().toString());
    }

    /**
     * Clicks edit, then waits until the order_edit fragment exists and has an inflated view;
     * without the second condition, requireView would throw.
     */
    private static View openEdit(OrderDetailActivity detail) {
        detail.findViewById(R.id.btnEditOrder).performClick();
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("order_edit") != null
                && detail.getSupportFragmentManager().findFragmentByTag("order_edit").getView() != null);
        return detail.getSupportFragmentManager().findFragmentByTag("order_edit").requireView();
    }

    /**
     * Forces a measure and layout at a fixed 480 by 1600 size, so the RecyclerView creates holders
     * for the positions that fit. Without this, findViewHolderForAdapterPosition returns null for
     * a list that has not been laid out, and it still does so for a position below that height.
     */
    private static View laidOutRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Uses a default Gson, so the Order model's field mapping decides what the screen receives;
     * for an unknown id, order returns null and Gson turns that into a null model.
     */
    private Order orderModel(String id) {
        return new com.google.gson.Gson().fromJson(order(id), Order.class);
    }

    @Test
    public void pastOrderStoreRatingIsSentAndZeroIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("isShowHistory", true).putExtra("order_id", "ord4");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View rateStore = detail.findViewById(R.id.btnRateStore);
        waitUntil(() -> rateStore.getVisibility() == View.VISIBLE);

        rateStore.performClick();
        DialogFragment feedback = sheet(detail, "feedback");
        View sheet = feedback.getView();
        assertEquals("Corner Bakery", ((TextView) sheet.findViewById(R.id.tvProviderNameFeedback)).getText().toString());
        // Submitting before any rating is set must be refused with the please-give-rating toast,
        // and the backend order must gain no store rating.
        sheet.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals(detail.getString(R.string.msg_plz_give_rating), ShadowToast.getTextOfLatestToast());
        assertFalse(order("ord4").has("user_rating_to_store"));

        ((RatingBar) sheet.findViewById(R.id.ratingBarFeedback)).setRating(4);
        // The wait for the rating of 4 covers both the backend field and the feedback sheet
        // closing.
        sheet.findViewById(R.id.btnSubmitFeedback).performClick();
        waitUntil(() -> order("ord4").has("user_rating_to_store") && !feedback.isAdded());
        assertEquals(4.0, order("ord4").get("user_rating_to_store").getAsDouble(), 0);
        // Once the store has been rated, the rate-store button is hidden.
        assertEquals(View.GONE, rateStore.getVisibility());
    }

    @Test
    public void invoiceConfirmationTheServerFailsLeavesTheInvoiceOpen() {
        // Reuses ProviderTrackSheetTest's helper to reach the detail screen of a current order.
        OrderDetailActivity detail = ProviderTrackSheetTest.openCurrentOrder(this);
        detail.findViewById(R.id.btnInvoice).performClick();
        DialogFragment invoice = sheet(detail, "invoice");
        // Pending answers are drained before the route is replaced, so no earlier request gets the
        // missing-handler answer.
        waitForAnswers();
        // Without a handler the path answers 404, which Retrofit gives with no body.
        backend.route("api/user/set_show_invoice", null);
        invoice.getView().findViewById(R.id.btnInvoiceSubmit).performClick();
        waitForAnswers();
        // A failed confirmation must keep the invoice sheet shown and the local submitted flag
        // false.
        assertTrue(invoice.isAdded());
        assertFalse(detail.activeOrderResponse.isSubmitInvoice());
    }

    /**
     * Scans the backend's live orders array for a matching _id while holding the state object's
     * monitor, so the scan never overlaps other code that synchronizes on it. It returns null when
     * no order matches, so a caller that chains get on the result would throw.
     */
    private JsonObject order(String id) {
        synchronized (backend.getState()) {
            for (com.google.gson.JsonElement order : backend.getState().getAsJsonArray("orders")) {
                if (order.getAsJsonObject().get("_id").getAsString().equals(id)) {
                    return order.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
