/*
 * Runs the checkout and wallet screen for the current booking. It fetches the payment gateways the
 * server allows, builds one tab per known gateway, and shows the wallet balance with a switch that
 * applies it to the invoice total. Pay Now may first check item availability, then
 * proceedWithPayment picks a flow by the selected gateway's id: payOrder for cash and saved cards,
 * or payOrderViaServer, which opens a hosted page in a WebView; each flow ends in createOrder or a
 * socket event. With isWalletPayment set, the same flows top up the wallet and then refetch the
 * balance. The socket, selectedGateway, isWalletPayment, amountToPay and the Stripe instance are
 * shared across these asynchronous callbacks.
 */
package com.selnotro.user;

import app.util.AppColors;
import app.util.AppUtils;
import app.util.Logger;
import app.util.SocketManager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PaymentPagerAdapter;
import app.dialog.CustomAlertDialog;
import app.dialog.VerificationDialog;
import app.dialog.VerifyPaymentDialog;
import app.ui.fragments.CardsFragment;
import app.ui.fragments.CashPaymentFragment;
import app.ui.fragments.CheckoutBaseFragment;
import app.ui.fragments.CreditCardFragment;
import app.ui.fragments.FeedbackSheet;
import fragments.GatewayPaymentFragment;
import app.ui.fragments.GeideaFragment;

import com.google.android.material.tabs.TabLayout;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Card;
import com.selnotro.user.models.datamodels.CreateOrderDetail;
import com.selnotro.user.models.datamodels.PaymentGateway;
import com.selnotro.user.models.datamodels.UnavailableItems;
import com.selnotro.user.models.responsemodels.CheckAvailableItemResponse;
import com.selnotro.user.models.responsemodels.GeideaPaymentResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.PaymentGatewayResponse;
import com.selnotro.user.models.responsemodels.PaymentResponse;
import com.selnotro.user.models.singleton.CurrentBooking;
import com.selnotro.user.parser.ApiInterface;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.payments.paymentlauncher.PaymentLauncher;
import com.stripe.android.payments.paymentlauncher.PaymentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import bottomsheets.OrderSuccessDialog;

import listeners.OnSingleClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import app.parser.ResponseChecker;
import io.socket.emitter.Emitter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sessions, the booking singleton, responseChecker, TAG and the toolbar helpers are not declared
 * here and are inherited through BaseActivity.
 */
public class PaymentActivity extends BaseActivity {
  /**
   * Read from the "delivery_type" extra in payment mode, defaulting to 1. The value 1 makes Pay
   * Now check item availability first. The value 2 adds store_delivery_id in payOrder, and
   * vehicle_id plus courier item parts in createOrder. Outside payment mode it stays at the int
   * default 0.
   */
  private int deliveryType;

  private AppCompatImageView backButton;
  private AppCompatImageView historyButton;
  private CustomFontTextView userNameText;
  private AppCompatImageView addWalletButton;
  private SocketManager socketManager;
  private LinearLayoutCompat mainView;
  private VerificationDialog addWalletDialog;
  /**
   * Rebuilt on each successful gateway fetch. When cash mode is on, a local cash entry with id "0"
   * comes first, followed by the server's gateways in server order. Tab titles are matched against
   * these names to set selectedGateway.
   */
  public List<PaymentGateway> paymentGateways;
  /**
   * Taken from the "PAYMENT_ACTIVITY" extra. True means checkout: Pay Now and the cash tab are
   * shown and a socket event creates the order. False means the screen only manages the wallet.
   */
  private boolean isPaymentActivityMode;
  private CustomAlertDialog unavailableItemsDialog;
  /**
   * Sent as is_bring_change by payOrderViaServer, by payOrder's order details and by createOrder.
   * The intent's own extra is kept apart in isBringChangeFromIntent.
   */
  public boolean isBringChange = false;
  public boolean isBringChangeFromIntent = false;

  /**
   * Set only by selectGatewayByName when a tab is selected. While it is null, proceedWithPayment,
   * payOrder and addWalletAmount do nothing.
   */
  public PaymentGateway selectedGateway;
  private String deliveryNote;
  private LinearLayoutCompat webViewLayout;
  private WebView paymentWebView;
  /**
   * Set to true when a wallet top-up starts and to false when an order payment starts. The socket
   * listener, the Stripe result and sendPayStackDetails read it later to decide between refreshing
   * the balance and creating an order, so it must be set before the request that leads to those
   * callbacks.
   */
  private boolean isWalletPayment;
  /**
   * The top-up amount parsed in addWalletAmount. It is sent as "amount" by the wallet requests and
   * by sendPayStackDetails during a wallet payment.
   */
  private Double amountToPay;

  private View walletLayout;
  private SwitchCompat walletSwitch;
  private CustomFontTextView walletAmountText;
  private CustomFontTextView addWalletAmountText;
  private TabLayout paymentTabs;
  private ViewPager paymentViewPager;
  private LinearLayout payNowButton;
  private CustomFontTextView payTotalText;
  private CustomFontTextView payMessageText;
  private CustomFontTextView addCardButton;
  private LinearLayout addPaymentMethodLayout;
  private CustomFontTextView emptyPaymentText;

  /**
   * Built once by setupTabs. Later gateway fetches keep the existing tabs. It is null until the
   * first fetch that returns at least one gateway, so tab-dependent code must not run before then.
   */
  private PaymentPagerAdapter pagerAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only stripeKeyId is restored; everything else is fetched again below.
    restoreState(savedInstanceState);

    setContentView(R.layout.activity_payment);
    // Both view-binding calls must run before initListeners and setupTabListener, which attach
    // listeners to these views.
    bindViews();
    setToolbarTitle(getResources().getString(R.string.text_payments));
    bindPaymentViews();
    initListeners();
    setupTabListener();
    // This must follow initListeners. The fetch reads payNowButton's visibility to decide whether
    // to send the cart's city id, and that visibility is set from the intent there.
    fetchPaymentGateways();
    if (!sessionManager.isGuestUser())
      setToolbarRightIcon3(R.drawable.ic_history_time, this);

    // Guests get neither the history icon nor the wallet panel.
    if (sessionManager.isGuestUser()) {
      walletLayout.setVisibility(View.GONE);
    }
    socketManager = SocketManager.getInstance();
    // The connection is opened here because listenOrderSocket and the socket-success methods
    // register listeners only if the socket is already connected; otherwise they silently skip.
    socketManager.connect();
    System.out.println("currr>>>" + currentBooking.getCountry());
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    saveState(outState);
    super.onSaveInstanceState(outState);
  }
  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onDestroy() {
    // The socket is shared: it keeps no listener of a closed payment screen.
    if (socketManager != null && socketManager.getSocket() != null) socketManager.getSocket().off();
    super.onDestroy();
  }

  /**
   * Runs before paying when deliveryType is 1. It posts the cart id and, for scheduled orders, the
   * schedule fields. Only a non-null, empty unavailable list continues to proceedWithPayment; a
   * null list also opens the unavailable-items dialog, which then names no items.
   */
  private void checkItemsAvailability() {
    AppUtils.showProgress(this, false);
    HashMap<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("cart_id", currentBooking.getCartId());

    // Scheduled orders send one start time, or two plus the table id when the schedule is a time
    // range.
    if (currentBooking.isFutureOrder()) {
      paramsMap.put("is_schedule_order", ApiClient.createRequestBody(currentBooking.isFutureOrder()));
      if (currentBooking.getSchedule().isTimeRange()) {
        paramsMap.put("order_start_at",
            ApiClient.createRequestBody(currentBooking.getSchedule().getOrderStartAt()));
        paramsMap.put("order_start_at2",
            ApiClient.createRequestBody(currentBooking.getSchedule().getOrderStartAt2()));
        if (currentBooking.isTableBooking()) {
          paramsMap.put("table_id", ApiClient.createRequestBody(currentBooking.getTableId()));
        }
      } else {
        paramsMap.put("order_start_at",
            ApiClient.createRequestBody(currentBooking.getSchedule().getOrderStartAt()));
      }
    }

    ApiClient.getClient()
        .create(ApiInterface.class)
        .checkAvailableItem(paramsMap)
        .enqueue(new Callback<CheckAvailableItemResponse>() {
          @Override public void onResponse(Call<CheckAvailableItemResponse> call,
              Response<CheckAvailableItemResponse> response) {
            AppUtils.dismissProgress();
            if (responseChecker.isSuccessful(response)) {
              if (Objects.requireNonNull(response.body()).isSuccess()) {
                if (response.body().getUnavailableItems() != null
                    && response.body().getUnavailableItems().isEmpty()) {
                  // Nothing is unavailable, so payment continues with whatever gateway is
                  // selected.
                  proceedWithPayment();
                } else {
                  showUnavailableItems(response.body().getUnavailableItems(),response.body().getUnavailableProducts());
                }

              } else {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    PaymentActivity.this);
              }
            }
          }

          // A network failure only hides progress and logs; the user stays on the screen and can
          // press Pay Now again.
          @Override public void onFailure(Call<CheckAvailableItemResponse> call, Throwable t) {
            AppUtils.dismissProgress();
            Logger.logError(TAG, t);
          }
        });
  }

  /**
   * Picks the payment flow by the selected gateway's id. "0" is the local cash entry and pays
   * through payOrder with the cash flag. The id whose tab is GeideaFragment goes to
   * payOrderViaServer. The CreditCardFragment id and the CardsFragment id both need a saved card
   * for that gateway before calling payOrder. Any other id, such as the one shown with
   * GatewayPaymentFragment, falls through and does nothing.
   */
  public void proceedWithPayment() {
    if (selectedGateway != null) {
      switch (selectedGateway.getId()) {
        case "0": //cash
          payOrder(true, false);
          break;
        case "64d1f7974ea36792624a29a7": //geidea
          payOrderViaServer();
          break;
        case "586f7db95847c8704f537bd5": //stripe
          String errorMessage;
          // selectedGateway came from the selected tab's title, so the fragment at that position
          // is the CreditCardFragment built for this gateway in setupTabs.
          if (((CreditCardFragment) pagerAdapter.getFragment(
              paymentTabs.getSelectedTabPosition())).cards.isEmpty()) {
            errorMessage = getResources().getString(R.string.msg_plz_add_card_first);
          } else {
            // savedCard is a public field that this class never assigns. Its payment id must equal
            // the gateway id; a card chosen under the other card tab does not match, and the user
            // is asked to select a card.
            if (savedCard.getPaymentId().equals(selectedGateway.getId())) {
              // isStripe is true, so payOrder adds order_details and may confirm a payment intent
              // with Stripe.
              payOrder(false, true);
              return;
            }

            errorMessage = getResources().getString(R.string.error_select_card_first);
          }
          AppUtils.showToast(errorMessage, this);
          break;
        case "613602def1d028b84bf85ae6":
          String paystackErrorMessage;
          // This branch works like the CreditCardFragment branch above but reads cards from
          // CardsFragment. It pays without order details and without the Stripe step.
          if (((CardsFragment) pagerAdapter.getFragment(paymentTabs.getSelectedTabPosition()))
              .cards.isEmpty()) {
            paystackErrorMessage = getResources().getString(R.string.msg_plz_add_card_first);
          } else {
            if (savedCard.getPaymentId().equals(selectedGateway.getId())) {
              payOrder(false, false);
              return;
            }
            paystackErrorMessage = getResources().getString(R.string.error_select_card_first);
          }
          AppUtils.showToast(paystackErrorMessage, this);
          break;
      }
    }
  }

  /**
   * Tops up the wallet through the GeideaFragment gateway. It asks the server for a payment id for
   * amountToPay, then loads the hosted checkout page with that id as the query string. When the
   * socket event for the user's room arrives, isWalletPayment is still true, so the listener
   * refetches gateways and the balance instead of creating an order.
   */
  private void startGeideaWalletPayment() {
    isWalletPayment = true;
    AppUtils.showProgress(this, false);
    HashMap<String, Object> paramsMap = new HashMap<>();
    // The type value 7 is the same one sent by the gateway fetch and the other wallet requests.
    paramsMap.put("type", 7);
    paramsMap.put("user_id", sessionManager.getUserId());
    paramsMap.put("server_token", sessionManager.getServerToken());
    paramsMap.put("payment_id", selectedGateway.getId());
    paramsMap.put("amount", amountToPay);

    ApiClient.getClient()
        .create(ApiInterface.class)
        .getGeideaPaymentIntentWallet(paramsMap)
        .enqueue(new Callback<GeideaPaymentResponse>() {
          @Override public void onResponse(Call<GeideaPaymentResponse> call,
              Response<GeideaPaymentResponse> response) {
            AppUtils.dismissProgress();
            if (responseChecker.isSuccessful(response)) {
              if (Objects.requireNonNull(response.body()).isSuccess()) {
                String payment_id = response.body().getPaymentId();
                System.out.println("PAYMENT_ID>>>>>>>" + payment_id);
                String paymentUrl = "https://www.merchant.geidea.net/hpp/checkout/?" + payment_id;
                // The socket listener is registered before the page opens, so the completion event
                // cannot arrive before someone is listening for it.
                listenOrderSocket();
                loadPaymentWebView(paymentUrl);
              } else {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    PaymentActivity.this);
              }
            }
          }

          @Override public void onFailure(Call<GeideaPaymentResponse> call, Throwable t) {
            AppUtils.dismissProgress();
            Logger.logError(PaymentActivity.class.getSimpleName(), t);
          }
        });
  }

  /**
   * Starts an order payment through the hosted page for the GeideaFragment gateway. It posts a
   * hand-built JSON body with the order details and, on success, opens the checkout page for the
   * returned payment id. The order itself is created later, when the user-room socket event
   * arrives and listenOrderSocket calls createOrder.
   */
  private void payOrderViaServer() {
    isWalletPayment = false;
    AppUtils.showProgress(this, false);
    JSONObject params = new JSONObject();
    try {
      params.put("delivery_type", deliveryType);
      params.put("is_payment_mode_cash", false);
      JSONObject paramsOrderDetail = new JSONObject();
      paramsOrderDetail.put("delivery_note", deliveryNote);
      paramsOrderDetail.put("delivery_type", deliveryType);
      paramsOrderDetail.put("delivery_user_name",
          sessionManager.getFirstName() + " " + sessionManager.getLastName());
      paramsOrderDetail.put("delivery_user_phone",
          sessionManager.getCountryPhoneCode() + sessionManager.getPhoneNumber());
      paramsOrderDetail.put("is_allow_contactless_delivery",
          currentBooking.isAllowContactLessDelivery());
      paramsOrderDetail.put("is_bring_change", isBringChange);
      // Non-scheduled orders send 0 for both start times. A scheduled order sends both times only
      // when it is a time range; a scheduled single-time order sends neither field here.
      if (currentBooking.isFutureOrder()) {
        if (currentBooking.getSchedule().isTimeRange()) {
          paramsOrderDetail.put("order_start_at", currentBooking.getSchedule().getOrderStartAt());
          paramsOrderDetail.put("order_start_at2", currentBooking.getSchedule().getOrderStartAt2());
        }
      }else{
        paramsOrderDetail.put("order_start_at", 0);
        paramsOrderDetail.put("order_start_at2", 0);
      }
      params.put("order_details", paramsOrderDetail);
      params.put("order_payment_id", currentBooking.getOrderPaymentId());
      params.put("payment_id", selectedGateway.getId());
      params.put("server_token", sessionManager.getServerToken());
      params.put("store_delivery_id", CurrentBooking.getInstance().getSelectedDeliveryId());
      // The session token is sent under both server_token and token.
      params.put("token", sessionManager.getServerToken());
      params.put("user_id", sessionManager.getUserId());

      // This request sends a raw application/json body, unlike the form-map calls elsewhere, so
      // order_details arrives as a nested object.
      ApiClient.getClient().create(ApiInterface.class).payOrderPaymentJson(
              RequestBody.create(MediaType.parse("application/json"), params.toString()))
          .enqueue(new Callback<ResponseBody>() {
            @Override public void onFailure(Call<ResponseBody> call, Throwable anError) {
              Logger.logError("PAYMENT_ACTIVITY", anError);
              AppUtils.dismissProgress();
            }

            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> body) {
              AppUtils.dismissProgress();
              if (!body.isSuccessful()) return; // an HTTP error, as the library's onError: nothing more
              try {
                JSONObject response = new JSONObject(body.body().string());
                System.out.println("newrespp>>>>" + response.toString());
                // A body with success false is ignored; progress was already dismissed, so the
                // user just stays on the payment screen.
                if (response.getBoolean("success")) {
                  String payment_id = response.getString("payment_id");
                  System.out.println("PAYMENT_ID>>>>>>>" + payment_id);
                  String paymentUrl = "https://www.merchant.geidea.net/hpp/checkout/?" + payment_id;
                  listenOrderSocket();
                  loadPaymentWebView(paymentUrl);
                }
              } catch (JSONException | IOException e) {
                // A body that is not valid JSON, or lacks success or payment_id, or cannot be
                // read, surfaces as an unchecked exception on the callback thread.
                throw new RuntimeException(e);
              }
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * The final step of an order payment: it asks the server to create the order from the cart.
   * isContactlessDisabled forces contactless delivery off; payOrder passes its cash flag here, so
   * a cash payment gives false whatever the booking says. On success it starts a fresh cart token,
   * empties the cart and schedule, and shows the success sheet.
   */
  private void createOrder(int deliveryType, String intentId, boolean isContactlessDisabled) {
    AppUtils.showProgress(this, false);
    HashMap<String, RequestBody> params = new HashMap<>();
    params.put("server_token", ApiClient.createRequestBody(sessionManager.getServerToken()));
    params.put("user_id", ApiClient.createRequestBody(sessionManager.getUserId()));
    params.put("cart_id", ApiClient.createRequestBody(currentBooking.getCartId()));
    params.put("delivery_type", ApiClient.createRequestBody(deliveryType));
    // Every call in this class passes an empty intent id.
    params.put("payment_intent_id", ApiClient.createRequestBody(intentId));
    params.put("order_payment_id", ApiClient.createRequestBody(currentBooking.getOrderPaymentId()));
    params.put("is_allow_contactless_delivery",
        ApiClient.createRequestBody(isContactlessDisabled ? false : currentBooking.isAllowContactLessDelivery()));

    // Delivery type 2 adds the vehicle here and the courier items as extra request parts below;
    // other types send no item parts.
    if (2 == deliveryType) {
      params.put("vehicle_id", ApiClient.createRequestBody(currentBooking.getVehicleId()));
    }

    if (currentBooking.isFutureOrder()) {
      params.put("is_schedule_order", ApiClient.createRequestBody(currentBooking.isFutureOrder()));
      if (currentBooking.getSchedule().isTimeRange()) {
        params.put("order_start_at",
            ApiClient.createRequestBody(currentBooking.getSchedule().getOrderStartAt()));
        params.put("order_start_at2",
            ApiClient.createRequestBody(currentBooking.getSchedule().getOrderStartAt2()));
        if (currentBooking.isTableBooking()) {
          params.put("table_id", ApiClient.createRequestBody(currentBooking.getTableId()));
        }
      } else {
        params.put("order_start_at",
            ApiClient.createRequestBody(currentBooking.getSchedule().getOrderStartAt()));
      }
    }

    params.put("is_bring_change", ApiClient.createRequestBody(isBringChange));

    ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

    Call<IsSuccessResponse> call;
    if (2 == deliveryType) {
      call = api.createOrder(params,
          ApiClient.toCourierItemParts(CurrentBooking.getInstance().getCourierItems()));
    } else {
      call = api.createOrder(params, null);
    }

    call.enqueue(new Callback<IsSuccessResponse>() {
      @Override public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
        AppUtils.dismissProgress();
        if (responseChecker.isSuccessful(response)) {
          if (response.body().isSuccess()) {
            AppUtils.showMessage(response.body().getStatusPhrase(), PaymentActivity.this);
            // A new random cart token means the next cart is not tied to the order just placed.
            sessionManager.setCartUniqueToken(AppUtils.randomString());
            currentBooking.clearCart();
            currentBooking.setSchedule(null);
            showOrderSuccess();
          } else {
            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                PaymentActivity.this);
          }
        }
      }

      @Override public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
        Logger.logError("PAYMENT_ACTIVITY", t);
        AppUtils.dismissProgress();
      }
    });
  }

  /**
   * Reads the launch extras that switch between checkout and wallet-only mode and wires the header
   * buttons. In wallet-only mode, deliveryType, deliveryNote and the bring-change extra are never
   * read.
   */
  private void initListeners() {
    if (getIntent() != null) {
      isPaymentActivityMode = getIntent().getExtras().getBoolean("PAYMENT_ACTIVITY");
      if (isPaymentActivityMode) {
        payNowButton.setVisibility(View.VISIBLE);
        // Without the extra, delivery type 1 is assumed, which turns on the availability check in
        // onClick.
        deliveryType = getIntent().getExtras().getInt("delivery_type", 1);
        isBringChangeFromIntent = getIntent().getExtras().getBoolean("is_bring_change");
        deliveryNote = getIntent().getExtras().getString("delivery_note");
      } else {
        payNowButton.setVisibility(View.GONE);
      }
    }

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    historyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openWalletHistory();
      }
    });

    userNameText.setText("Hi " + sessionManager.getFirstName() + ",");
    addWalletButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showAddWalletDialog();
      }
    });
  }

  /**
   * Asks the server which gateways apply to the booking's country, city and location, and fetches
   * the wallet state. The cart's city id is sent only while Pay Now is visible, that is in
   * checkout mode; otherwise an empty string is sent. Each success rebuilds paymentGateways, sets
   * the wallet switch from the server, and recomputes the amounts shown.
   */
  private void fetchPaymentGateways() {
    AppUtils.showProgress(this, false);
    HashMap<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("server_token", sessionManager.getServerToken());
    paramsMap.put("user_id", sessionManager.getUserId());
    paramsMap.put("country", currentBooking.getCountry());
    paramsMap.put("country_code", currentBooking.getCountryCode());
    paramsMap.put("country_code_2", currentBooking.getCountryCode2());
    paramsMap.put("latitude", currentBooking.getPaymentLatitude());
    paramsMap.put("longitude", currentBooking.getPaymentLongitude());
    paramsMap.put("city1", currentBooking.getCity1());
    paramsMap.put("city2", currentBooking.getCity2());
    paramsMap.put("city3", currentBooking.getCity3());
    paramsMap.put("city_code", currentBooking.getCityCode());
    paramsMap.put("type", 7);
    paramsMap.put("city_id", payNowButton.getVisibility() == View.VISIBLE ?
                                                                           currentBooking.getCartCityId() : "");

    ApiClient.getClient()
        .create(ApiInterface.class)
        .getPaymentGateway(paramsMap)
        .enqueue(new Callback<PaymentGatewayResponse>() {
          @Override public void onResponse(Call<PaymentGatewayResponse> call,
              Response<PaymentGatewayResponse> response) {
            AppUtils.dismissProgress();
            if (responseChecker.isSuccessful(response)) {
              if (response.body().isSuccess()) {
                paymentGateways = new ArrayList<>();
                // The switch is set before updateWalletAmount below, which reads isChecked to
                // decide whether the wallet reduces the total.
                walletSwitch.setChecked(response.body().isUseWallet());
                currentBooking.setCurrencyCode(response.body().getWalletCurrencyCode());
                currentBooking.setCashPaymentMode(response.body().isCashPaymentMode());
                // Cash is not a server gateway. It is added locally as id "0" with empty keys, so
                // it can become selectedGateway like any other entry.
                if (currentBooking.isCashPaymentMode()) {
                  PaymentGateway gateway = new PaymentGateway();
                  gateway.setName(getResources().getString(R.string.text_cash));
                  gateway.setId("0");
                  gateway.setPaymentModeCash(true);
                  gateway.setPaymentKey("");
                  gateway.setPaymentKeyId("");
                  paymentGateways.add(gateway);
                }
                if (response.body().getPaymentGateway() != null) {
                  paymentGateways.addAll(response.body().getPaymentGateway());
                }
                // This counts only gateways from the server, so the local cash entry does not
                // count.
                boolean noServerGateways = response.body().getPaymentGateway() == null
                    || response.body().getPaymentGateway().isEmpty();

                // Example in checkout mode with cash on and no server gateways: the list holds
                // only cash, Pay Now and the method area stay visible, the empty text is hidden,
                // and the add-wallet text is hidden. In wallet-only mode the same response shows
                // the empty text, because cash alone cannot top up a wallet.
                if (isPaymentActivityMode) {
                  payNowButton.setVisibility(paymentGateways.isEmpty() ? View.GONE : View.VISIBLE);
                  emptyPaymentText.setVisibility(
                      paymentGateways.isEmpty() ? View.VISIBLE : View.GONE);
                  addPaymentMethodLayout.setVisibility(
                      paymentGateways.isEmpty() ? View.GONE : View.VISIBLE);
                  addWalletAmountText.setVisibility(
                      noServerGateways ? View.GONE : View.VISIBLE);
                } else {
                  emptyPaymentText.setVisibility(
                      noServerGateways ? View.VISIBLE : View.GONE);
                  addWalletAmountText.setVisibility(
                      noServerGateways ? View.GONE : View.VISIBLE);
                  addPaymentMethodLayout.setVisibility(
                      noServerGateways ? View.GONE : View.VISIBLE);
                }

                // After the first successful build this returns early, so a later change in the
                // gateway list does not change the tabs.
                setupTabs(paymentViewPager);
                updateWalletAmount(response.body().getWalletAmount(),
                    response.body().getWalletCurrencyCode());
              } else {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    PaymentActivity.this);
              }
            }
          }

          @Override public void onFailure(Call<PaymentGatewayResponse> call, Throwable t) {
            Logger.logError("PAYMENT_ACTIVITY", t);
            AppUtils.dismissProgress();
          }
        });
  }

  private void showOrderSuccess() {
    OrderSuccessDialog successDialog = new OrderSuccessDialog();
    successDialog.show(getSupportFragmentManager(), successDialog.getTag());
  }

  /**
   * The exit animation in onBackPressed is this one reversed.
   */
  private void openWalletHistory() {
    startActivity(new Intent(this, WalletHistoryActivity.class));
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  /**
   * Configures Stripe's 3DS2 authentication with a timeout of 5 and default UI. It then registers
   * stripeKeyId as the publishable key and builds the Stripe client from that configuration. It
   * runs only when setupTabs finds the CreditCardFragment gateway, so stripe stays null when that
   * gateway is absent, and onActivityResult checks for that.
   */
  private void initStripe() {
    final PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization =
        new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();
    PaymentAuthConfig.init(new PaymentAuthConfig.Builder().set3ds2Config(
        new PaymentAuthConfig.Stripe3ds2Config.Builder().setTimeout(5)
            .setUiCustomization(uiCustomization)
            .build())
        .build());

    // stripeKeyId must already be set; setupTabs assigns it just before calling this method.
    PaymentConfiguration.init(this, stripeKeyId);

    stripe = new Stripe(this,
        PaymentConfiguration.getInstance(this)
            .getPublishableKey());

    PaymentLauncher.PaymentResultCallback paymentResultCallback = new PaymentLauncher.PaymentResultCallback() {
      @Override public void onPaymentResult(PaymentResult paymentResult) {

      }
    };
  }

  /**
   * Adds one page per gateway whose id it recognizes, in list order. The cash page is added only
   * in checkout mode, and an unrecognized id gets no tab. The first two guards make it a no-op
   * when there are no gateways or when the tabs were already built. Afterwards it restyles every
   * tab as a button: filled with the theme color when selected, outlined otherwise.
   */
  private void setupTabs(ViewPager viewPager) {
    if (!paymentGateways.isEmpty()) {
      if (pagerAdapter != null) {
        return;
      }
      pagerAdapter = new PaymentPagerAdapter(getSupportFragmentManager());

      for (final PaymentGateway gateway : paymentGateways) {

        // The cash tab's title is the same string used as the cash entry's name, which lets
        // selectGatewayByName and updatePaymentAmounts find it by title.
        if (TextUtils.equals(gateway.getId(), "0") && isPaymentActivityMode) {
          pagerAdapter.addFragment(new CashPaymentFragment(), getResources().getString(R.string.text_cash));
        }

        if (TextUtils.equals(gateway.getId(), "64d1f7974ea36792624a29a7")) {
          pagerAdapter.addFragment(new GeideaFragment(), gateway.getName());
          // The key id of the GeideaFragment gateway is kept in the public secondaryPaymentKeyId
          // field.
          secondaryPaymentKeyId = gateway.getPaymentKeyId();
        }

        if (TextUtils.equals(gateway.getId(), "586f7db95847c8704f537bd5")) {
          pagerAdapter.addFragment(new CreditCardFragment(), gateway.getName());
          // The key must be stored before initStripe, which reads it.
          stripeKeyId = gateway.getPaymentKeyId();
          initStripe();
        }

        if (TextUtils.equals(gateway.getId(), "613602def1d028b84bf85ae6")) {
          pagerAdapter.addFragment(new CardsFragment(), gateway.getName());
        }

        if (TextUtils.equals(gateway.getId(), "586f7db95847c8704f537bd6")) {
          pagerAdapter.addFragment(new GatewayPaymentFragment(), gateway.getName());
        }
      }

      viewPager.setAdapter(pagerAdapter);
      paymentTabs.setupWithViewPager(viewPager);
      // Give every tab a selectable button background
      final ViewGroup vg = (ViewGroup) paymentTabs.getChildAt(0);
      // The indicator is removed because the selected tab is marked by its background instead.
      paymentTabs.setSelectedTabIndicator(null);
      for (int j = 0; j < vg.getChildCount(); j++) {
        final View tabView = vg.getChildAt(j);
        if (tabView != null) {
          LinearLayout.LayoutParams layoutParams =
              ((LinearLayout.LayoutParams) tabView.getLayoutParams());
          layoutParams.rightMargin =
              getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
          // Setting a background can replace a view's padding with the drawable's own padding, so
          // the current padding is read first and put back afterwards.
          final int paddingStart = tabView.getPaddingStart();
          final int paddingTop = tabView.getPaddingTop();
          final int paddingEnd = tabView.getPaddingEnd();
          final int paddingBottom = tabView.getPaddingBottom();
          Drawable shape =
              AppCompatResources.getDrawable(this, R.drawable.shape_custom_button);
          shape.setTint(AppColors.themeColor);
          Drawable shapeStroke =
              AppCompatResources.getDrawable(this,
                  R.drawable.shape_custom_button_stroke);
          // The selected state has to be added before the catch-all NOTHING state, because a
          // StateListDrawable uses the first state that matches.
          StateListDrawable selectorDrawable = new StateListDrawable();
          selectorDrawable.addState(new int[] { android.R.attr.state_selected }, shape);
          selectorDrawable.addState(StateSet.NOTHING, shapeStroke);
          ViewCompat.setBackground(tabView, selectorDrawable);
          ViewCompat.setPaddingRelative(tabView, paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
      }
    }
  }

  private void bindViews() {
    backButton = (AppCompatImageView) findViewById(R.id.ivBack);
    historyButton = (AppCompatImageView) findViewById(R.id.ivHistory);
    userNameText = (CustomFontTextView) findViewById(R.id.tvUserName);
    addWalletButton = (AppCompatImageView) findViewById(R.id.ivAddWalletAmount);
    mainView = (LinearLayoutCompat) findViewById(R.id.llMainView);
    webViewLayout = (LinearLayoutCompat) findViewById(R.id.llWebview);
    paymentWebView = (WebView) findViewById(R.id.webPayment);
  }

  /**
   * Hides the soft keyboard the numeric dialog may have opened, once the dialog is gone.
   */
  private void onAddWalletDialogDismissed(DialogInterface dialogInterface) {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  /**
   * Shows the top-up dialog unless one is already showing, so repeated taps do not stack dialogs.
   * The dialog takes numeric input. Verify passes the text to addWalletAmount only if it is a
   * positive number; otherwise it marks the field with an error and stays open.
   */
  private void showAddWalletDialog() {
    if (addWalletDialog == null || !addWalletDialog.isShowing()) {
      addWalletDialog = new VerificationDialog(this,
          getResources().getString(R.string.text_add_wallet_amount), "", getResources().getString(
          R.string.text_submit), "", getResources().getString(R.string.text_add_wallet_amount),
          false, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER, false) {
        @Override public void onLeftClick() {
          addWalletDialog.dismiss();
        }

        @Override public void onResendClick() {

        }

        @Override
        public void onVerifyClick(CustomFontEditTextView firstInput, CustomFontEditTextView amountInput) {
          if (AppUtils.isPositiveNumber(amountInput.getText().toString())) {
            PaymentActivity.this.addWalletAmount(amountInput.getText().toString());
            dismiss();
          } else {
            amountInput.setError(PaymentActivity.this.getResources()
                .getString(R.string.msg_plz_enter_valid_amount));
          }
        }
      };

      addWalletDialog.show();
      // The dismiss listener covers every way the dialog can close, including the verify path that
      // calls dismiss itself.
      addWalletDialog.setOnDismissListener(di -> onAddWalletDialogDismissed(di));
    }
  }

  /**
   * Shown when the server replies that a payment needs another value, identified by the parameter
   * name and a reference. The dialog gathers the value into a map, and sendPayStackDetails adds
   * the user and payment fields to it. A reply asking for another parameter opens this dialog
   * again.
   */
  private void showRequiredParamDialog(String paramName, String reference) {
    new VerifyPaymentDialog(this, paramName, reference) {
      @Override public void onClose() {
        dismiss();
      }

      @Override public void onSubmit(HashMap<String, Object> paramMap) {
        dismiss();
        PaymentActivity.this.sendPayStackDetails(paramMap);
      }
    }.show();
  }

  /**
   * Starts an order payment through the server for the selected gateway. If the server reports the
   * payment as already paid, it creates the order. If instead it returns a client secret for the
   * CreditCardFragment gateway, it confirms the intent with Stripe, and the outcome arrives in
   * onActivityResult with progress still showing. Otherwise it shows the server's required
   * parameter, error or error code.
   */
  private void payOrder(boolean isCashPayment, boolean isStripe) {
    isWalletPayment = false;
    if (selectedGateway != null) {
      AppUtils.showProgress(this, false);
      HashMap<String, Object> paramsMap = new HashMap<>();
      paramsMap.put("server_token", sessionManager.getServerToken());
      paramsMap.put("user_id", sessionManager.getUserId());
      paramsMap.put("is_payment_mode_cash", selectedGateway.isPaymentModeCash());
      paramsMap.put("payment_id", selectedGateway.getId());
      paramsMap.put("order_payment_id", currentBooking.getOrderPaymentId());
      paramsMap.put("delivery_type", deliveryType);
      // Only delivery type 2 sends the chosen store delivery id.
      if (deliveryType == 2) {
        paramsMap.put("store_delivery_id", CurrentBooking.getInstance().getSelectedDeliveryId());
      }
      // Only the Stripe path sends order details with the payment, built from the session's name
      // and phone and from the booking.
      if (isStripe) {
        CreateOrderDetail orderDetails = new CreateOrderDetail();
        orderDetails.setDeliveryUserName(String.format("%s %s", sessionManager.getFirstName(),
            sessionManager.getLastName()));
        orderDetails.setDeliveryUserPhone(
            sessionManager.getCountryPhoneCode() + sessionManager.getPhoneNumber());
        orderDetails.setDeliveryNote(deliveryNote);

        if (currentBooking.isFutureOrder()) {
          if (currentBooking.getSchedule().isTimeRange()) {
            orderDetails.setOrderStartAt(currentBooking.getSchedule().getOrderStartAt());
            orderDetails.setOrderStartAt2(currentBooking.getSchedule().getOrderStartAt2());
          } else {
            orderDetails.setOrderStartAt(currentBooking.getSchedule().getOrderStartAt());
          }
        }

        // Contactless follows the booking unless the payment is cash. In the calls shown, isStripe
        // is only true with isCashPayment false, so here it always follows the booking.
        orderDetails.setAllowContactLessDelivery(!isCashPayment ?
                                                                 currentBooking.isAllowContactLessDelivery() :
                                                                 false);
        orderDetails.setDeliveryType(deliveryType);
        orderDetails.setBringChange(isBringChange);
        paramsMap.put("order_details", orderDetails);
      }
      ApiClient.getClient()
          .create(ApiInterface.class)
          .payOrderPayment(paramsMap)
          .enqueue(new Callback<PaymentResponse>() {
            @Override public void onResponse(Call<PaymentResponse> call,
                Response<PaymentResponse> response) {
              if (responseChecker.isSuccessful(response)) {
                if (Objects.requireNonNull(response.body()).isSuccess()) {
                  if (response.body().isPaymentPaid()) {
                    AppUtils.showMessage(response.body().getStatusPhrase(), PaymentActivity.this);
                    // Passing the cash flag through means a cash order is always created with
                    // contactless delivery off.
                    createOrder(deliveryType, "", isCashPayment);
                  } else {
                    if (!TextUtils.isEmpty(response.body().getClientSecret())
                        && selectedGateway.getId().equals("586f7db95847c8704f537bd5")) {
                      ConfirmPaymentIntentParams confirmParams =
                          ConfirmPaymentIntentParams.createWithPaymentMethodId(
                              response.body().getPaymentMethod(), response.body().getClientSecret());
                      // Progress is not dismissed here; the Stripe confirmation screen returns
                      // through onActivityResult, which dismisses it.
                      stripe.confirmPayment(PaymentActivity.this, confirmParams);
                    } else {
                      AppUtils.dismissProgress();
                      AppUtils.showToast(getResources().getString(R.string.msg_payment_flied),
                          PaymentActivity.this);
                    }
                  }
                } else {
                  AppUtils.dismissProgress();
                  if (!TextUtils.isEmpty(response.body().getRequiredParam())) {
                    showRequiredParamDialog(response.body().getRequiredParam(),
                        response.body().getReference());
                  } else {
                    if (!TextUtils.isEmpty(response.body().getError())) {
                      AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                    } else {
                      AppUtils.handleError(response.body().getErrorCode(),
                          response.body().getStatusPhrase(), PaymentActivity.this);
                    }
                  }
                }
              } else {
                AppUtils.dismissProgress();
              }
            }

            @Override public void onFailure(Call<PaymentResponse> call, Throwable t) {
              Logger.logError("PAYMENT_ACTIVITY", t);
              AppUtils.dismissProgress();
            }
          });
    }
  }

  /**
   * Only the Stripe key survives recreation; gateways, tabs and wallet state are fetched again in
   * onCreate.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      stripeKeyId = savedInstanceState.getString("stripeKeyId");
    }
  }

  private void saveState(Bundle outState) {
    if (outState != null) {
      outState.putString("stripeKeyId", stripeKeyId);
    }
  }

  /**
   * Starts a wallet top-up with the selected gateway. Without a selected gateway it does nothing
   * at all, not even a message. The amount is checked again here because the method can be reached
   * from more than one caller. The CreditCardFragment and CardsFragment gateways go to
   * createWalletPaymentIntent, the GeideaFragment gateway goes to startGeideaWalletPayment, cash
   * is refused with a message, and other ids do nothing.
   */
  private void addWalletAmount(String amountString) {
    if (selectedGateway != null) {
      if (!AppUtils.isPositiveNumber(amountString)) {
        AppUtils.showToast(getResources().getString(R.string.msg_plz_enter_valid_amount), this);
      } else {
        // After the positive-number check the parse succeeds; for example "50" gives 50.0, which
        // is sent as "amount".
        amountToPay = Double.parseDouble(amountString);
        switch (selectedGateway.getId()) {
          case "586f7db95847c8704f537bd5":
            createWalletPaymentIntent();
            break;
          case "0":
            AppUtils.showToast(
                getResources().getString(R.string.msg_plz_select_other_payment_gateway), this);
            break;
          case "613602def1d028b84bf85ae6":
            createWalletPaymentIntent();
            break;
          case "64d1f7974ea36792624a29a7":
            startGeideaWalletPayment();
            break;
        }
      }
    }
  }

  /**
   * Sends the values gathered by the required-parameter dialog along with the user, token, type 7
   * and gateway id. A wallet payment adds "amount"; an order payment adds "order_payment_id". For
   * example, with isWalletPayment true and amountToPay 50.0 the map gains amount=50.0. On success
   * a wallet payment refreshes the balance, while an order payment creates the order with
   * contactless left as the booking sets it.
   */
  private void sendPayStackDetails(HashMap<String, Object> paramsMap) {
    paramsMap.put("user_id", sessionManager.getUserId());
    paramsMap.put("server_token", sessionManager.getServerToken());
    paramsMap.put("type", 7);
    paramsMap.put("payment_id", selectedGateway.getId());
    paramsMap.put(isWalletPayment ? "amount" : "order_payment_id",
        isWalletPayment ? amountToPay : currentBooking.getOrderPaymentId());
    AppUtils.showProgress(this, false);
    ApiClient.getClient()
        .create(ApiInterface.class)
        .sendPayStackRequiredDetails(paramsMap)
        .enqueue(new Callback<PaymentResponse>() {
          @Override public void onResponse(Call<PaymentResponse> call,
              Response<PaymentResponse> response) {
            AppUtils.dismissProgress();
            if (ResponseChecker.getInstance().isSuccessful(response)) {
              if (response.body().isSuccess()) {
                if (isWalletPayment) {
                  AppUtils.dismissProgress();
                  updateWalletAmount(response.body().getWallet(), response.body().getWalletCurrencyCode());
                  AppUtils.showMessage(response.body().getStatusPhrase(), PaymentActivity.this);
                } else {
                  AppUtils.showMessage(response.body().getStatusPhrase(), PaymentActivity.this);
                  createOrder(deliveryType, "", false);
                }
              } else {
                // The server can ask for one more parameter, which reopens the dialog, so a
                // payment may take several rounds.
                if (!TextUtils.isEmpty(response.body().getRequiredParam())) {
                  showRequiredParamDialog(response.body().getRequiredParam(),
                      response.body().getReference());
                } else {
                  // Errors are shown in this order of preference: error text, then error message,
                  // then the mapped error code.
                  if (!TextUtils.isEmpty(response.body().getError())) {
                    AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                  } else if (!TextUtils.isEmpty(response.body().getErrorMessage())) {
                    AppUtils.showToast(response.body().getErrorMessage(), PaymentActivity.this);
                  } else {
                    AppUtils.handleError(response.body().getErrorCode(),
                        response.body().getStatusPhrase(), PaymentActivity.this);
                  }
                }
              }
            }
          }

          @Override public void onFailure(Call<PaymentResponse> call, Throwable t) {
            Logger.logError(FeedbackSheet.class.getSimpleName(), t);
            AppUtils.dismissProgress();
          }
        });
  }

  /**
   * Works out what the wallet covers and what is left to pay. Example: a total of 100 with a
   * wallet of 30 leaves 70, so the message shows 30 from the wallet and the button shows 70. With
   * a wallet of 150 the difference is -50, so the message shows the full 100 and the button shows
   * 0. The wallet message appears only in checkout mode.
   */
  @SuppressLint("StringFormatInvalid") private void updatePaymentAmounts(boolean walletEnabled,
      double walletAmt, double totalAmount) {

    double amountAfterWallet = totalAmount - walletAmt;
    String message = "";
    String buttontext;
    if (walletEnabled) {
      message = getResources().getString(R.string.text_pay_amount_from_wallet, currentBooking.getCurrency()
          + responseChecker.amountFormat.format(
          amountAfterWallet > 0 ? totalAmount - amountAfterWallet : totalAmount));
      totalAmount = amountAfterWallet > 0 ? amountAfterWallet : 0;
    }
    buttontext = currentBooking.getCurrency() + responseChecker.amountFormat.format(totalAmount);
    if (!TextUtils.isEmpty(message) && isPaymentActivityMode) {
      payMessageText.setText(message);
      payMessageText.setVisibility(View.VISIBLE);
    } else {
      payMessageText.setVisibility(View.GONE);
    }
    payTotalText.setText(buttontext);

    // The cash page is always the first tab when present, because cash is first in
    // paymentGateways. It is recognized by its title and shown the amount left after the wallet.
    if (paymentTabs != null && paymentTabs.getTabCount() > 0
        && TextUtils.equals(paymentTabs.getTabAt(0).getText(),
        getResources().getString(R.string.text_cash))) {
      ((CashPaymentFragment) pagerAdapter.getFragment(0)).updateCashAmount(totalAmount);
    }
  }

  /**
   * Finds the gateway whose name equals the tab title. With duplicate names the first one wins,
   * and when nothing matches the previous selection stays.
   */
  private void selectGatewayByName(String name) {
    for (PaymentGateway gateway : paymentGateways) {
      if (TextUtils.equals(gateway.getName(), name)) {
        selectedGateway = gateway;
        break;
      }
    }
  }

  /**
   * Shows the balance and recomputes the payable amount. The switch can only be used with a
   * positive balance. The wallet is applied only when the switch is on and the balance is above
   * zero, so a zero balance with the switch on still charges the full total.
   */
  private void updateWalletAmount(double amount, String walletCurrencyCode) {
    // Stored as a float, so toggleWalletUse later works with that float value.
    sessionManager.setWalletAmount((float) amount);
    walletAmountText.setText(String.format("%s %s", responseChecker.amountFormat.format(amount),
        walletCurrencyCode));
    walletSwitch.setEnabled(amount > 0);
    updatePaymentAmounts(walletSwitch.isChecked() && amount > 0, amount,
        currentBooking.getTotalInvoiceAmount());
  }

  /**
   * Lists the unavailable item names joined by commas: ["A", "B", "C"] gives "A, B, C" after the
   * heading. It does nothing while a previous dialog is showing or while the activity is
   * finishing. Closing the dialog keeps the user here; the other button dismisses it and goes
   * home.
   */
  private void showUnavailableItems(List<UnavailableItems> unavailableItems, List<UnavailableItems> unavailableProducts) {
    if ((unavailableItemsDialog == null || !unavailableItemsDialog.isShowing()) && !this.isFinishing()) {
      StringBuilder message = new StringBuilder();
      message.append(getString(R.string.text_following_items_are_not_available))
          .append("\n\n");

      for (int i = 0; unavailableItems != null && i < unavailableItems.size(); i++) {
        if (unavailableItems.size() - 1 == i) {
          message.append(unavailableItems.get(i)
              .getItemName());
        } else {
          message.append(unavailableItems.get(i)
              .getItemName())
              .append(", ");
        }
      }

      unavailableItemsDialog = new CustomAlertDialog(this, getString(R.string.text_alert),
          message.toString(), getString(R.string.text_go_to_home)) {
        @Override public void onLeftClick() {
          dismiss();
        }

        @Override public void onRightClick() {
          dismiss();
          PaymentActivity.this.goToHomeActivity();
        }
      };

      unavailableItemsDialog.show();
    }
  }

  /**
   * Waits for the server to report a finished hosted-page payment on the user's room. The event
   * name is the user id in single quotes, so a user id abc listens on 'abc'. Any earlier listener
   * on that name is removed first, so repeated payments do not stack handlers. If the socket is
   * not connected, no listener is registered.
   */
  private void listenOrderSocket() {
    if (socketManager != null && socketManager.isConnected()) {
      String roomId = String.format("'%s'", sessionManager.getUserId());

      try {
        socketManager.getSocket().off(roomId);
        socketManager.getSocket().on(roomId, new Emitter.Listener() {
          @Override public void call(Object... args) {
            if (args != null) {
              // The handler touches views and starts requests, so it is moved to the UI thread.
              runOnUiThread(() -> onOrderCreated(args));
            }
          }

          private void onOrderCreated(Object[] args) {
            // The first argument is read as a JSON object. If it has no order_id, the handler
            // returns before switching back from the WebView.
            JSONObject data = (JSONObject) args[0];
            Logger.debug("SocketMarket::::", data.toString() + "");
            try {
              String orderId = data.getString("order_id");
              System.out.println("socketresp>>>" + orderId);
              System.out.println("order_id>>>" + orderId);

              mainView.setVisibility(View.VISIBLE);
              webViewLayout.setVisibility(View.GONE);
              // A checkout payment creates the order. A wallet top-up, or any payment outside
              // checkout mode, refetches the gateways to refresh the balance.
              if (isPaymentActivityMode && !isWalletPayment) {
                createOrder(deliveryType, "", false);
              } else {
                fetchPaymentGateways();
              }
            } catch (JSONException e) {
              return;
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Swaps the main layout for the WebView and opens the hosted payment page with JavaScript
   * enabled. The progress shown here is dismissed when a page finishes loading. Load errors are
   * only logged, and only on API 23 and up, where the error description is available.
   */
  private void loadPaymentWebView(String url) {
    AppUtils.showProgress(this, false);
    mainView.setVisibility(View.GONE);
    webViewLayout.setVisibility(View.VISIBLE);
    paymentWebView.getSettings().setJavaScriptEnabled(true);
    paymentWebView.loadUrl(url);
    paymentWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppUtils.dismissProgress();
      }

      @Override public void onReceivedError(WebView view, WebResourceRequest request,
          WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          System.out.println("errr>>>>>>" + error.getDescription());
        }
      }
    });
  }

  /**
   * Toggle the Wallet Amount Usage On Wallet Switch Click
   */
  private void toggleWalletUse() {
    // The click has already flipped the switch, so its current state is the one requested. Success
    // adopts the server's value and recomputes the amounts from the stored float balance. A
    // failure flips the switch back to its earlier state.
    AppUtils.showProgress(this, false);
    HashMap<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("server_token", sessionManager.getServerToken());
    paramsMap.put("user_id", sessionManager.getUserId());
    paramsMap.put("is_use_wallet", walletSwitch.isChecked());

    ApiClient.getClient()
        .create(ApiInterface.class)
        .toggleWalletUse(paramsMap)
        .enqueue(new Callback<IsSuccessResponse>() {
          @Override public void onResponse(Call<IsSuccessResponse> call,
              Response<IsSuccessResponse> response) {
            AppUtils.dismissProgress();
            if (responseChecker.isSuccessful(response)) {
              if (response.body().isSuccess()) {
                walletSwitch.setChecked(response.body().isWalletUse());
                updatePaymentAmounts(walletSwitch.isChecked(), sessionManager.getWalletAmount(),
                    currentBooking.getTotalInvoiceAmount());
              } else {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    PaymentActivity.this);
                walletSwitch.setChecked(!walletSwitch.isChecked());
              }
            }
          }

          @Override public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
            Logger.logError("PAYMENT_ACTIVITY", t);
            walletSwitch.setChecked(!walletSwitch.isChecked());
            AppUtils.dismissProgress();
          }
        });
  }

  /**
   * After Stripe confirms an order payment, waits on the socket for an event named by the intent
   * id in single quotes. That event alone finishes the checkout: the cart and schedule are cleared
   * and the success sheet is shown, with no createOrder call from this class. Progress stays on
   * until the event arrives.
   */
  private void onSocketPaymentSuccess(String payment_id) {
    if (socketManager != null && socketManager.isConnected()) {
      AppUtils.showProgress(this, false);
      String paymentId = String.format("'%s'", payment_id);

      try {
        socketManager.getSocket().off(paymentId);
        socketManager.getSocket().on(paymentId, new Emitter.Listener() {
          @Override public void call(Object... args) {
            if (args != null) {
              runOnUiThread(() -> onPaymentConfirmed());
            }
          }

          private void onPaymentConfirmed() {
            AppUtils.dismissProgress();
            sessionManager.setCartUniqueToken(AppUtils.randomString());
            currentBooking.clearCart();
            currentBooking.setSchedule(null);
            showOrderSuccess();
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        AppUtils.dismissProgress();
      }
    }
  }

  /**
   * The wallet counterpart of onSocketPaymentSuccess: the event named by the quoted intent id
   * triggers a gateway fetch, which brings in the new balance.
   */
  private void onSocketWalletSuccess(String payment_id) {
    if (socketManager != null && socketManager.isConnected()) {
      String paymentId = String.format("'%s'", payment_id);

      try {
        socketManager.getSocket().off(paymentId);
        socketManager.getSocket().on(paymentId, new Emitter.Listener() {
          @Override public void call(Object... args) {
            if (args != null) {
              runOnUiThread(() -> onWalletConfirmed());
            }
          }

          private void onWalletConfirmed() {
            fetchPaymentGateways();
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Asks the server for a wallet top-up payment for amountToPay. Because isWalletPayment is set to
   * true first, the "amount" key and the wallet intent endpoint are the ones used. For the
   * CreditCardFragment gateway the returned intent is confirmed with Stripe, and progress stays on
   * until onActivityResult. For the CardsFragment gateway the reply already holds the new balance.
   * A required parameter opens the dialog, whose submission goes through sendPayStackDetails as a
   * wallet payment.
   */
  public void createWalletPaymentIntent() {
    isWalletPayment = true;
    AppUtils.showProgress(this, false);
    HashMap<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("type", 7);
    paramsMap.put("user_id", sessionManager.getUserId());
    paramsMap.put("server_token", sessionManager.getServerToken());
    paramsMap.put("payment_id", selectedGateway.getId());
    paramsMap.put(isWalletPayment ? "amount" : "order_payment_id",
        isWalletPayment ? amountToPay : currentBooking.getOrderPaymentId());

    (isWalletPayment
        ? ApiClient.getClient().create(ApiInterface.class).getStripPaymentIntentWallet(paramsMap)
        : ApiClient.getClient().create(ApiInterface.class).getStripPaymentIntent(paramsMap))
        .enqueue(new Callback<PaymentResponse>() {
          @Override public void onResponse(Call<PaymentResponse> call,
              Response<PaymentResponse> response) {
            if (responseChecker.isSuccessful(response)) {
              if (Objects.requireNonNull(response.body()).isSuccess()) {
                String gatewayId = selectedGateway.getId();
                if (gatewayId.equals("586f7db95847c8704f537bd5")) {
                  ConfirmPaymentIntentParams confirmParams =
                      ConfirmPaymentIntentParams.createWithPaymentMethodId(
                          response.body().getPaymentMethod(), response.body().getClientSecret());
                  // The result returns through onActivityResult, where isWalletPayment sends
                  // success to onSocketWalletSuccess.
                  stripe.confirmPayment(PaymentActivity.this, confirmParams);
                  return;
                }
                if (gatewayId.equals("613602def1d028b84bf85ae6")) {
                  AppUtils.dismissProgress();
                  updateWalletAmount(response.body().getWallet(), response.body().getWalletCurrencyCode());
                  AppUtils.showMessage(response.body().getStatusPhrase(), PaymentActivity.this);
                  return;
                }
              } else {
                AppUtils.dismissProgress();
                if (!TextUtils.isEmpty(response.body().getRequiredParam())) {
                  showRequiredParamDialog(response.body().getRequiredParam(),
                      response.body().getReference());
                  return;
                }
                if (!TextUtils.isEmpty(response.body().getError())) {
                  AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                  return;
                }
              }
              // This is reached on success for any other gateway id, and on failure without a
              // required parameter or error text.
              AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                  PaymentActivity.this);
            } else {
              AppUtils.dismissProgress();
            }
          }

          @Override public void onFailure(Call<PaymentResponse> call, Throwable t) {
            AppUtils.dismissProgress();
            Logger.logError(PaymentActivity.class.getSimpleName(), t);
          }
        });
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  /**
   * Toolbar back behaves like the system back button, including the slide animation.
   */
  @Override protected void onBackNavigation() {
    onBackPressed();
  }

  protected void bindPaymentViews() {
    walletLayout = findViewById(R.id.llWallet);
    walletSwitch = (SwitchCompat) findViewById(R.id.switchIsWalletUse);
    walletAmountText = (CustomFontTextView) findViewById(R.id.tvWalletAmount);
    addWalletAmountText = (CustomFontTextView) findViewById(R.id.tvAddWalletAmount);
    paymentTabs = (TabLayout) findViewById(R.id.paymentTabsLayout);
    paymentViewPager = (ViewPager) findViewById(R.id.paymentViewpager);
    payNowButton = (LinearLayout) findViewById(R.id.btnPayNow);
    payTotalText = (CustomFontTextView) findViewById(R.id.tvPayTotal);
    payMessageText = (CustomFontTextView) findViewById(R.id.tvPayMessage);
    addCardButton = (CustomFontTextView) findViewById(R.id.tvAddCard);
    // The add-card link stays hidden until a card tab is selected.
    addCardButton.setVisibility(View.GONE);
    emptyPaymentText = (CustomFontTextView) findViewById(R.id.tvEmptyPayment);
    addPaymentMethodLayout = (LinearLayout) findViewById(R.id.llAddPaymentMethod);
  }

  /**
   * Routes the add-card link, the add-wallet text and the wallet switch to this activity's
   * onClick. Pay Now also reaches onClick, but through OnSingleClickListener. Selecting a tab sets
   * selectedGateway from its title. Card tabs show the add-card link, tagged with their position,
   * and reload their cards.
   */
  protected void setupTabListener() {
    addCardButton.setOnClickListener(this);
    addWalletAmountText.setOnClickListener(this);
    walletSwitch.setOnClickListener(this);
    payNowButton.setOnClickListener(new OnSingleClickListener() {
      @Override public void onSingleClick(View view) {
        PaymentActivity.this.onClick(view);
      }
    });

    paymentTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        selectGatewayByName(tab.getText()
            .toString());

        Fragment fragment = pagerAdapter.getFragment(tab.getPosition());
        if (fragment instanceof CreditCardFragment) {
          addCardButton.setVisibility(View.VISIBLE);
          // onClick reads this tag to find the page whose add-card action to start.
          addCardButton.setTag(tab.getPosition());
          // A page not created yet loads its cards itself (onActivityCreated).
          if (fragment.getView() != null) ((CreditCardFragment) fragment).loadCards();
        } else if (fragment instanceof CardsFragment) {
          addCardButton.setVisibility(View.VISIBLE);
          addCardButton.setTag(tab.getPosition());
          if (fragment.getView() != null) ((CardsFragment) fragment).loadCards();
        } else {
          addCardButton.setVisibility(View.GONE);
        }
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {
      }
    });
  }

  /**
   * Handles the result of a Stripe confirmation started by payOrder or createWalletPaymentIntent.
   * It is skipped when no Stripe client exists. Succeeded or RequiresCapture means the payment
   * went through, so the screen waits for the socket event named by the intent id; isWalletPayment
   * picks between the order and wallet listeners. Every other status dismisses progress, and most
   * also show a message.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (stripe != null) {
      stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
        @Override public void onSuccess(PaymentIntentResult result) {
          AppUtils.dismissProgress();
          final PaymentIntent intent = result.getIntent();

          final StripeIntent.Status status = intent.getStatus();
          if (status == StripeIntent.Status.Succeeded
              || status == StripeIntent.Status.RequiresCapture) {
            if (isWalletPayment) {
              onSocketWalletSuccess(intent.getId());
            } else {
              onSocketPaymentSuccess(intent.getId());
            }
          } else if (status == StripeIntent.Status.Canceled) {
            // Payment Canceled
            AppUtils.dismissProgress();
            AppUtils.showToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
          } else if (status == StripeIntent.Status.Processing) {
            // Payment is processing
            AppUtils.dismissProgress();
            AppUtils.showToast(getString(R.string.error_payment_processing), PaymentActivity.this);
          } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
            // Payment failed
            AppUtils.dismissProgress();
            AppUtils.showToast(getString(R.string.error_payment_auth), PaymentActivity.this);
          } else if (status == StripeIntent.Status.RequiresAction
              || status == StripeIntent.Status.RequiresConfirmation) {
            // Payment requires some action
            AppUtils.dismissProgress();
            AppUtils.showToast(getString(R.string.error_payment_action), PaymentActivity.this);
          } else {
            AppUtils.dismissProgress();
          }
        }

        @Override public void onError(Exception e) {
          AppUtils.dismissProgress();
          AppUtils.showToast(e.getMessage(), PaymentActivity.this);
        }
      });
    }
  }
  /**
   * Built in initStripe; it stays null when the gateways include no CreditCardFragment gateway.
   */
  private Stripe stripe;
  /**
   * Saved and restored across activity recreation so the key is not lost.
   */
  public String stripeKeyId;
  public String secondaryPaymentKeyId;
  public Card savedCard;
  /**
   * Handles the clicks wired in setupTabListener and the toolbar history icon set in onCreate. Pay
   * Now checks item availability first when deliveryType is 1, and pays directly otherwise. The
   * add-card link opens the add-card dialog for the CreditCardFragment page and starts the setup
   * for the CardsFragment page, using the position stored in its tag.
   */
  @Override public void onClick(View view) {
    int id = view.getId();

    if (id == R.id.tvAddWalletAmount) {
      showAddWalletDialog();
    } else if (id == R.id.switchIsWalletUse) {
      toggleWalletUse();
    } else if (id == R.id.btnPayNow) {
      if (deliveryType == 1) {
        checkItemsAvailability();
      } else {
        proceedWithPayment();
      }
    } else if (id == R.id.ivToolbarRightIcon3) {
      openWalletHistory();
    } else if (id == R.id.tvAddCard) {
      if (addCardButton.getVisibility() == View.VISIBLE && pagerAdapter != null) {
        CheckoutBaseFragment fragment =
            (CheckoutBaseFragment) pagerAdapter.getFragment((Integer) addCardButton.getTag());
        if (fragment instanceof CreditCardFragment) {
          ((CreditCardFragment) fragment).showAddCardDialog();
        } else if (fragment instanceof CardsFragment) {
          ((CardsFragment) fragment).startPaystackSetup();
        }
      }
    }
  }
}
