/*
 * Shows the favourite addresses of the session's user in a list, fetched from the server when the
 * activity is created and kept in favouriteAddresses. onCreate wires the views, reads selection
 * mode from the intent, builds an adapter whose delete and edit callbacks call back into this
 * activity, then starts the fetch. Adding or editing opens FavouriteAddressDialog, with the edited
 * address as a parcelable argument or no arguments for a new one. Deleting posts the address id to
 * the server and, on success, removes the row through the adapter and re-checks the empty state.
 * Both requests show a progress indicator that every callback path dismisses.
 */
package com.selnotro.user;

import app.util.AppUtils;
import app.util.Logger;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.component.CustomFloatingButton;
import com.selnotro.user.models.datamodels.Address;
import com.selnotro.user.models.datamodels.FavoriteAddressResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.FavouriteAddressAdapter;

import fragments.FavouriteAddressDialog;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteAddressActivity extends BaseActivity {
    private LinearLayout emptyView;
    private CustomFloatingButton addAddressButton;
    private RecyclerView favouriteAddressList;
    /**
     * Set by configureAddButton; its value is copied into the adapter when the adapter is
     * constructed, so a later change here does not reach the adapter.
     */
    private boolean isSelectionMode = false;

    /**
     * Holds the last successful fetch: cleared and refilled on each successful response and handed
     * to the adapter by updateEmptyState. deleteFavouriteAddress removes entries through the
     * adapter and does not touch this list.
     */
    private final ArrayList<Address> favouriteAddresses = new ArrayList<>();

    private FavouriteAddressAdapter favouriteAddressAdapter;

    /**
     * With null no arguments bundle is set; otherwise the address travels under the key "address".
     */
    private void showAddressForm(Address editAddress) {
        FavouriteAddressDialog fragment = new FavouriteAddressDialog();
        if (editAddress != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", editAddress);
            fragment.setArguments(bundle);
        }
        fragment.showDialog(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * The adapter is refreshed only when the list is non-empty; with an empty list only the empty
     * view's visibility changes.
     */
    private void updateEmptyState() {
        if (this.favouriteAddresses.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.favouriteAddressAdapter.updateAddresses(this.favouriteAddresses);
        }
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the default back handling, replacing the default transition with the two
        // slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Only the add button is routed here, and it opens the form with no address.
        if (v.getId() == R.id.btnAddFavouriteAddress) {
            showAddressForm(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_address);

        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_favourite_address));

        // findViews must run first, because setClickListeners and configureAddButton dereference
        // the view fields it fills.
        findViews();
        setClickListeners();
        // Must run before the adapter is built, since the adapter receives isSelectionMode at
        // construction; an intent with "address" = true makes the adapter start in selection mode.
        configureAddButton();

        // The anonymous subclass routes the adapter's row actions back here: delete starts the
        // server call, edit opens the form with that address.
        this.favouriteAddressAdapter = new FavouriteAddressAdapter(isSelectionMode) {

            @Override
            public void onDeleteAddress(Address address) {
                deleteFavouriteAddress(address);
            }

            @Override
            public void onEditAddress(Address address) {
                showAddressForm(address);
            }
        };
        this.favouriteAddressList.setAdapter(this.favouriteAddressAdapter);

        fetchFavouriteAddresses();
    }

    protected void findViews() {

        this.favouriteAddressList = (RecyclerView) findViewById(R.id.rcvFavouriteAddress);
        this.emptyView = (LinearLayout) findViewById(R.id.viewEmpty);
        this.addAddressButton = (CustomFloatingButton) findViewById(R.id.btnAddFavouriteAddress);

    }

    public void fetchFavouriteAddresses() {

        // Dismissed at the end of both onResponse and onFailure, whatever the outcome.
        AppUtils.showProgress(this, false);

        HashMap<String, Object> request = new HashMap<>();
        request.put("server_token", sessionManager.getServerToken());
        request.put("user_id", sessionManager.getUserId());
        request.put("id", sessionManager.getUserId());

        ApiClient.getClient().create(ApiInterface.class)
                .getFavAddressList(request)
                .enqueue(new Callback<FavoriteAddressResponse>() {
                    @Override
                    public void onResponse(Call<FavoriteAddressResponse> call,
                                  Response<FavoriteAddressResponse> response) {
                        // The list is cleared only once the response passes responseChecker, so a
                        // response that fails that check leaves the previous addresses in place.
                        if (FavouriteAddressActivity.this.responseChecker.isSuccessful(response)) {
                            FavouriteAddressActivity.this.favouriteAddresses.clear();
                            // A response can pass the check yet carry an application-level
                            // failure, which is reported through handleError with the server's
                            // code and phrase; the backing list then stays cleared.
                            if (response.body().isSuccess()) {
                                FavouriteAddressActivity.this.favouriteAddresses
                                        .addAll(response.body().getFavouriteAddresses());
                                FavouriteAddressActivity.this.favouriteAddressList
                                        .setAdapter(FavouriteAddressActivity.this.favouriteAddressAdapter);
                                updateEmptyState();
                            } else {
                                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                                        FavouriteAddressActivity.this);
                            }
                        }
                        AppUtils.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<FavoriteAddressResponse> call, Throwable t) {
                        Logger.logError("CURRENT_ORDER_FRAGMENT", t);
                        AppUtils.dismissProgress();
                    }
                });

    }

    /**
     * Configures the UI visibility of the "Add Favourite Address" button based on the
     * selection mode received via {@code Intent} extras.
     *
     * <p>If the intent contains a boolean extra with the key {@code "address"} set to {@code true},
     * the button will be hidden.</p>
     */
    public void configureAddButton() {

        Bundle extras = getIntent().getExtras();

        // A missing bundle or an absent or false flag leaves isSelectionMode at its default false,
        // so the button stays visible.
        if (extras != null && getIntent().getExtras().getBoolean("address")) {
            isSelectionMode = getIntent().getExtras().getBoolean("address", false);
        }
        addAddressButton.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
    }

    protected void setClickListeners() {
        this.addAddressButton.setOnClickListener(this);
    }

    private void deleteFavouriteAddress(Address address) {
        AppUtils.showProgress(this, false);

        HashMap<String, Object> request = new HashMap<>();
        request.put("server_token", sessionManager.getServerToken());
        request.put("user_id", sessionManager.getUserId());
        // Only the address id identifies the entry to delete; no other Address field is sent.
        request.put("address_id", address.getId());

        ApiClient.getClient().create(ApiInterface.class)
                .deleteFavAddress(request)
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        if (FavouriteAddressActivity.this.responseChecker.isSuccessful(response)) {
                            // The row is removed only after the server confirms the delete; a
                            // rejected request leaves it on screen and shows a failure toast,
                            // while a response that fails responseChecker gets neither toast.
                            if (response.body().isSuccess()) {
                                FavouriteAddressActivity.this.favouriteAddressAdapter.removeAddress(address);
                                updateEmptyState();
                                AppUtils.showToast(getString(R.string.msg_favourite_address_removed_successfully),
                                        FavouriteAddressActivity.this);

                            } else {
                                AppUtils.showToast(getString(R.string.msg_favourite_address_failed),
                                        FavouriteAddressActivity.this);

                            }
                        }
                        AppUtils.dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                        Logger.logError("CURRENT_ORDER_FRAGMENT", t);
                        AppUtils.dismissProgress();
                    }
                });

    }

}
