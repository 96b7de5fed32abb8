/*
 * Fetches the user's document list once, when the screen is created. The request carries the
 * session's server token and user id, and Retrofit sends it in the background. A successful answer
 * fills the list and shows the empty view when it holds no documents. A failed call is only
 * logged, so the list stays without an adapter.
 */
package com.selnotro.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.models.responsemodels.DocumentResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;
import app.adapter.DocumentAdapter;
import app.util.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's documents, as the backend keeps them.
 */
public class DocumentActivity extends BaseActivity {

    private RecyclerView documentList;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initToolbar();
        setToolbarTitle(getString(R.string.text_documents));
        documentList = findViewById(R.id.rcvDocuments);
        emptyView = findViewById(R.id.viewEmpty);
        fetchDocuments();
    }

    private void fetchDocuments() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("server_token", sessionManager.getServerToken());
        request.put("user_id", sessionManager.getUserId());
        ApiClient.getClient().create(ApiInterface.class).getDocumentList(request).enqueue(new Callback<DocumentResponse>() {
            @Override
            public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                // Both the HTTP check and the body's own success flag must pass; otherwise the
                // screen is left as it was.
                if (responseChecker.isSuccessful(response) && response.body().isSuccess()) {
                    documentList.setAdapter(new DocumentAdapter(response.body().getDocuments()));
                    // Zero documents show the empty view; any other count hides it.
                    emptyView.setVisibility(response.body().getDocuments().isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DocumentResponse> call, Throwable t) {
                // There is no retry; the error only goes to the log under TAG.
                Logger.logError(TAG, t);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
