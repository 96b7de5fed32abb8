/*
 * Opens a courier order from the signed-in user's current orders and checks its detail screen. The
 * status must match the list row, and the courier fragment must list the order's stops, numbered
 * from 1, and its one photo. A tapped photo must open in a dialog pager.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adapter.OrdersAdapter;
import com.selnotro.user.models.datamodels.Order;

@RunWith(RobolectricTestRunner.class)
public class CourierDetailFragmentTest extends BackendTestBase {

    @Test
    public void courierOrderDetailShowsItsStopsAndOpensItsPhoto() {
        signIn();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView current = orders.findViewById(R.id.rcvCurrentOrder);
        // Both current orders must be loaded and the second row bound, so whichever row holds the
        // courier order can be clicked.
        waitUntil(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 2
                && current.findViewHolderForAdapterPosition(1) != null);
        List<Order> list = ((OrdersAdapter) current.getAdapter()).getFilteredOrders();
        // The test does not fix the list's order, so the courier order ord2 is found by id in the
        // adapter's filtered list and its position is used.
        int courier = "ord2".equals(list.get(0).getId()) ? 0 : 1;
        View row = current.findViewHolderForAdapterPosition(courier).itemView;
        row.performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup().get();

        // The courier fragment is added after the detail loads, so the test waits for it by its
        // tag.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("courier_detail") != null);
        assertEquals(((TextView) row.findViewById(R.id.tvOrderStatus)).getText().toString(),
                ((TextView) detail.findViewById(R.id.tvOrderStatus)).getText().toString());
        Fragment courierDetail = detail.getSupportFragmentManager().findFragmentByTag("courier_detail");
        RecyclerView stops = courierDetail.getView().findViewById(R.id.rcvCourierAddress);
        RecyclerView photos = courierDetail.getView().findViewById(R.id.rcvCourierImages);
        // Stops and photos load separately, and both lists must bind before their rows are read.
        waitUntil(() -> stops.findViewHolderForAdapterPosition(2) != null && photos.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, stops.getAdapter().getItemCount());
        View last = stops.findViewHolderForAdapterPosition(2).itemView;
        // Stops are numbered from 1, so the third stop shows "3".
        assertEquals("3", ((TextView) last.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("3 Pine Court", ((TextView) last.findViewById(R.id.tvDeliveredAddress)).getText().toString());
        assertEquals(1, photos.getAdapter().getItemCount());

        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCourier).performClick();
        // The photo dialog holds a ViewPager as the first child of its content, and its single
        // page matches the order's one photo.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(1, ((ViewPager) content.getChildAt(0)).getAdapter().getCount());
    }
}
