/*
 * Shows one order, loaded in one of two ways chosen from the intent. With "isShowHistory" set, the
 * past order's detail is fetched by "order_id". Otherwise the serialized "order" gives the title
 * and its live status is fetched. Each load stores its response in a public field, which the
 * sheets and fragments opened here read. The load then fills the status line, items and images,
 * and reveals the action buttons the response allows. Taps open the invoice, tracking or feedback
 * sheets, the chat, or a cart overlay for editing. After an edit, onOrderEdited removes that
 * overlay and loads the status again.
 */
package com.selnotro.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnotro.user.models.datamodels.CartProducts;
import com.selnotro.user.models.datamodels.Order;
import com.selnotro.user.models.responsemodels.ActiveOrderResponse;
import com.selnotro.user.models.responsemodels.OrderHistoryDetailResponse;
import com.selnotro.user.models.singleton.OrderEdit;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import app.adapter.ImagePagerAdapter;
import app.adapter.OrdersAdapter;
import app.adapter.ProductGroupAdapter;
import app.ui.fragments.CourierDetailFragment;
import app.ui.fragments.FeedbackSheet;
import app.ui.fragments.InvoiceFragment;
import app.ui.fragments.ProviderTrackSheet;
import app.util.AppUtils;
import app.util.Logger;
import fragments.CartFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One order: its status, items and images, and from here its invoice, the provider's tracking,
 * ratings and the chat. A current order (extra "order") loads its live state; a past one
 * ("isShowHistory", "order_id") loads its detail by id. The sheets read the public fields.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Decides which of the two response fields gets filled; only loadOrderStatus fills
     * activeOrderResponse and only loadHistoryDetail fills orderHistoryDetail.
     */
    public boolean isFromHistory;
    /**
     * Null when the screen was opened from history unless the caller also passed "order"; the
     * current-order path, openChat and the edit button read it.
     */
    public Order order;
    public ActiveOrderResponse activeOrderResponse;
    public OrderHistoryDetailResponse orderHistoryDetail;

    /**
     * The six action buttons start hidden and are revealed by the load callbacks, so what shows
     * always matches the last successful response.
     */
    private TextView statusView;
    private RecyclerView itemsList;
    private ViewPager imagesPager;
    private View rateStoreButton;
    private View rateProviderButton;
    private View trackButton;
    private View chatButton;
    private View invoiceButton;
    private View editOrderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initToolbar();
        isFromHistory = getIntent().getBooleanExtra("isShowHistory", false);
        order = (Order) getIntent().getSerializableExtra("order");
        statusView = findViewById(R.id.tvOrderStatus);
        itemsList = findViewById(R.id.rcvOrderItems);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        imagesPager = findViewById(R.id.vpOrderImages);
        invoiceButton = findViewById(R.id.btnInvoice);
        trackButton = findViewById(R.id.btnTrackProvider);
        rateStoreButton = findViewById(R.id.btnRateStore);
        rateProviderButton = findViewById(R.id.btnRateProvider);
        chatButton = findViewById(R.id.btnChat);
        editOrderButton = findViewById(R.id.btnEditOrder);
        // Hiding every button until a response arrives keeps taps away from handlers that read a
        // response field still null.
        for (View button : new View[]{invoiceButton, trackButton, rateStoreButton, rateProviderButton, chatButton, editOrderButton}) {
            button.setOnClickListener(this);
            button.setVisibility(View.GONE);
        }
        if (isFromHistory) {
            loadHistoryDetail(getIntent().getStringExtra("order_id"));
        } else {
            // A current order must come with "order", since its id and unique id are read before
            // any network call.
            setToolbarTitle(getString(R.string.text_order_number) + " #" + order.getUniqueId());
            loadOrderStatus();
        }
    }

    /**
     * Both endpoints take the same three keys: the session's server token and user id plus the
     * order id.
     */
    private HashMap<String, Object> sessionParams(String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", sessionManager.getServerToken());
        map.put("user_id", sessionManager.getUserId());
        map.put("order_id", orderId);
        return map;
    }

    /**
     * The live state of the current order: status, provider, items and images.
     */
    private void loadOrderStatus() {
        // The progress dialog is dismissed in both callbacks, so it closes on success, on an error
        // body and on a network failure.
        AppUtils.showProgress(this, false);
        ApiClient.getClient().create(ApiInterface.class).getOrderStatus(sessionParams(order.getId()))
                .enqueue(new Callback<ActiveOrderResponse>() {
                    @Override
                    public void onResponse(Call<ActiveOrderResponse> call, Response<ActiveOrderResponse> response) {
                        AppUtils.dismissProgress();
                        // An unsuccessful HTTP response leaves every button hidden and the status
                        // line unset.
                        if (responseChecker.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                activeOrderResponse = response.body();
                                // Delivery type 2 gets the courier detail fragment under the
                                // status; other types get none.
                                if (order.getDeliveryType() == 2) {
                                    showCourierDetail();
                                }
                                // For type 2 the status comes from the delivery status alone,
                                // through the adapter's text. For other types the larger of order
                                // and delivery status is used. With order status 5 and delivery
                                // status 19, for example, getStatusText gets 19 and shows the
                                // started-delivery message.
                                statusView.setText(order.getDeliveryType() == 2 ? OrdersAdapter.getDeliveryStatusText(OrderDetailActivity.this, activeOrderResponse.getDeliveryStatus())
                                        : getStatusText(Math.max(activeOrderResponse.getOrderStatus(), activeOrderResponse.getDeliveryStatus())));
                                showItems(activeOrderResponse.getOrderDetails(), activeOrderResponse.getCurrency(), activeOrderResponse.getImages());
                                // Tracking and rating the provider both need a provider, so both
                                // buttons follow its presence.
                                boolean hasProvider = activeOrderResponse.getProvider() != null;
                                trackButton.setVisibility(hasProvider ? View.VISIBLE : View.GONE);
                                rateProviderButton.setVisibility(hasProvider ? View.VISIBLE : View.GONE);
                                rateStoreButton.setVisibility(View.VISIBLE);
                                // The chat button is revealed only here, so openChat always finds
                                // activeOrderResponse set.
                                chatButton.setVisibility(View.VISIBLE);
                                // Editing is offered only when the backend marks the order
                                // editable.
                                editOrderButton.setVisibility(activeOrderResponse.isOrderEditable() ? View.VISIBLE : View.GONE);
                            } else {
                                // An error body's code and phrase are handed to
                                // AppUtils.handleError; nothing on screen is filled.
                                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), OrderDetailActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ActiveOrderResponse> call, Throwable t) {
                        // The buttons stay hidden after a failure, and nothing retries the call.
                        Logger.logError("ORDER_DETAIL", t);
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * A past order in full, by its id.
     */
    private void loadHistoryDetail(String orderId) {
        AppUtils.showProgress(this, false);
        ApiClient.getClient().create(ApiInterface.class).getOrderHistoryDetail(sessionParams(orderId))
                .enqueue(new Callback<OrderHistoryDetailResponse>() {
                    @Override
                    public void onResponse(Call<OrderHistoryDetailResponse> call, Response<OrderHistoryDetailResponse> response) {
                        AppUtils.dismissProgress();
                        if (responseChecker.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                orderHistoryDetail = response.body();
                                // The history detail carries the delivery type inside its order
                                // detail rather than in an order extra.
                                if (orderHistoryDetail.getOrderDetail().getDeliveryType() == 2) {
                                    showCourierDetail();
                                }
                                // History mode sets the title only here, once the unique id has
                                // arrived with the detail.
                                setToolbarTitle(getString(R.string.text_order_number) + " #" + orderHistoryDetail.getOrderDetail().getUniqueId());
                                // Only the order status is mapped here; the larger-of-two rule
                                // applies only to current orders.
                                statusView.setText(getStatusText(orderHistoryDetail.getOrderDetail().getOrderStatus()));
                                showItems(orderHistoryDetail.getCartDetail().getOrderDetails(), orderHistoryDetail.getCurrency(), orderHistoryDetail.getImages());
                                boolean hasProvider = orderHistoryDetail.getProviderDetail() != null;
                                trackButton.setVisibility(hasProvider ? View.VISIBLE : View.GONE);
                                rateProviderButton.setVisibility(hasProvider ? View.VISIBLE : View.GONE);
                                // A past order offers rating but never the chat or editing, since
                                // those buttons stay hidden in this path.
                                rateStoreButton.setVisibility(View.VISIBLE);
                            } else {
                                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), OrderDetailActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderHistoryDetailResponse> call, Throwable t) {
                        Logger.logError("ORDER_DETAIL", t);
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * After the order's items were changed: back to the detail, loaded again.
     */
    public void onOrderEdited() {
        // Removes the CartFragment overlay that the edit button added with a back stack entry. The
        // reload then shows the changed items and the new editable flag.
        getSupportFragmentManager().popBackStack();
        loadOrderStatus();
    }

    private void showItems(List<CartProducts> products, String currency, List<String> images) {
        // A null product list becomes an empty one, so the adapter always gets a list.
        itemsList.setAdapter(new ProductGroupAdapter(this, products == null ? new ArrayList<>() : products, currency));
        // The pager is revealed only with at least one image; otherwise its visibility is left as
        // the layout sets it.
        if (images != null && !images.isEmpty()) {
            imagesPager.setAdapter(new ImagePagerAdapter(this, new ArrayList<>(images), R.layout.item_order_image));
            imagesPager.setVisibility(View.VISIBLE);
        }
        // The invoice becomes reachable in both paths once the items are shown.
        invoiceButton.setVisibility(View.VISIBLE);
    }

    /**
     * A courier order's stops and photos, under its status.
     */
    private void showCourierDetail() {
        // replace, not add, so a second load (after an edit) swaps the fragment instead of
        // stacking another. commitNow applies it before the status text is set.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.courierDetailContainer, new CourierDetailFragment(), "courier_detail")
                .commitNow();
    }

    /**
     * The status line for an order status code (the larger of order and delivery status).
     */
    private String getStatusText(int status) {
        // Codes not listed, such as 0 or 1, fall to the waiting-for-store message. Several codes
        // share a message: 11, 13, 15 and 17 all read as picked up, and 103 reads as rejected.
        switch (status) {
            case 3:
                return getString(R.string.msg_store_accepted);
            case 5:
                return getString(R.string.msg_store_prepare_order);
            case 7:
            case 9:
                return getString(R.string.msg_store_ready_order);
            case 11:
            case 13:
            case 15:
            case 17:
                return getString(R.string.msg_delivery_man_picked_order);
            case 19:
                return getString(R.string.msg_delivery_man_started_delivery);
            case 21:
                return getString(R.string.msg_delivery_man_arrived_at_destination);
            case 25:
                return getString(R.string.msg_delivery_man_complete_delivery);
            case 103:
                return getString(R.string.msg_store_rejected);
            default:
                return getString(R.string.msg_wait_for_accept_order_by_store);
        }
    }

    /**
     * The store has been rated: the rating is sent, so its button goes.
     */
    public void setStoreRating(float rating) {
        // Hides the store rating button once the feedback sheet reports back.
        rateStoreButton.setVisibility(View.GONE);
    }

    /**
     * The provider has been rated: the rating is sent, so its button goes.
     */
    public void setProviderRating(float rating) {
        // Hides the provider rating button once the feedback sheet reports back.
        rateProviderButton.setVisibility(View.GONE);
    }

    private void openFeedback(boolean isStoreRating) {
        FeedbackSheet feedbackSheet = new FeedbackSheet();
        Bundle arguments = new Bundle();
        // One sheet serves both ratings; this flag tells it which one it is for.
        arguments.putBoolean("isStoreRating", isStoreRating);
        feedbackSheet.setArguments(arguments);
        feedbackSheet.show(getSupportFragmentManager(), "feedback");
    }

    /**
     * The chat with the order's store.
     */
    private void openChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        // The chat gets the order id and type "1" as a string. The receiver is the store id from
        // the live status response.
        intent.putExtra("order_id", order.getId());
        intent.putExtra("type", String.valueOf(1));
        // The live status response must be set here; only the current-order path reveals the chat
        // button.
        intent.putExtra("receiver_id", activeOrderResponse.getStoreId());
        intent.putExtra("title", order.getStoreName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnInvoice) {
            // InvoiceFragment and ProviderTrackSheet read the public order and response fields of
            // this screen.
            new InvoiceFragment().show(getSupportFragmentManager(), "invoice");
        } else if (id == R.id.btnTrackProvider) {
            new ProviderTrackSheet().show(getSupportFragmentManager(), "track");
        } else if (id == R.id.btnRateStore) {
            openFeedback(true);
        } else if (id == R.id.btnRateProvider) {
            openFeedback(false);
        } else if (id == R.id.btnEditOrder) {
            // The edit holder gets the order id, currency and a new list of the current items, so
            // adding or removing entries there leaves the response's own list as it was.
            OrderEdit.getInstance().setOrder(order.getId(), activeOrderResponse.getCurrency(),
                    new ArrayList<>(activeOrderResponse.getOrderDetails()));
            // The cart sits over the whole content with a back stack entry, so Back or
            // onOrderEdited returns to the detail.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CartFragment(), "order_edit")
                    .addToBackStack(null).commit();
        } else if (id == R.id.btnChat) {
            openChat();
        }
    }
}
