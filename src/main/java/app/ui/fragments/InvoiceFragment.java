/*
 * Shows an order's invoice in a bottom sheet that opens fully expanded and cannot be dragged,
 * reading all its data through the hosting OrderDetailActivity captured in onCreate. For an order
 * opened from history, the payment detail the activity already holds is rendered at once.
 * Otherwise loadInvoice fetches it from the server, and showInvoice renders it when the response
 * arrives. showInvoice stores the payment in a field that buildPaymentMessage reads. The submit
 * button tells the server the invoice was shown, then closes the sheet and records the submission
 * on the activity's active order response.
 */
package app.ui.fragments;

import app.util.AppUtils;
import app.util.Logger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.datamodels.Invoice;
import com.selnotro.user.models.datamodels.OrderPayment;
import com.selnotro.user.models.responsemodels.InvoiceResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.singleton.CurrentBooking;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.InvoiceAdapter;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private CustomFontButton submitButton;
    private CustomFontTextViewTitle totalText;
    private RecyclerView invoiceList;
    private CustomFontTextView invoiceMessage;
    /**
     * Payment currently displayed; null until showInvoice assigns it, and read by
     * buildPaymentMessage.
     */
    private OrderPayment orderPayment;
    private ArrayList<Invoice> invoices;
    /**
     * Host activity cast in onCreate; the fragment must be hosted by OrderDetailActivity, or the
     * cast throws ClassCastException.
     */
    private OrderDetailActivity orderDetailActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderDetailActivity = (OrderDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_invoice, container, false);
        submitButton = (CustomFontButton) view.findViewById(R.id.btnInvoiceSubmit);
        totalText = (CustomFontTextViewTitle) view.findViewById(R.id.tvOderTotal);
        invoiceList = (RecyclerView) view.findViewById(R.id.rcvInvoice);
        invoiceMessage = (CustomFontTextView) view.findViewById(R.id.tvInvoiceMsg);
        view.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(v -> onCloseClicked(v));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a BottomSheetDialog exposes a behavior; expanding it and turning off dragging keeps
        // the whole invoice visible and stops the sheet being dragged.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<FrameLayout> behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            behavior.setDraggable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        submitButton.setOnClickListener(this);
        // History orders already carry their payment detail, so no request is made and the submit
        // button is hidden. The cart's tax-included flag is copied onto the payment first, so the
        // payment object carries it into showInvoice.
        if (orderDetailActivity.isFromHistory) {
            submitButton.setVisibility(View.GONE);
            orderDetailActivity.orderHistoryDetail.getOrderPaymentDetail().setTaxIncluded(orderDetailActivity.orderHistoryDetail.getCartDetail().getTaxIncluded());
            showInvoice(orderDetailActivity.orderHistoryDetail.getOrderPaymentDetail(),
                    orderDetailActivity.orderHistoryDetail.getCurrency(), orderDetailActivity.orderHistoryDetail.getOrderDetail().getDeliveryType());
        } else {
            // The invoice arrives asynchronously, but button visibility is set now from the active
            // order response; with no response, the layout's own visibility stays.
            loadInvoice(orderDetailActivity.order.getId());
            if (orderDetailActivity.activeOrderResponse != null) {

                if (orderDetailActivity.activeOrderResponse.isSubmitInvoice()) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnInvoiceSubmit) {
            submitInvoice(orderDetailActivity.order.getId());
        }
    }

    /**
     * Posts server token, user id and order id. On a successful body, the response's tax-included
     * flag is copied onto the payment before rendering. A null body only dismisses the progress
     * indicator, and a network failure is logged without telling the user.
     */
    private void loadInvoice(String orderId) {
        AppUtils.showProgress(orderDetailActivity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", orderDetailActivity.sessionManager.getServerToken());
        map.put("user_id", orderDetailActivity.sessionManager.getUserId());
        map.put("order_id", orderId);
        ApiClient.getClient().create(ApiInterface.class).getInvoice(map).enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> apiCall, Response<InvoiceResponse> apiResponse) {
                AppUtils.dismissProgress();
                if (apiResponse.body() != null) {
                    if (apiResponse.body().isSuccess()) {
                        apiResponse.body().getOrderPayment().setTaxIncluded(apiResponse.body().isTaxIncluded());

                        // The delivery type here is the fixed value 2, while the history path
                        // passes the order's own delivery type.
                        showInvoice(apiResponse.body().getOrderPayment(), apiResponse.body().getCurrency(), 2);
                    } else {
                        AppUtils.handleError(apiResponse.body().getErrorCode(), apiResponse.body().getStatusPhrase(), orderDetailActivity);

                    }

                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> apiCall, Throwable th) {
                Logger.logError("INVOICE_FRAGMENT", th);
                AppUtils.dismissProgress();
            }
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Records the delivery type on the CurrentBooking singleton, turns the payment into invoice
     * rows via the activity's response checker, and binds them to the list. The total shown is the
     * payment total unless the promo payment is positive, in which case it is the user pay amount
     * instead. For example, a total of 20 with a positive promo payment and a user pay payment of
     * 15 shows the currency followed by 15, formatted by the activity's decimal format.
     */
    private void showInvoice(OrderPayment orderPayment, String currency, int deliveryType) {
        CurrentBooking.getInstance().setDeliveryType(deliveryType);
        // Must be set before buildPaymentMessage runs at the end of this method, since that method
        // reads this field.
        this.orderPayment = orderPayment;
        invoices = orderDetailActivity.responseChecker.parseInvoice(orderPayment, currency, true);
        invoiceList.setLayoutManager(new LinearLayoutManager(orderDetailActivity));
        invoiceList.setAdapter(new InvoiceAdapter(invoices));
        double payment = orderPayment.getTotal();
        if (orderPayment.getPromoPayment() > 0) {
            payment = orderPayment.getUserPayPayment();
        }
        totalText.setText(String.format("%s%s", currency, orderDetailActivity.responseChecker.decimalFormat.format(payment)));
        invoiceMessage.setText(buildPaymentMessage());
    }

    /**
     * Picks one base message from two flags: store-paid delivery with cash, store-paid delivery
     * with another mode, cash alone, or card. When the promo payment is positive, a second line
     * says whether the promo covered delivery or the order.
     */
    private String buildPaymentMessage() {
        String msg;
        if (orderPayment.isStorePayDeliveryFees() && orderPayment.isPaymentModeCash()) {
            msg = getResources().getString(R.string.msg_delivery_fee_free_and_cash_pay);
        } else if (orderPayment.isStorePayDeliveryFees() && !orderPayment.isPaymentModeCash()) {
            msg = getResources().getString(R.string.msg_delivery_fee_free_and_other_pay);
        } else if (orderPayment.isPaymentModeCash()) {
            msg = getResources().getString(R.string.msg_pay_cash);
        } else {
            msg = getResources().getString(R.string.msg_paid_by_card_payment);
        }
        if (orderPayment.getPromoPayment() > 0) {
            if (orderPayment.isPromoForDeliveryService()) {
                msg = msg + "\n" + getResources().getString(R.string.msg_delivery_promo);
            } else {
                msg = msg + "\n" + getResources().getString(R.string.msg_order_promo);
            }
        }
        return msg;
    }

    /**
     * Sends is_user_show_invoice as true for the order. Only a successful body closes the sheet
     * and marks the active order response as submitted, which onActivityCreated reads to hide the
     * button the next time the sheet opens. An error body goes to AppUtils.handleError, and a null
     * body or network failure leaves the sheet open.
     */
    private void submitInvoice(String orderId) {
        AppUtils.showProgress(orderDetailActivity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", orderDetailActivity.sessionManager.getServerToken());
        map.put("user_id", orderDetailActivity.sessionManager.getUserId());
        map.put("order_id", orderId);
        map.put("is_user_show_invoice", true);
        ApiClient.getClient().create(ApiInterface.class).setShowInvoice(map).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> apiCall, Response<IsSuccessResponse> apiResponse) {
                AppUtils.dismissProgress();
                if (apiResponse.body() != null && apiResponse.body().isSuccess()) {
                    dismiss();
                    orderDetailActivity.activeOrderResponse.setSubmitInvoice(true);
                } else if (apiResponse.body() != null) {
                    AppUtils.handleError(apiResponse.body().getErrorCode(), apiResponse.body().getStatusPhrase(), orderDetailActivity);
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> apiCall, Throwable th) {
                Logger.logError("INVOICE_FRAGMENT", th);
                AppUtils.dismissProgress();
            }
        });
    }
}
