/*
 * Exercises the orders screen: its current and history lists, the date-range filter sheet, the
 * type filters in the menu, back navigation and the highlight on changed orders. Tests build the
 * activity, wait for both adapters to hold loaded data, and then act through clicks, menu items or
 * pickDate, which drives the platform date picker dialog. Several tests edit the backend's JSON
 * state directly and then pause and resume the activity so it loads the lists again. Their
 * expectations therefore depend on the order of these steps: load, filter, change the backend,
 * reload.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnotro.user.models.datamodels.OrderHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.adapter.OrderHistoryAdapter;
import app.adapter.OrdersAdapter;

@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest extends BackendTestBase {

    @Before
    public void signInUser() {
        signIn();
    }

    @Test
    public void listsOrdersNewestFirstAndFiltersByDatesAndType() {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView current = activity.findViewById(R.id.rcvCurrentOrder);
        RecyclerView history = activity.findViewById(R.id.rcvOrderHistory);
        // Waiting until history holds 4 entries, not merely until an adapter exists, means the
        // assertions below see loaded data.
        waitUntil(() -> current.getAdapter() != null && history.getAdapter() != null && history.getAdapter().getItemCount() == 4);
        assertEquals(2, current.getAdapter().getItemCount());
        // The history list must run newest first; this exact id order is what checks it.
        assertEquals(Arrays.asList("ord7", "ord4", "ord3", "ord5"), ids(((OrderHistoryAdapter) history.getAdapter()).getItems()));

        activity.findViewById(R.id.ivFilter).performClick();
        // The sheet's root view is reached through its apply button, because the dialog is only
        // available as the latest dialog.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tvHistoryApply).getRootView();
        // A range of 1 to 30 November 2026 leaves ord3 as the only history entry.
        pickDate(sheet.findViewById(R.id.tvFromDate), 1);
        pickDate(sheet.findViewById(R.id.tvToDate), 30);
        sheet.findViewById(R.id.tvHistoryApply).performClick();
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("ord3", ((OrderHistoryAdapter) history.getAdapter()).getItems().get(0).getId());

        // The courier item filters both lists: one current order remains and the history list
        // becomes empty.
        shadowOf(activity).clickMenuItem(R.id.item_courier);
        waitUntil(() -> current.getAdapter().getItemCount() == 1);
        assertEquals("ord2", ((OrdersAdapter) current.getAdapter()).getFilteredOrders().get(0).getId());
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void pastOrdersFilterOnTheOrdersTabOpensTheFiltersAndAHalfRangeIsRefused() {
        HomeActivity home = openProfileTab();
        home.findViewById(R.id.nav_orders).performClick();
        TabLayout tabs = home.findViewById(R.id.orderTabs);
        // Tab index 1 is the past-orders tab; its filter icon starts the orders screen, which is
        // built here from that intent.
        tabs.selectTab(tabs.getTabAt(1));
        home.findViewById(R.id.ivFilter).performClick();
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class, nextStarted(home)).setup().get();

        activity.findViewById(R.id.ivFilter).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tvHistoryApply).getRootView();
        pickDate(sheet.findViewById(R.id.tvFromDate), 1);
        // Only a from date is set, so applying must be refused with the select-valid-date toast.
        sheet.findViewById(R.id.tvHistoryApply).performClick();
        assertEquals(activity.getString(R.string.msg_plz_select_valid_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filteredCurrentOrdersShowTheReloadedOrders() {
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class).setup();
        RecyclerView current = controller.get().findViewById(R.id.rcvCurrentOrder);
        RecyclerView history = controller.get().findViewById(R.id.rcvOrderHistory);
        // The filter waits for both lists.
        waitUntil(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 2 && history.getAdapter() != null);
        // The courier filter cuts the current list from 2 rows to 1.
        shadowOf(controller.get()).clickMenuItem(R.id.item_courier);
        waitUntil(() -> current.getAdapter().getItemCount() == 1);

        // A deep copy of the second stored order, renamed ord7, is appended under the state lock;
        // copying it keeps whatever makes it pass the courier filter, so the filtered list should
        // grow to 2 after the reload.
        synchronized (backend.getState()) {
            JsonArray orders = backend.getState().getAsJsonArray("orders");
            JsonObject parcel = orders.get(1).getAsJsonObject().deepCopy();
            parcel.addProperty("_id", "ord7");
            orders.add(parcel);
        }
        // Pause and resume make the screen reload, and the filter must then apply to the reloaded
        // list rather than the old one.
        controller.pause().resume();
        waitUntil(() -> current.getAdapter().getItemCount() == 2);
    }

    @Test
    public void filterBeforeTheListsLoadIsIgnored() {
        // With the backend stopped, neither list ever loads.
        backend.stop();
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.item_store);
        // Choosing a filter before any data exists must leave the empty-state image shown instead
        // of failing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivEmpty).getVisibility());
    }

    @Test
    public void backClosesTheListsOrGoesHomeAfterACompletedOrder() {
        OrdersActivity plain = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        // Without the extra, back simply finishes the screen.
        plain.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(plain.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class)
                .putExtra("is_from_complete_order", true);
        OrdersActivity afterOrder = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        // With is_from_complete_order set, back starts HomeActivity instead.
        afterOrder.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted(afterOrder).getComponent().getClassName());
    }

    /**
     * Opens the field's date picker and sets that day of November 2026.
     */
    private static void pickDate(View field, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 10 is November.
        picker.updateDate(2026, 10, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the positive button run before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects ids in adapter order, so the ordering assertion compares a plain list.
     */
    private static List<String> ids(List<OrderHistory> orders) {
        List<String> ids = new ArrayList<>();
        for (OrderHistory order : orders) {
            ids.add(order.getId());
        }
        return ids;
    }

    @Test
    public void anOrderNoLongerChangedLosesTheHighlightOfItsRow() {
        // ord1 is held by reference into the state, so flipping its flag later changes the same
        // object the backend serves; the first change happens before the activity exists, so it
        // needs no lock.
        JsonObject ord1 = backend.getState().getAsJsonArray("orders").get(0).getAsJsonObject();
        ord1.addProperty("is_order_change", true);
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class).setup();
        RecyclerView current = controller.get().findViewById(R.id.rcvCurrentOrder);
        RecyclerView history = controller.get().findViewById(R.id.rcvOrderHistory);
        // The filter waits for both lists.
        waitUntil(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 2 && history.getAdapter() != null);
        // The store filter leaves ord1 as the only current order.
        shadowOf(controller.get()).clickMenuItem(R.id.item_store);
        waitUntil(() -> current.getAdapter().getItemCount() == 1);
        layOutRows(current);
        // A changed order's row gets the edit-order color as a ColorDrawable background.
        assertEquals(controller.get().getColor(R.color.color_app_edit_order),
                ((ColorDrawable) row(current, 0).getBackground()).getColor());

        synchronized (backend.getState()) {
            ord1.addProperty("is_order_change", false);
        }
        controller.pause().resume();
        waitForAnswers();
        layOutRows(current);
        // After a reload with the flag false, the row must have no background at all, not merely a
        // different color.
        assertNull(row(current, 0).getBackground());
    }

    @Test
    public void fromPickerOpenedAgainEndsAtThePickedToDate() {
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        activity.findViewById(R.id.ivFilter).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tvHistoryApply).getRootView();
        // To is picked before From; reopening the From picker must then cap its maximum date at
        // the chosen To date, 30 Nov 2026.
        pickDate(sheet.findViewById(R.id.tvToDate), 30);
        pickDate(sheet.findViewById(R.id.tvFromDate), 1);
        sheet.findViewById(R.id.tvFromDate).performClick();
        long max = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        assertEquals("30 Nov 2026", DateFormats.displayDateFormat.format(new Date(max)));
    }
}
