/*
 * Shows promo offers in a bottom sheet that opens fully expanded and cannot be dragged.
 * onActivityCreated picks one of two requests from the fragment arguments: a single promo's detail
 * when promo_id is non-empty, otherwise the offer list for the store passed as STORE_DETAIL. Each
 * reply either fills the RecyclerView and hides the empty view, or shows the empty view instead.
 * Tapping a store offer closes the sheet and hands the code name to the hosting CheckoutActivity.
 * onCreateView must bind both views before either request runs, because the callbacks use them.
 */
package app.ui.fragments;

import app.adapter.PromoCodeAdapter;
import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.CheckoutActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.PromoCodes;
import com.selnotro.user.models.responsemodels.DeliveryOffersResponse;
import com.selnotro.user.models.responsemodels.StoreOffersResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import app.parser.ResponseChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * offersList and emptyView are set in onCreateView. Each successful reply shows exactly one of
 * them and hides the other.
 */
public class PromoOffersSheet extends BottomSheetDialogFragment {
    private RecyclerView offersList;
    private LinearLayout emptyView;

    /**
     * Requests one promo by id alone, with no session token or user id. A successful reply fills
     * the list with just that promo.
     */
    private void loadPromoDetail(String promoId) {

        AppUtils.showProgress(getContext(), false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("promo_id", promoId);

        ApiClient.getClient().create(ApiInterface.class).getPromoDetail(params).enqueue(new Callback<DeliveryOffersResponse>() {

            @Override
            public void onResponse(Call<DeliveryOffersResponse> call, Response<DeliveryOffersResponse> response) {

                AppUtils.dismissProgress();
                // When the response checker rejects the reply, neither view's visibility is
                // touched, so the sheet keeps whatever it showed before.
                if (ResponseChecker.getInstance().isSuccessful(response)) {
                    // The reply needs both the success flag and a non-null detail. A successful
                    // reply with no detail counts as nothing to show.
                    if (response.body().isSuccess() && response.body().getPromoCodeDetail() != null) {
                        emptyView.setVisibility(View.GONE);
                        offersList.setVisibility(View.VISIBLE);

                        // The adapter takes a list, so the single detail object is wrapped in a
                        // one-element list.
                        ArrayList<PromoCodes> promoCodes = new ArrayList<>();
                        promoCodes.add(response.body().getPromoCodeDetail());
                        offersList.setAdapter(new PromoCodeAdapter(getContext(), promoCodes, false) {
                            @Override
                            public void applyPromo(PromoCodes promoCode) {

                            }
                        });
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        offersList.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<DeliveryOffersResponse> call, Throwable t) {
                // A network failure is logged under the CheckoutActivity name and hides the
                // progress dialog. The list and empty views are left as they were.
                Logger.logError(CheckoutActivity.class.getName(), t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Requests every offer for one store, sending the session's server token and user id with the
     * store id.
     */
    private void loadStoreOffers(String storeId) {

        AppUtils.showProgress(getContext(), false);

        HashMap<String, Object> params = new HashMap<>();
        params.put("store_id", storeId);
        params.put("server_token", SessionManager.getInstance(requireContext()).getServerToken());
        params.put("user_id", SessionManager.getInstance(requireContext()).getUserId());

        ApiClient.getClient().create(ApiInterface.class).getStoreOffers(params).enqueue(new Callback<StoreOffersResponse>() {
            @Override
            public void onResponse(Call<StoreOffersResponse> call, Response<StoreOffersResponse> response) {
                AppUtils.dismissProgress();

                if (ResponseChecker.getInstance().isSuccessful(response)) {
                    // A null list and an empty list both lead to the empty view, just like a
                    // failed success flag.
                    if (response.body().isSuccess() && response.body().getPromoCodes() != null && !response.body().getPromoCodes().isEmpty()) {
                        emptyView.setVisibility(View.GONE);
                        offersList.setVisibility(View.VISIBLE);

                        offersList.setAdapter(new PromoCodeAdapter(getContext(), response.body().getPromoCodes(), true) {
                            @Override
                            public void applyPromo(PromoCodes promoCode) {
                                // A tap only has an effect when the host is CheckoutActivity;
                                // under any other host it does nothing.
                                if (getActivity() instanceof CheckoutActivity) {
                                    CheckoutActivity activity = (CheckoutActivity) getActivity();
                                    // dismiss() on this sheet runs before the activity receives the code
                                    // name.
                                    PromoOffersSheet.this.dismiss();
                                    activity.applyPromoCode(promoCode.getPromoCodeName());
                                }
                            }
                        });
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        offersList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<StoreOffersResponse> call, Throwable t) {
                Logger.logError(CheckoutActivity.class.getName(), t);
                AppUtils.dismissProgress();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The behaviour is only reachable through a BottomSheetDialog; the sheet is fixed in the
        // expanded state and dragging is turned off.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<FrameLayout> behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            behavior.setDraggable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        Bundle arguments = getArguments();

        // TextUtils.isEmpty treats both null and an empty string as empty. For example, arguments
        // holding promo_id "" load the store offers, using the STORE_DETAIL value as the store id.
        if (TextUtils.isEmpty(arguments.getString("promo_id"))) {
            loadStoreOffers(arguments.getString("STORE_DETAIL"));
        } else {
            loadPromoDetail(arguments.getString("promo_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here must exist before onActivityCreated starts a request, since both
        // callbacks write to them.
        View view = inflater.inflate(R.layout.fragment_promo, container, false);

        view.findViewById(R.id.btnClosed).setOnClickListener(v -> onCloseClicked(v));
        offersList = view.findViewById(R.id.rcvOffers);
        emptyView = view.findViewById(R.id.ivEmpty);

        return view;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
