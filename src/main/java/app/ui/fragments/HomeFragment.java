/*
 * Fetches the delivery types for the user's saved location, then shows and filters the stores of
 * one type. In onViewCreated the two lists, their adapters and the search controls are set up, and
 * loadDeliveries is called. When the delivery reply arrives, the first entry whose type is not 2
 * is selected in the delivery adapter. Choosing a type either loads its stores or, for type 2,
 * records it on the booking and opens the courier order screen. chosenDeliveryId is shared between
 * a store request and its reply, so a reply for a type that is no longer the chosen one is
 * ignored.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.CreateCourierOrderActivity;
import com.selnotro.user.R;
import com.selnotro.user.StoreProductActivity;
import com.selnotro.user.models.datamodels.Deliveries;
import com.selnotro.user.models.datamodels.Store;
import com.selnotro.user.models.datamodels.StoreClosedResult;
import com.selnotro.user.models.responsemodels.DeliveryListResponse;
import com.selnotro.user.models.responsemodels.StoreListResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import app.adapter.DeliveryAdapter;
import app.adapter.StoreListAdapter;
import app.util.AppUtils;
import app.util.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Home tab's screen: the delivery types along the top and the stores of the chosen one below,
 * both from the backend, each store marked closed or open by its opening hours.
 */
public class HomeFragment extends BaseTabFragment {

    /**
     * The same list object is handed to the delivery adapter and is cleared and refilled in place
     * rather than replaced.
     */
    private final ArrayList<Deliveries> deliveries = new ArrayList<>();
    private final ArrayList<Store> stores = new ArrayList<>();
    private DeliveryAdapter deliveryAdapter;
    private StoreListAdapter storeAdapter;
    private EditText searchInput;
    /**
     * Id of the type whose stores were requested last. It is set before each request and compared
     * in the reply.
     */
    private String chosenDeliveryId;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    public static HomeFragment create() {
        return new HomeFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView deliveryList = view.findViewById(R.id.rcvDeliveries);
        deliveryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The position the adapter reports indexes the deliveries field.
        deliveryAdapter = new DeliveryAdapter(getContext(), deliveries) {
            @Override
            public void onDeliverySelected(int position) {
                onDeliveryChosen(deliveries.get(position));
            }
        };
        deliveryList.setAdapter(deliveryAdapter);

        RecyclerView storeList = view.findViewById(R.id.rcvStores);
        storeList.setLayoutManager(new LinearLayoutManager(getContext()));
        storeAdapter = new StoreListAdapter(getContext(), stores) {
            @Override
            public void onFavouriteClick(int position, boolean isFavourite) {
                // Favourites live only in CurrentBooking; the rebind sets the heart from them.
                String storeId = getStores().get(position).getId();
                // isFavourite is the state before the tap, so a store already marked is removed
                // and any other store is added.
                if (isFavourite) {
                    activity.currentBooking.getFavourite().remove(storeId);
                } else {
                    activity.currentBooking.getFavourite().add(storeId);
                }
                // Rebinds just this row so its heart is read again from the changed set.
                notifyItemChanged(position);
            }

            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getContext(), StoreProductActivity.class)
                        .putExtra("store", storeAdapter.getStores().get(position)));
            }
        };
        storeList.setAdapter(storeAdapter);

        // The store search: the checked mode's text is what the adapter's filter compares.
        searchInput = view.findViewById(R.id.etSearchStore);
        RadioGroup searchMode = view.findViewById(R.id.rgSearchMode);
        // Changing the mode runs the filter again with the text already typed, so the list updates
        // without a keystroke.
        searchMode.setOnCheckedChangeListener((group, checkedId) -> {
            storeAdapter.setSearchMode(((RadioButton) group.findViewById(checkedId)).getText().toString());
            storeAdapter.getFilter().filter(searchInput.getText());
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, not just the change, so each keystroke filters from
                // scratch.
                storeAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs last because the reply uses deliveryAdapter and the store search field, which must
        // already be set.
        loadDeliveries();
    }

    /**
     * The courier type (2) opens the courier order screen; any other type shows its stores.
     */
    private void onDeliveryChosen(Deliveries delivery) {
        // A type of 1 loads its stores. A type of 2 leaves the store list showing whatever it held
        // before.
        if (delivery.getDeliveryType() != 2) {
            loadStores(delivery);
        } else {
            // The id is recorded on the shared booking before the courier screen starts.
            activity.currentBooking.setSelectedDeliveryId(delivery.getId());
            startActivity(new Intent(activity, CreateCourierOrderActivity.class));
        }
    }

    /**
     * Asks the backend for the delivery types at the user's location and chooses the first one
     * that has stores.
     */
    private void loadDeliveries() {
        // The user id, server token and location all come from the session manager.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", activity.sessionManager.getUserId());
        params.put("server_token", activity.sessionManager.getServerToken());
        params.put("latitude", activity.sessionManager.getLatitude());
        params.put("longitude", activity.sessionManager.getLongitude());
        ApiClient.getClient().create(ApiInterface.class).getDeliveryList(params)
                .enqueue(new Callback<DeliveryListResponse>() {
                    @Override
                    public void onResponse(Call<DeliveryListResponse> call, Response<DeliveryListResponse> response) {
                        // The fragment may have been detached while the call was in flight;
                        // returning avoids touching the activity and the adapters.
                        if (!isAdded() || !activity.responseChecker.isSuccessful(response)) {
                            return;
                        }
                        // The response checker passes the reply, but the backend flagged a
                        // failure; its code and phrase go to the shared error handler.
                        if (!response.body().isSuccess()) {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                            return;
                        }
                        // The old entries are dropped before the new ones are added, so a repeated
                        // load never doubles the row.
                        deliveries.clear();
                        deliveries.addAll(response.body().getDeliveries());
                        deliveryAdapter.notifyDataSetChanged();
                        // For types [2, 1, 3], index 1 is selected. If the list is empty or every
                        // type is 2, nothing is selected and no stores are loaded.
                        for (int i = 0; i < deliveries.size(); i++) {
                            if (deliveries.get(i).getDeliveryType() != 2) {
                                deliveryAdapter.selectDelivery(i);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeliveryListResponse> call, Throwable t) {
                        Logger.logError("HOME_FRAGMENT", t);
                    }
                });
    }

    /**
     * Asks the backend for the stores of the delivery type and marks each closed or open at the
     * server's time.
     */
    private void loadStores(Deliveries delivery) {
        // If type A and then type B are chosen quickly, this holds B's id. A reply for A that
        // comes later fails the id check in onResponse and is dropped.
        chosenDeliveryId = delivery.getId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", activity.sessionManager.getUserId());
        params.put("server_token", activity.sessionManager.getServerToken());
        params.put("store_delivery_id", delivery.getId());
        params.put("latitude", activity.sessionManager.getLatitude());
        params.put("longitude", activity.sessionManager.getLongitude());
        ApiClient.getClient().create(ApiInterface.class).getStoreList(params)
                .enqueue(new Callback<StoreListResponse>() {
                    @Override
                    public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                        // An answer for a type other than the one chosen last is dropped.
                        if (!isAdded() || !activity.responseChecker.isSuccessful(response)
                                || !delivery.getId().equals(chosenDeliveryId)) {
                            return;
                        }
                        if (!response.body().isSuccess()) {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                            return;
                        }
                        // Each store's closed flag and reopen time are worked out against the
                        // server's time, not the device clock.
                        for (Store store : response.body().getStores()) {
                            StoreClosedResult closed = AppUtils.getStoreClosedStatus(activity, store.getStoreTime(),
                                    response.body().getServerTime(), null, false, null);
                            store.setStoreClosed(closed.isStoreClosed());
                            store.setReOpenTime(closed.getReOpenAt());
                        }
                        // The fetched stores replace the old ones in the shared list, and the list
                        // is passed to the adapter again.
                        stores.clear();
                        stores.addAll(response.body().getStores());
                        storeAdapter.setStores(stores);
                        // The current search text is applied again, so the new stores obey a
                        // filter the user already typed.
                        storeAdapter.getFilter().filter(searchInput.getText());
                    }

                    @Override
                    public void onFailure(Call<StoreListResponse> call, Throwable t) {
                        // A failed call is only logged, and both lists keep what they showed
                        // before.
                        Logger.logError("HOME_FRAGMENT", t);
                    }
                });
    }
}
