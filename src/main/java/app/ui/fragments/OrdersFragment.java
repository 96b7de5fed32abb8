/*
 * Shows the signed-in user's orders in two tabs, current and past, each in its own RecyclerView.
 * Creating the view binds the views, registers the tab and click listeners, then requests current
 * orders. Selecting a tab swaps which list is visible, shows the filter icon only for past orders,
 * and requests that tab's orders again. Each response refills a list held by the fragment, newest
 * first, builds the adapter on first use and only notifies it afterwards, then shows or hides the
 * empty layout. Tapping a row opens the order detail screen.
 */
package app.ui.fragments;

import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;

import app.adapter.OrderHistoryAdapter;
import app.adapter.OrdersAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selnotro.user.HomeActivity;
import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.OrdersActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Order;
import com.selnotro.user.models.datamodels.OrderHistory;
import com.selnotro.user.models.responsemodels.OrderHistoryResponse;
import com.selnotro.user.models.responsemodels.OrdersResponse;
import com.selnotro.user.parser.ApiInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import api.ApiClient;
import app.parser.ResponseChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersFragment extends BaseTabFragment {

    /**
     * session and apiHelper are assigned in onCreateView, and compareDates and both fetch methods
     * read them, so none of those may run before the view is created.
     */
    public SessionManager session;
    public ResponseChecker apiHelper;

    private TabLayout orderTabs;
    private RecyclerView currentRecycler;
    private RecyclerView historyRecycler;
    private LinearLayoutCompat emptyLayout;
    private LinearLayout backHomeButton;
    private AppCompatImageView backButton;
    private AppCompatImageView filterButton;
    private OrdersAdapter currentOrdersAdapter;
    private OrderHistoryAdapter historyAdapter;

    /**
     * The update methods hand these same list instances to the adapters and later only notify
     * them, which is why responses refill them in place with clear and addAll.
     */
    private final ArrayList<Order> currentOrders = new ArrayList<>();
    private final ArrayList<OrderHistory> historyOrders = new ArrayList<>();
    View rootView;

    public static final class Factory {
        public static final OrdersFragment create() {
            return new OrdersFragment();
        }
    }

    public OrdersFragment() {
        super(R.layout.fragment_order);
    }

    /**
     * Delegates to compareDates, so history rows sort newest first, like current orders.
     */
    private int compareHistory(OrderHistory o1, OrderHistory o2) {
        return compareDates(o1.getCreatedAt(), o2.getCreatedAt());
    }

    // Orders newest first.
    private int compareDates(String startStr, String endStr) {
        // Both strings go through the API date format from apiHelper. Parsing end from the second
        // argument and comparing it to start reverses natural order: if o1 was created before o2,
        // end is later, compareTo returns a positive number, and o2 sorts ahead of o1.
        try {
            java.text.DateFormat format = this.apiHelper.apiDateFormat;
            java.util.Date end = format.parse(endStr);
            java.util.Date start = format.parse(startStr);
            return end.compareTo(start);
        } catch (ParseException e) {
            Logger.logError(OrdersActivity.class.getName(), e);
            // A string that fails to parse is logged and the pair counts as equal, so the sort
            // carries on instead of throwing.
            return 0;
        }
    }

    /**
     * History rows pass a null Order and only the row's id, with the history flag set, so the
     * detail screen has to work from the id.
     */
    private void onHistoryClicked(int position) {
        String orderId = historyAdapter.getItems().get(position).getId();
        openOrderDetail(null, orderId, true);
    }

    private void onCurrentOrderClicked(int position) {
        // NO_POSITION is passed when an item is no longer bound.
        if (position > RecyclerView.NO_POSITION) {
            // The position indexes the adapter's getFilteredOrders list, not currentOrders, so it
            // matches the rows the adapter shows.
            Order order = currentOrdersAdapter.getFilteredOrders().get(position);
            openOrderDetail(order, "", false);
        }
    }

    /**
     * All three extras are always set: current orders send the Order with an empty id, and history
     * sends a null Order with an id. The slide animation is applied after startActivity.
     */
    private void openOrderDetail(Order order, String orderId, boolean showHistory) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("isShowHistory", showHistory);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void refreshCurrentAdapter() {
        currentOrdersAdapter.notifyDataSetChanged();
    }

    private void refreshHistoryAdapter() {
        historyAdapter.notifyDataSetChanged();
    }

    private void setupTabs() {
        // Tab 0 is current orders and tab 1 past orders; onTabSelected relies on this order.
        orderTabs.addTab(orderTabs.newTab().setText(getResources().getString(R.string.text_current_orders)));
        orderTabs.addTab(orderTabs.newTab().setText(getResources().getString(R.string.text_past_orders)));

        orderTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    currentRecycler.setVisibility(View.VISIBLE);
                    historyRecycler.setVisibility(View.GONE);
                    // Every selection fetches again; reselecting a tab does nothing because
                    // onTabReselected is empty.
                    fetchCurrentOrders();
                    filterButton.setVisibility(View.GONE);
                } else {
                    currentRecycler.setVisibility(View.GONE);
                    historyRecycler.setVisibility(View.VISIBLE);
                    // Past orders are requested with empty start and end dates.
                    fetchOrderHistory("", "");
                    filterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateEmptyState() {
        boolean isEmpty;
        if (orderTabs.getSelectedTabPosition() == 0) {
            isEmpty = (currentOrdersAdapter == null || currentOrdersAdapter.getItemCount() <= 0);
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        } else {
            isEmpty = (historyAdapter == null || historyAdapter.getItemCount() <= 0);
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (currentOrdersAdapter!= null)
            currentRecycler.post(() -> refreshCurrentAdapter());
        if (historyAdapter != null)
            historyRecycler.post(() -> refreshHistoryAdapter());
    }

    private void setupClickListeners() {
        // Both buttons leave this screen by selecting the home item on HomeActivity's static
        // bottom navigation.
        backHomeButton.setOnClickListener(v -> HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_home));
        backButton.setOnClickListener(v -> HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_home));
        // Past orders are filtered by type and date range on the orders screen, which has the filters.
        filterButton.setOnClickListener(v -> startActivity(new Intent(activity, OrdersActivity.class)));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateCurrentList(ArrayList<Order> orders) {
        if (currentOrdersAdapter != null) {
            currentOrdersAdapter.notifyDataSetChanged();
            return;
        }
        currentOrdersAdapter = new OrdersAdapter(activity, orders, this::onCurrentOrderClicked);
        currentRecycler.setLayoutManager(new LinearLayoutManager(activity));
        currentRecycler.setAdapter(currentOrdersAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateHistoryList() {
        // Sorting happens before either branch, so a new or an existing adapter sees newest first.
        Collections.sort(historyOrders, this::compareHistory);

        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
            return;
        }
        historyRecycler.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new OrderHistoryAdapter(activity, historyOrders, this::onHistoryClicked);
        historyRecycler.setAdapter(historyAdapter);
    }

    private int compareCreatedAt(Order o1, Order o2) {
        return compareDates(o1.getCreatedAt(), o2.getCreatedAt());
    }

    private void fetchCurrentOrders() {
        // The request carries the session's server token and user id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("server_token", session.getServerToken());
        params.put("user_id", session.getUserId());
        ApiClient.getClient().create(ApiInterface.class).getOrders(params).enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                if (apiHelper.isSuccessful(response)) {
                    // Once apiHelper accepts the response, the list is cleared even if the body
                    // reports failure, so a failed body leaves the current tab empty.
                    currentOrders.clear();
                    if (response.body().isSuccess()) {
                        currentOrders.addAll(response.body().getOrderList());
                        Collections.sort(currentOrders, (o1, o2) -> compareCreatedAt(o1, o2));
                    }
                    updateCurrentList(currentOrders);
                    updateEmptyState();
                }
            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                Logger.logError("CURRENT_ORDER_FRAGMENT", t);
                // This request shows no progress dialog, yet a network failure still dismisses
                // one.
                AppUtils.dismissProgress();
            }
        });
    }

    private void fetchOrderHistory(String startDate, String endDate) {
        // The progress dialog is shown before the request and dismissed in both callbacks.
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("user_id", session.getUserId());
        params.put("server_token", session.getServerToken());
        ApiClient.getClient().create(ApiInterface.class).getOrdersHistory(params).enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                AppUtils.dismissProgress();
                if (apiHelper.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // Unlike current orders, history is cleared only when the body reports
                        // success; otherwise the previous entries stay, and are sorted again and
                        // shown.
                        historyOrders.clear();
                        historyOrders.addAll(response.body().getOrderList());
                    }
                    updateHistoryList();
                    updateEmptyState();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                Logger.logError(OrdersActivity.class.getName(), t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void bindViews(View view) {
        this.orderTabs = view.findViewById(R.id.orderTabs);
        this.currentRecycler = view.findViewById(R.id.rcvCurrentOrder);
        this.historyRecycler = view.findViewById(R.id.rcvOrderHistory);
        this.emptyLayout = view.findViewById(R.id.llEmpty);
        this.backHomeButton = view.findViewById(R.id.btnBackHome);
        this.backButton = view.findViewById(R.id.ivBack);
        this.filterButton = view.findViewById(R.id.ivFilter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The order matters: session and apiHelper are set and initialised before anything reads
        // them, views are bound before setupTabs and setupClickListeners use them, and the first
        // fetch comes last. Only the current tab is loaded here; history loads when its tab is
        // selected.
        rootView = layoutInflater.inflate(R.layout.fragment_order, viewGroup, false);
        session = SessionManager.getInstance(activity);
        apiHelper = ResponseChecker.getInstance();
        this.apiHelper.init(activity);
        bindViews(rootView);
        setupTabs();
        setupClickListeners();
        fetchCurrentOrders();
        return rootView;
    }
}
