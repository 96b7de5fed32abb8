/*
 * Drives the saved-card list for the payment step through three server calls: fetching all cards,
 * marking one as default, and deleting one. Each request sends the session's server token and user
 * id, opens a progress overlay, and closes it in the callback. A successful reply edits the shared
 * cards list in place, notifies the adapter and re-points activity.savedCard through
 * updateDefaultCard. Adding a card starts a separate activity from a server-issued URL, and the
 * list is reloaded when that activity returns OK. proceed only hands control to the activity once
 * savedCard matches the selected gateway.
 */
package app.ui.fragments;

import app.util.AppUtils;
import app.util.Logger;
import app.adapter.CardsAdapter;
import app.dialog.CustomAlertDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.PaymentActivity;
import com.selnotro.user.PaystackPaymentActivity;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Card;
import com.selnotro.user.models.responsemodels.CardsResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.PaymentResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's saved cards in the payment step and keeps activity.savedCard pointing at
 * the card flagged default. The adapter holds this same cards list, so the list is changed in
 * place and never reassigned after onActivityCreated.
 */
public class CardsFragment extends CheckoutBaseFragment implements CardsAdapter.CardListener {

  public static final String TAG = CardsFragment.class.getName();
  /**
   * Stays null until onActivityCreated, so no method that indexes it may run before then.
   */
  public ArrayList<Card> cards;
  private RecyclerView recyclerView;
  private CardsAdapter adapter;
  /**
   * Shown in place of the list whenever cards is empty after a server reply.
   */
  private LinearLayout emptyView;

  /**
   * The position is read again inside the callback, so it must still point at the same card when
   * the reply arrives.
   */
  private void deleteCard(final int position) {
    AppUtils.showProgress(activity, false);
    HashMap<String, Object> map = new HashMap<>();
    map.put("server_token", activity.sessionManager.getServerToken());
    map.put("user_id", activity.sessionManager.getUserId());
    map.put("card_id", cards.get(position).getId());
    map.put("type", 7);

    ApiClient.getClient().create(ApiInterface.class).deleteCreditCard(map)
        .enqueue(new Callback<IsSuccessResponse>() {
          @SuppressLint("NotifyDataSetChanged")
          @Override
          public void onResponse(
              Call<IsSuccessResponse> call,
              Response<IsSuccessResponse> response) {
            AppUtils.dismissProgress();
            if (activity.responseChecker.isSuccessful(response)) {
              if (response.body().isSuccess()) {
                // Deleting the default card asks the server to make the first remaining card
                // default through selectCard(0), which resets savedCard when its own reply lands.
                // If no cards remain, savedCard is simply cleared.
                if (cards.get(position).isDefault()) {
                  cards.remove(position);
                  if (!cards.isEmpty()) {
                    selectCard(0);
                  } else {
                    updateDefaultCard(false);
                  }
                } else {
                  cards.remove(position);
                  updateDefaultCard(false);
                }
                // The adapter holds this same list, so it only needs a refresh after the removal.
                adapter.notifyDataSetChanged();
                AppUtils.showMessage(response.body().getStatusPhrase(), activity);
              } else {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    activity);
              }
              // This runs for any reply the checker accepts, including a rejected delete, so the
              // empty view always matches the list as it stands.
              if (cards.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
              } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
              }
            }
          }

          @Override
          public void onFailure(Call<IsSuccessResponse> call,
              Throwable throwable) {
            // On a network failure the list and savedCard are left untouched; only the overlay is
            // closed.
            Logger.logError(TAG, throwable);
            AppUtils.dismissProgress();
          }
        });
  }

  /**
   * Replaces the whole list with the server's cards, picks savedCard from them and shows either
   * the list or the empty view. It is called on creation and after each successful add-card
   * result.
   */
  public void loadCards() {
    AppUtils.showProgress(activity, false);
    HashMap<String, Object> map = new HashMap<>();
    map.put("server_token", activity.sessionManager.getServerToken());
    map.put("user_id", activity.sessionManager.getUserId());
    map.put("payment_gateway_id", "613602def1d028b84bf85ae6");
    map.put("type", 7);

    ApiClient.getClient().create(ApiInterface.class).getAllCreditCards(map)
        .enqueue(new Callback<CardsResponse>() {
          @Override
          public void onResponse(Call<CardsResponse> call,
              Response<CardsResponse> response) {
            AppUtils.dismissProgress();
            if (activity.responseChecker.isSuccessful(response)) {
              if (response.body().isSuccess()) {
                // Cleared and refilled rather than reassigned, because the adapter keeps a
                // reference to this list object.
                cards.clear();
                cards.addAll(response.body().getCards());
                // true keeps a previously chosen savedCard when none of the fetched cards is
                // flagged default.
                updateDefaultCard(true);
                // The first successful load builds the adapter; later loads only notify it.
                setupAdapter();
              }
              // If the body reports failure, the previous contents decide which view is shown.
              if (cards.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
              } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
              }
            }
          }

          @Override
          public void onFailure(Call<CardsResponse> call, Throwable throwable) {
            Logger.logError(TAG, throwable);
            AppUtils.dismissProgress();
          }
        });
  }

  /**
   * Builds the layout manager and adapter once, on the first call; every later call is just a
   * refresh.
   */
  @SuppressLint("NotifyDataSetChanged")
  private void setupAdapter() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    } else {
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
      adapter = new CardsAdapter(this, cards);
      recyclerView.setAdapter(adapter);
    }
  }

  /**
   * With keepSavedCard false, the current savedCard is unflagged and dropped before the scan, so a
   * deleted or deselected card cannot stay selected. With true, the old savedCard survives when no
   * card is flagged. Only the first flagged card is taken.
   */
  private void updateDefaultCard(boolean keepSavedCard) {
    if (!keepSavedCard) {
      if (activity.savedCard != null) {
        activity.savedCard.setDefault(false);
      }
      activity.savedCard = null;
    }
    for (Card card : cards) {
      if (card.isDefault()) {
        activity.savedCard = card;
        return;
      }
    }
  }

  /**
   * Continues only when a default card exists and its payment id equals the selected gateway's id.
   * For example, a default card saved under another gateway shows the select-card error and leaves
   * the activity waiting.
   */
  public void proceed() {
    if (activity.savedCard != null) {
      if (activity.savedCard.getPaymentId().equals(activity.selectedGateway.getId())) {
        activity.proceedWithPayment();
        return;
      } else {
        AppUtils.showToast(getString(R.string.error_select_card_first), activity);
      }
    } else {
      AppUtils.showToast(activity.getResources().getString(R.string.msg_plz_add_card_first),
          activity);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Created here rather than in onCreateView; onCreateView has already run, so the load
    // callbacks find recyclerView and emptyView bound.
    cards = new ArrayList<>();
    loadCards();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // 33 is the request code used by startPaystackSetup
      case 33:
        if (resultCode == Activity.RESULT_OK) {
          loadCards();
        }
        break;
      // This request code reloads cards on success and shows the cancel message for any other
      // result.
      case 334:
        if (resultCode != Activity.RESULT_OK) {
          AppUtils.showToast(getString(R.string.error_payment_cancel), activity);
        } else {
          loadCards();
        }
    }
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_stripe, container, false);
    recyclerView = view.findViewById(R.id.rcvStripCards);
    emptyView = view.findViewById(R.id.ivEmpty);
    return view;
  }

  /**
   * Asks the server for a setup URL for the selected gateway and opens it in a payment activity.
   * When the reply is rejected, nothing else happens beyond closing the overlay.
   */
  public void startPaystackSetup() {
    AppUtils.showProgress(activity, false);
    HashMap<String, Object> map = new HashMap<>();
    map.put("user_id", activity.sessionManager.getUserId());
    map.put("server_token", activity.sessionManager.getServerToken());
    map.put("payment_id", activity.selectedGateway.getId());
    map.put("type", 7);
    ApiClient.getClient().create(ApiInterface.class).getStripSetupIntent(map)
        .enqueue(new Callback<PaymentResponse>() {
          @Override
          public void onResponse(Call<PaymentResponse> call,
              Response<PaymentResponse> response) {
            AppUtils.dismissProgress();
            if (response.isSuccessful() && response.body().isSuccess()) {
              Intent intent = new Intent(activity, PaystackPaymentActivity.class);
              intent.putExtra("authorization_url", response.body().getAuthorizationUrl());
              // The result for this request code arrives in onActivityResult, which reloads the
              // list on RESULT_OK.
              startActivityForResult(intent, 33);
            } else {
              AppUtils.dismissProgress();
            }
          }

          @Override
          public void onFailure(Call<PaymentResponse> call, Throwable throwable) {
            AppUtils.dismissProgress();
            Logger.logError(PaymentActivity.class.getSimpleName(), throwable);
          }
        });
  }

  @SuppressLint("NotifyDataSetChanged")
  public void refreshAdapter() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Only the right-hand button of the dialog starts the delete; the left-hand one just closes it.
   */
  public void confirmDeleteCard(final int position) {
    new CustomAlertDialog(activity,
        activity.getResources().getString(R.string.text_delete_card),
        activity.getResources().getString(R.string.msg_are_you_sure),
        activity.getResources().getString(R.string.text_ok)) {
      @Override
      public void onLeftClick() {
        dismiss();
      }

      @Override
      public void onRightClick() {
        dismiss();
        deleteCard(position);
      }
    }.show();
  }

  /**
   * Asks the server to make the card at this position the default. The reply decides which card,
   * if any, stays flagged.
   */
  public void selectCard(final int position) {
    AppUtils.showProgress(activity, false);
    HashMap<String, Object> map = new HashMap<>();
    map.put("server_token", activity.sessionManager.getServerToken());
    map.put("user_id", activity.sessionManager.getUserId());
    map.put("card_id", cards.get(position).getId());
    map.put("type", 7);
    ApiClient.getClient().create(ApiInterface.class).selectCreditCard(map)
        .enqueue(new Callback<CardsResponse>() {
          @SuppressLint("NotifyDataSetChanged")
          @Override
          public void onResponse(Call<CardsResponse> call,
              Response<CardsResponse> response) {
            AppUtils.dismissProgress();
            if (activity.responseChecker.isSuccessful(response)) {
              if (response.body().isSuccess()) {
                // Every flag is cleared first, so at most one card is flagged afterwards, and only
                // if the server's returned card is default.
                for (Card card : cards) {
                  card.setDefault(false);
                }
                cards.get(position).setDefault(response.body().getCard().isDefault());
                // false drops the old savedCard before rescanning. If the server's card came back
                // not default, savedCard ends up null.
                updateDefaultCard(false);
                adapter.notifyDataSetChanged();
              } else {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    activity);
              }
            }
          }

          @Override
          public void onFailure(Call<CardsResponse> call, Throwable throwable) {
            Logger.logError(TAG, throwable);
            AppUtils.dismissProgress();
          }
        });
  }
}
