/*
 * Shows the user's current orders and order history in two lists. A menu filters both lists by
 * order kind, and a bottom sheet reloads the history between two picked dates. Each resume fetches
 * both lists over Retrofit, and each response is sorted newest first into a field list and handed
 * to an adapter built once; updateEmptyState then picks which of the two sections, or the empty
 * view, is shown. The sheet's date pickers write into a shared Calendar and the
 * fromDateMillis/toDateMillis fields, which Apply turns into request dates. Tapping a row opens
 * OrderDetailActivity, with the order object for current orders and with the id for history.
 */
package com.selnotro.user;

import app.adapter.OrderHistoryAdapter;
import app.adapter.OrdersAdapter;
import api.ApiClient;
import app.util.AppColors;
import app.util.AppUtils;
import app.util.Logger;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.models.datamodels.Order;
import com.selnotro.user.models.datamodels.OrderHistory;
import com.selnotro.user.models.responsemodels.OrderHistoryResponse;
import com.selnotro.user.models.responsemodels.OrdersResponse;
import com.selnotro.user.parser.ApiInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersActivity extends BaseActivity implements BaseActivity.RefreshListener {
    private RecyclerView rcvCurrentOrder;
    private RecyclerView rcvOrderHistory;
    private ImageView ivFilter;
    private OrdersAdapter currentOrderAdapter;
    private OrderHistoryAdapter orderHistoryAdapter;
    private DatePickerDialog.OnDateSetListener fromDateListener;
    private DatePickerDialog.OnDateSetListener toDateListener;
    private CustomFontEditTextView tvFromDate;
    private CustomFontEditTextView tvToDate;
    /**
     * Shared by both date listeners and by resetDateFilter. Each pick clears it before setting the
     * day, so the stored millis are the picked day at midnight in the default time zone.
     */
    private Calendar calendar;
    private final ArrayList<Order> orders = new ArrayList<>();
    private final ArrayList<OrderHistory> orderHistory = new ArrayList<>();
    /**
     * Today's day, month and year, read once in initFilterListeners. Both pickers open on this
     * date, whatever was picked before.
     */
    private int dayOfMonth;
    private int month;
    private int year;
    /**
     * Set by the matching date listener and cleared by resetDateFilter; they decide whether each
     * picker is bounded by the other picked date.
     */
    private boolean isFromDateSelected;
    private boolean isToDateSelected;
    /**
     * Millis of the picked "from" date, or 0 if none is picked. toDateMillis holds the "to" date
     * the same way. Apply needs both to be above 0.
     */
    private long fromDateMillis;
    private long toDateMillis;
    private LinearLayout llCurrentOrder;
    private LinearLayout llHistory;
    private LinearLayout llEmptyView;
    /**
     * The filter sheet last built. showFilterDialog builds a new one on each open while none is
     * showing.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_orders));
        // The tinted filter icon becomes the toolbar overflow icon, so the order-kind menu from
        // onCreateOptionsMenu opens from it; requireNonNull throws if the drawable can't be
        // loaded.
        Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter);
        Objects.requireNonNull(icon).setTint(AppColors.tintColor);
        toolbar.setOverflowIcon(icon);
        bindViews();
        initFilterListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches this screen as refresh listener while paused; onResume attaches it again.
        setRefreshListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRefreshListener(this);
        // Both lists are reloaded on every resume, for example on return from order detail, and
        // the history is fetched without a date range.
        loadCurrentOrders();
        loadOrderHistory("", "");
    }

    protected void bindViews() {
        rcvCurrentOrder = (RecyclerView) findViewById(R.id.rcvCurrentOrder);
        rcvOrderHistory = (RecyclerView) findViewById(R.id.rcvOrderHistory);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        llCurrentOrder = (LinearLayout) findViewById(R.id.llCurrentOrder);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        llEmptyView = (LinearLayout) findViewById(R.id.ivEmpty);
        // Until the first response arrives only the empty view shows; updateEmptyState changes
        // this later.
        llCurrentOrder.setVisibility(View.GONE);
        llHistory.setVisibility(View.GONE);
        llEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    protected void initFilterListeners() {
        ivFilter.setOnClickListener(this);
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        // The lambda parameters shadow the year/month/dayOfMonth fields, so those fields keep
        // today's date.
        fromDateListener = (dateField, year, month, dayOfMonth) -> {
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            fromDateMillis = calendar.getTimeInMillis();
            isFromDateSelected = true;
            tvFromDate.setText(DateFormats.displayDateFormat.format(calendar.getTime()));
        };
        toDateListener = (dateField, year, month, dayOfMonth) -> {
            // This shares the calendar with the "from" listener. toDateMillis keeps the "to"
            // date, which showFromDatePicker then uses as its max.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            toDateMillis = calendar.getTimeInMillis();
            isToDateSelected = true;
            tvToDate.setText(DateFormats.displayDateFormat.format(calendar.getTime()));
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filter_order, menu);
        // Each title is rewrapped in a span that colours the whole text black.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
            item.setTitle(s);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (currentOrderAdapter == null || orderHistoryAdapter == null) {
            // Nothing to filter until both lists have loaded.
            return super.onOptionsItemSelected(item);
        }
        // Each item runs both adapters' filters with a fixed key string, empty for all. The
        // filters finish asynchronously and then call filterListener, which recomputes which
        // sections show.
        if (id == R.id.item_all) {
            currentOrderAdapter.getFilter().filter("", filterListener);
            orderHistoryAdapter.getFilter().filter("", filterListener);
        } else if (id == R.id.item_courier) {
            currentOrderAdapter.getFilter().filter(String.valueOf(2), filterListener);
            orderHistoryAdapter.getFilter().filter(String.valueOf(2), filterListener);
        } else if (id == R.id.item_store) {
            currentOrderAdapter.getFilter().filter(String.valueOf(1), filterListener);
            orderHistoryAdapter.getFilter().filter(String.valueOf(1), filterListener);
        } else if (id == R.id.item_table_reservation) {
            currentOrderAdapter.getFilter().filter(String.valueOf(3), filterListener);
            orderHistoryAdapter.getFilter().filter(String.valueOf(3), filterListener);
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadOrderHistory(String beginDate, String endDate) {
        // Both callback paths dismiss this progress dialog.
        AppUtils.showProgress(this, false);
        HashMap<String, Object> map = new HashMap<>();
        // Empty strings ask for unfiltered history; Apply passes formatted dates instead.
        map.put("start_date", beginDate);
        map.put("end_date", endDate);
        map.put("user_id", sessionManager.getUserId());
        map.put("server_token", sessionManager.getServerToken());
        Call<OrderHistoryResponse> call = ApiClient.getClient().create(ApiInterface.class).getOrdersHistory(map);
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                AppUtils.dismissProgress();
                if (responseChecker.isSuccessful(response)) {
                    // If the body reports failure the old history is kept, but it is still
                    // re-sorted and the sections are refreshed.
                    if (response.body().isSuccess()) {
                        orderHistory.clear();
                        orderHistory.addAll(response.body().getOrderList());
                    }
                    updateHistoryList();
                    updateEmptyState();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable error) {
                Logger.logError(OrdersActivity.class.getName(), error);
                AppUtils.dismissProgress();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the current orders, not the history.
        loadCurrentOrders();
    }

    private void loadCurrentOrders() {
        HashMap<String, Object> qMap = new HashMap<>();
        qMap.put("server_token", sessionManager.getServerToken());
        qMap.put("user_id", sessionManager.getUserId());
        Call<OrdersResponse> ordersCall = ApiClient.getClient().create(ApiInterface.class).getOrders(qMap);
        ordersCall.enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                if (responseChecker.isSuccessful(response)) {
                    // The list is cleared before the success flag is checked, so a body reporting
                    // failure leaves the current orders empty.
                    orders.clear();
                    if (response.body().isSuccess()) {
                        orders.addAll(response.body().getOrderList());
                        Collections.sort(orders, (o1, o2) -> compareOrders(o1, o2));
                    }
                    setupCurrentOrdersAdapter(orders);
                    updateEmptyState();
                }
            }

            private int compareOrders(Order o1, Order o2) {
                return compareDates(o1.getCreatedAt(), o2.getCreatedAt());
            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable error) {
                Logger.logError("CURRENT_ORDER_FRAGMENT", error);
                AppUtils.dismissProgress();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateEmptyState() {
        // The empty view shows unless at least one adapter exists and has items. Counts are taken
        // after any filter, so a filter that matches nothing in either list brings the empty view
        // back.
        llEmptyView.setVisibility((currentOrderAdapter != null && currentOrderAdapter.getItemCount() > 0) || (orderHistoryAdapter != null && orderHistoryAdapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
        llCurrentOrder.setVisibility(currentOrderAdapter != null && currentOrderAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        llHistory.setVisibility(orderHistoryAdapter != null && orderHistoryAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        // The notify calls are posted to each RecyclerView's queue, so they run later on the main
        // thread and not inside the current callback.
        if (currentOrderAdapter != null)
            rcvCurrentOrder.post(() -> currentOrderAdapter.notifyDataSetChanged());
        if (orderHistoryAdapter != null)
            rcvOrderHistory.post(() -> orderHistoryAdapter.notifyDataSetChanged());
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened after completing an order, back goes to the home screen
        // instead of the previous one.
        if (getIntent().getBooleanExtra("is_from_complete_order", false))
            goToHomeActivity();
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Both adapters' filters share this listener, so one menu choice runs it twice; the count is
     * ignored.
     */
    private final Filter.FilterListener filterListener = count -> onFilterApplied(count);

    private void onFilterApplied(int count) {
        updateEmptyState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFilter)
            showFilterDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateHistoryList() {
        // The list is sorted before the adapter is created or notified, so even the first bind is
        // newest first.
        Collections.sort(orderHistory, (o1, o2) -> compareHistory(o1, o2));
        if (orderHistoryAdapter != null) {
            orderHistoryAdapter.notifyDataSetChanged();
        } else {
            rcvOrderHistory.setLayoutManager(new LinearLayoutManager(this));
            // Built once from the orderHistory field; later loads refill that list and only notify
            // the adapter.
            orderHistoryAdapter = new OrderHistoryAdapter(this, orderHistory, this::onHistoryItemClick);
            rcvOrderHistory.setAdapter(orderHistoryAdapter);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setupCurrentOrdersAdapter(ArrayList<Order> orders) {
        if (currentOrderAdapter != null) {
            currentOrderAdapter.notifyDataSetChanged();
        } else {
            // Built once from the orders field, which loadCurrentOrders always passes; later loads
            // refill that list and only notify.
            currentOrderAdapter = new OrdersAdapter(this, orders, this::onCurrentOrderClick);
            rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(this));
            rcvCurrentOrder.setAdapter(currentOrderAdapter);
        }
    }

    private int compareHistory(OrderHistory o1, OrderHistory o2) {
        return compareDates(o1.getCreatedAt(), o2.getCreatedAt());
    }

    // Newer dates sort first
    private int compareDates(String date1, String date2) {
        try {
            // Compares the second date to the first. For example, if date1 is later the result is
            // negative and date1 sorts first.
            return DateFormats.serverDateFormat.parse(date2).compareTo(DateFormats.serverDateFormat.parse(date1));
        } catch (ParseException p) {
            Logger.logError(OrdersActivity.class.getName(), p);
        }
        return 0;
    }

    private void onHistoryItemClick(int position) {
        // History rows open by id only, with a null order; the position indexes the adapter's own
        // items.
        openOrderDetail(null, orderHistoryAdapter.getItems().get(position).getId(), true);
    }

    private void openOrderDetail(Order order, String orderId, boolean isShowHistory) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order", order);
        // Current orders pass the order object and an empty id; history passes a null order and
        // its id.
        intent.putExtra("isShowHistory", isShowHistory);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void onCurrentOrderClick(int position) {
        // Negative positions are ignored. The index is into the filtered list, so it matches the
        // row shown after a filter.
        if (position > -1)
            openOrderDetail(currentOrderAdapter.getFilteredOrders().get(position), "", false);
    }

    private void showFilterDialog() {
        // A second open while the sheet shows does nothing. Otherwise a new sheet is built, and
        // tvFromDate/tvToDate are rebound to its views so the date listeners write into the
        // visible sheet.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            return;
        }
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.setContentView(R.layout.dialog_history_filter);
        tvFromDate = bottomSheetDialog.findViewById(R.id.tvFromDate);
        tvToDate = bottomSheetDialog.findViewById(R.id.tvToDate);
        tvFromDate.setOnClickListener(this::onFromDateClick);
        tvToDate.setOnClickListener(this::onToDateClick);
        bottomSheetDialog.findViewById(R.id.tvHistoryReset).setOnClickListener(this::onResetFilterClick);
        bottomSheetDialog.findViewById(R.id.tvHistoryApply).setOnClickListener(this::onApplyFilterClick);
        bottomSheetDialog.findViewById(R.id.btnNegative).setOnClickListener(this::onDismissFilterClick);
        // Widens the sheet's window to the full width.
        bottomSheetDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheetDialog.show();
    }

    private void onDismissFilterClick(View view) {
        bottomSheetDialog.dismiss();
    }

    private void onFromDateClick(View view) {
        showFromDatePicker();
    }

    private void onToDateClick(View view) {
        showToDatePicker();
    }

    private void onResetFilterClick(View view) {
        // Clears the picked dates and reloads the full history; the sheet stays open.
        resetDateFilter();
        loadOrderHistory("", "");
    }

    private void onApplyFilterClick(View view) {
        // Both dates must be picked. For example, a "from" date alone shows a toast and keeps the
        // sheet open.
        if (fromDateMillis > 0 && toDateMillis > 0) {
            String beginDate = DateFormats.requestDateFormat.format(new Date(fromDateMillis));
            String endDate = DateFormats.requestDateFormat.format(new Date(toDateMillis));
            loadOrderHistory(beginDate, endDate);
            // The reset comes after the dates are formatted for the request, so the next sheet
            // starts with nothing picked.
            resetDateFilter();
            bottomSheetDialog.dismiss();
        } else {
            AppUtils.showToast(getResources().getString(R.string.msg_plz_select_valid_date), this);
        }

    }

    private void resetDateFilter() {
        isFromDateSelected = false;
        isToDateSelected = false;
        // Needs the views bound by showFilterDialog; only the sheet's buttons reach this method.
        tvToDate.setText(getResources().getString(R.string.text_to));
        tvFromDate.setText(getResources().getString(R.string.text_from));
        fromDateMillis = 0;
        toDateMillis = 0;
        // Puts the shared calendar back to now.
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    private void showToDatePicker() {
        // Opens on the date from initFilterListeners, not on an earlier pick.
        DatePickerDialog datePicker = new DatePickerDialog(this, toDateListener, year, month, dayOfMonth);
        datePicker.setTitle(getResources().getString(R.string.text_select_to_date));
        // The "to" date can't be after now, nor before a picked "from" date.
        if (isFromDateSelected) {
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePicker.getDatePicker().setMinDate(fromDateMillis);
        } else {
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePicker.show();
    }

    private void showFromDatePicker() {
        DatePickerDialog datePicker = new DatePickerDialog(this, fromDateListener, year, month, dayOfMonth);
        datePicker.setTitle(getResources().getString(R.string.text_select_from_date));
        // The max is the picked "to" date. Without one, the max is now.
        if (isToDateSelected) datePicker.getDatePicker().setMaxDate(toDateMillis);
        else datePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePicker.show();
    }

    public interface PositionListener {
        void onPositionSelected(int position);
    }

    /**
     * Told which row of the current orders (as filtered) was tapped.
     */
    public interface OrderClickListener {
        void onOrderClick(int position);
    }
}
