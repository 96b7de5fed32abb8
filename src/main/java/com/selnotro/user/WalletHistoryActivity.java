/*
 * Shows the signed-in user's wallet history as a list, newest first, and opens a detail screen
 * when an entry is tapped. onCreate sets up the views and the RecyclerView before it requests the
 * data, so the adapter already wraps the walletHistories list that the response callback later
 * refills. The request sends session credentials. On a successful reply the list is replaced,
 * sorted with compareCreatedAt and redrawn, and then either the list or the empty-state layout is
 * shown. A tap reads the entry at the tapped position from that same list and passes it to
 * WalletDetailActivity.
 */
package com.selnotro.user;

import app.util.AppUtils;
import app.util.Logger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WalletHistoryAdapter;

import com.selnotro.user.models.datamodels.WalletHistory;
import com.selnotro.user.models.responsemodels.WalletHistoryResponse;
import com.selnotro.user.parser.ApiInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import listeners.OnItemClickListener;
import listeners.RecyclerItemClickListener;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletHistoryActivity extends BaseActivity {

    /**
     * Handed to the adapter at setup and later cleared and refilled, never reassigned, so the
     * click handler and the response callback work on the same object.
     */
    private ArrayList<WalletHistory> walletHistories;
    private WalletHistoryAdapter walletAdapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Log tag taken from the runtime class name and used when the request fails.
     */
    public final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_wallet_history));
        bindViews();
        setupListeners();
        setupRecyclerView();
        // Runs last because its callback writes into walletHistories and walletAdapter, which
        // setupRecyclerView creates.
        loadWalletHistory();
    }

    protected void bindViews() {
        recyclerView = findViewById(R.id.rcvWalletData);
        emptyLayout = findViewById(R.id.ivEmpty);
    }

    protected void setupListeners() { }

    private void setupRecyclerView() {
        walletHistories = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(WalletHistoryActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        walletAdapter = new WalletHistoryAdapter(WalletHistoryActivity.this, walletHistories);
        recyclerView.setAdapter(walletAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(WalletHistoryActivity.this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes walletHistories directly, so it only matches while the list
                // and the adapter hold the same order.
                openWalletDetail(walletHistories.get(position));
            }
            @Override
            public void onItemLongClick(View view, int position) { }
        }));
    }

    private void loadWalletHistory() {
        // The progress shown here is dismissed on both the response path and the failure path.
        AppUtils.showProgress(WalletHistoryActivity.this, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", sessionManager.getServerToken());
        map.put("id", sessionManager.getUserId());
        map.put("type", 7);
        ApiClient.getClient().create(ApiInterface.class).getWalletHistory(map).enqueue(new Callback<WalletHistoryResponse>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<WalletHistoryResponse> call, final Response<WalletHistoryResponse> response) {
                AppUtils.dismissProgress();
                // When responseChecker rejects the reply, nothing else changes and the views keep
                // their earlier visibility.
                if (responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        walletHistories.clear();
                        walletHistories.addAll(response.body().getWalletHistory());
                        // Sorting happens before the notify so the adapter draws the sorted order.
                        // For example, of two entries from the same day, the later timestamp ends
                        // up at index 0.
                        Collections.sort(walletHistories, (first, second) ->
                                compareCreatedAt(first.getCreatedAt(), second.getCreatedAt()));
                        walletAdapter.notifyDataSetChanged();
                    }
                    // This also runs when isSuccess is false. The list then keeps what it held
                    // before, so a failed first load leaves it empty and shows the empty layout.
                    if (walletHistories.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<WalletHistoryResponse> call,Throwable t) {
                // On a network or conversion failure only the log and the progress change. The
                // list and the visibility of both views stay as they were.
                Logger.logError(tag, t);
                AppUtils.dismissProgress();
            }
        });
    }

    // Compares in reverse order so that later entries come first; unparsable dates count as equal.
    private int compareCreatedAt(String createdAtOne, String createdAtTwo) {
        // The value returned when either parse throws.
        int i = 0;
        try {
            // Both dates are compared as formatted strings, not as dates: the full timestamp,
            // whose text sorts in time order (the day alone left one day's entries unordered).
            i = responseChecker.apiDateFormat.format(responseChecker.apiDateFormat.parse(createdAtTwo))
                    .compareTo(responseChecker.apiDateFormat.format(responseChecker.apiDateFormat.parse(createdAtOne)));
        } catch (ParseException e) {
            // Logged under the response class name, not under this activity's tag.
            Logger.logError(WalletHistoryResponse.class.getName(), e);
        }
        return i;
    }

    private void openWalletDetail(WalletHistory walletHistory) {
        Intent intent = new Intent(WalletHistoryActivity.this, WalletDetailActivity.class);
        // The entry travels as an extra under the key "bundle", so the receiving screen must use
        // that same key to read it back.
        intent.putExtra("bundle", walletHistory);
        startActivity(intent);
        // Called right after startActivity so the new screen slides in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onBackNavigation() {
        // Toolbar back goes through the ordinary back-press handling.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }
}
