/*
 * Bottom sheet that lets the user rate and review either the delivery provider or the store of an
 * order, chosen by the isStoreRating argument. It reads the session and order from the hosting
 * OrderDetailActivity. After a successful submit it writes the rating back through setStoreRating
 * or setProviderRating, then closes. Submitting needs a non-zero rating and can start from the
 * submit button or from the Done key in the review field.
 */
package app.ui.fragments;

import app.util.AppUtils;
import app.util.Logger;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.models.datamodels.Addresses;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackSheet extends BottomSheetDialogFragment implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private OrderDetailActivity orderActivity;
    private TextView providerNameView;
    private RatingBar ratingBar;
    private CustomFontEditTextView reviewInput;
    private CustomFontButton submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the sheet is hosted by any other activity. The host's toolbar title is
        // changed here as well.
        orderActivity = (OrderDetailActivity) getActivity();
        orderActivity.setToolbarTitle(orderActivity.getResources().getString(R.string.text_feedback));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        providerNameView = view.findViewById(R.id.tvProviderNameFeedback);
        ratingBar = view.findViewById(R.id.ratingBarFeedback);
        reviewInput = view.findViewById(R.id.etFeedbackReview);
        submitButton = view.findViewById(R.id.btnSubmitFeedback);
        view.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCancelClicked);
        return view;
    }

    private void submitFeedback() {
        AppUtils.showProgress(orderActivity, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", orderActivity.sessionManager.getServerToken());
        map.put("user_id", orderActivity.sessionManager.getUserId());

        // The order id comes from the history detail when opened from history, otherwise from the
        // active order.
        if (orderActivity.isFromHistory)
            map.put("order_id", orderActivity.orderHistoryDetail.getOrderDetail().getId());
        else
            map.put("order_id", orderActivity.order.getId());

        Call<IsSuccessResponse> call;
        // The arguments bundle must be set. A missing isStoreRating key reads as false, so the
        // provider endpoint is the default.
        if (!getArguments().getBoolean("isStoreRating")) {
            // Rating and review go under provider keys here and under store keys in the other
            // branch.
            map.put("user_rating_to_provider", ratingBar.getRating());
            map.put("user_review_to_provider", reviewInput.getText().toString());
            call = apiInterface.setFeedbackProvider(map);
        } else {
            map.put("user_rating_to_store", ratingBar.getRating());
            map.put("user_review_to_store", reviewInput.getText().toString());
            call = apiInterface.setFeedbackStore(map);
        }

        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                if (orderActivity.responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        AppUtils.showMessage(response.body().getStatusPhrase(), orderActivity);
                        if (getArguments().getBoolean("isStoreRating")) {
                            // The rating is read again when the reply arrives, so any change made
                            // while the request was pending is what gets stored.
                            orderActivity.setStoreRating(ratingBar.getRating());
                        } else {
                            orderActivity.setProviderRating(ratingBar.getRating());
                        }
                        dismiss();
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), orderActivity);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                Logger.logError(FeedbackSheet.class.getName(), t);
                AppUtils.dismissProgress();

            }
        });
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submitButton.setOnClickListener(this);
        reviewInput.setOnEditorActionListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                FeedbackSheet.this.ratingBar.setRating(rating);
            }
        });

        setProviderName(getArguments().getBoolean("isStoreRating"));
    }

    /**
     * Picks the label. From history it shows the provider's first and last name, or the store
     * name. For an active order it shows the provider's name, left unset while there is no
     * provider, or the name on the first pickup address's user details. Nothing is set when the
     * needed order data is null.
     */
    private void setProviderName(boolean isRatingStore) {
        if (orderActivity.isFromHistory) {
            if (orderActivity.orderHistoryDetail != null && !isRatingStore) {
                providerNameView.setText(String.format("%s %s", orderActivity.orderHistoryDetail.getProviderDetail().getFirstName(), orderActivity.orderHistoryDetail.getProviderDetail().getLastName()));
            } else if (orderActivity.orderHistoryDetail != null) {
                providerNameView.setText(orderActivity.orderHistoryDetail.getStore().getName());
            }
        } else if (orderActivity.activeOrderResponse != null && !isRatingStore) {
            if (orderActivity.activeOrderResponse.getProvider() == null)
                return;
            providerNameView.setText(orderActivity.activeOrderResponse.getProvider().getName());
        } else if (orderActivity.activeOrderResponse != null && isRatingStore) {
            Addresses pickupAddress = orderActivity.activeOrderResponse.getPickupAddresses().get(0);
            providerNameView.setText(pickupAddress.getUserDetails().getName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmitFeedback) {
            onSubmitClicked();
        }
    }

    private void onSubmitClicked() {
        // A rating of 0 blocks submission with a toast.
        if (ratingBar.getRating() == 0)
            AppUtils.showToast(getResources().getString(R.string.msg_plz_give_rating), orderActivity);
        else
            submitFeedback();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the Done action from the review field and lets every other editor action
        // pass through.
        if (v.getId() == R.id.etFeedbackReview && actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmitClicked();
            return true;
        }
        return false;
    }
}
