/*
 * Manages the user's saved cards on a checkout screen: it lists them, adds one through a
 * bottom-sheet form, deletes one and makes one the default, each through a Retrofit call whose
 * reply updates the shared cards list and the adapter. Adding a card runs in a fixed order:
 * validateCardInputs, then fetchSetupIntent gets a client secret from the server, then Stripe
 * confirms the setup intent and reports back through onActivityResult, then saveCard records the
 * resulting payment method. The host activity's savedCard holds the first card flagged default,
 * and proceedWithSelectedCard checks it before handing off to the activity's payment step.
 */
package app.ui.fragments;

import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;
import app.adapter.CardsAdapter;
import app.dialog.CustomAlertDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.models.datamodels.Card;
import com.selnotro.user.models.responsemodels.CardsResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.PaymentResponse;
import com.selnotro.user.parser.ApiInterface;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * activity comes from CheckoutBaseFragment. This fragment is passed to CardsAdapter as its
 * listener in updateCardList.
 */
public class CreditCardFragment extends CheckoutBaseFragment implements CardsAdapter.CardListener {
    public final String tag = getClass().getSimpleName();
    private Stripe stripe;
    private RecyclerView cardsRecycler;
    private LinearLayout emptyView;

    private CardsAdapter cardsAdapter;
    private BottomSheetDialog addCardDialog;
    private CardMultilineWidget cardWidget;
    private CustomFontEditTextView cardHolderNameInput;
    private TextInputLayout cardHolderNameLayout;

    /**
     * The same list object is handed to CardsAdapter and is only mutated in place, never
     * reassigned after onActivityCreated, so adapter refreshes see every change.
     */
    public ArrayList<Card> cards;
    private SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stripe, container, false);
        cardsRecycler = view.findViewById(R.id.rcvStripCards);
        emptyView = view.findViewById(R.id.ivEmpty);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before loadCards fills it. initStripe must run before any later use
        // of stripe in fetchSetupIntent or onActivityResult.
        cards = new ArrayList<>();
        session = SessionManager.getInstance(activity);
        initStripe();
        loadCards();
    }

    /**
     * Replaces the list contents with the server's cards, recomputes the default, then refreshes
     * the adapter or creates it. The progress shown here is dismissed on both reply and failure.
     */
    public void loadCards() {
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", activity.sessionManager.getServerToken());
        map.put("user_id", activity.sessionManager.getUserId());
        // This call uses a fixed gateway id, whereas fetchSetupIntent and saveCard use the id of
        // activity.selectedGateway.
        map.put("payment_gateway_id", "586f7db95847c8704f537bd5");
        map.put("type", 7);
        ApiClient.getClient().create(ApiInterface.class).getAllCreditCards(map).enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                AppUtils.dismissProgress();
                if (activity.responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        cards.clear();
                        cards.addAll(response.body().getCards());
                        // The default is recomputed after the list is replaced, since savedCard
                        // may still point at a card that is no longer in the list.
                        updateDefaultCard();
                        updateCardList();
                    }

                    // Also runs when isSuccess() is false, so the empty view then reflects
                    // whatever cards already held. A response that responseChecker rejects leaves
                    // both views untouched.
                    if (cards.isEmpty()) {
                        cardsRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        cardsRecycler.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                Logger.logError(tag, t);
                AppUtils.dismissProgress();

            }
        });
    }

    /**
     * Creates the adapter on the first successful load or save, and later calls only notify it.
     * deleteCard and selectCard call cardsAdapter directly, so they rely on this having run once.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateCardList() {
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        } else {
            cardsRecycler.setLayoutManager(new LinearLayoutManager(activity));
            cardsAdapter = new CardsAdapter(this, cards);
            cardsRecycler.setAdapter(cardsAdapter);
        }
    }

    /**
     * Configures Stripe's 3DS2 challenge with the default UI customization and a timeout of 5. It
     * then registers the activity's publishable key and builds the Stripe client from the key
     * stored by PaymentConfiguration.
     */
    private void initStripe() {
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization).build())
                .build());
        PaymentConfiguration.init(activity, activity.stripeKeyId);
        stripe = new Stripe(activity, PaymentConfiguration.getInstance(activity).getPublishableKey());
    }

    /**
     * The name is checked first. A blank or whitespace-only name sets an inline error and moves
     * focus without checking the card fields. Otherwise the name error is cleared and the widget
     * validates all card fields; a failure there shows a toast instead of an inline error. Returns
     * true only when both checks pass.
     */
    private boolean validateCardInputs() {
        if (cardHolderNameInput.getText().toString().trim().isEmpty()) {
            cardHolderNameLayout.setError(getString(R.string.msg_please_enter_valid_name));
            cardHolderNameInput.requestFocus();
            return false;
        }
        String message = cardWidget.validateAllFields() ? null : getString(R.string.msg_card_invalid);
        cardHolderNameLayout.setError(null);
        if (message != null) {
            AppUtils.showToast(message, activity);
            return false;
        }
        return true;
    }

    /**
     * The sheet is dismissed before the request, but its views stay referenced: fetchSetupIntent
     * and saveCard still read cardWidget and cardHolderNameInput.
     */
    private void onSaveCardClicked(View v) {
        if (validateCardInputs()) {
            addCardDialog.dismiss();
            fetchSetupIntent(activity.selectedGateway.getId());
        }
    }

    private void onCancelAddCardClicked(View v) {
        // Keeps the soft keyboard hidden for the activity window once the sheet closes.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        addCardDialog.dismiss();
    }

    /**
     * gatewayId is sent as payment_id. On success the progress stays up through the
     * Stripe confirmation; onActivityResult or saveCard dismisses it.
     */
    private void fetchSetupIntent(String gatewayId) {
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", activity.sessionManager.getUserId());
        map.put("server_token", activity.sessionManager.getServerToken());
        map.put("payment_id", gatewayId);
        map.put("type", 7);
        ApiClient.getClient().create(ApiInterface.class).getStripSetupIntent(map).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // This uses response.isSuccessful rather than responseChecker, so an error reply
                // only dismisses the progress and shows no message.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The phone is the session country code joined to the number as strings, for
                    // example "+1" and "5550100" give "+15550100".
                    PaymentMethodCreateParams params = PaymentMethodCreateParams.create(cardWidget.getPaymentMethodCard(), new PaymentMethod.BillingDetails.Builder().setName(cardHolderNameInput.getText().toString().trim()).setEmail(session.getEmail()).setPhone(session.getCountryCode() + session.getPhoneNumber()).build());
                    // Passing the fragment lets Stripe run its confirmation flow and deliver the
                    // outcome to this fragment's onActivityResult.
                    stripe.confirmSetupIntent(CreditCardFragment.this, ConfirmSetupIntentParams.create(params, response.body().getClientSecret()));
                } else {
                    AppUtils.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                AppUtils.dismissProgress();
                Logger.logError(CreditCardFragment.class.getSimpleName(), t);

            }
        });
    }

    // Keeps the activity's default card in sync with the card list.
    private void updateDefaultCard() {
        // The reset comes first so that savedCard ends null when no card is default, including
        // when the list is empty. If several cards are flagged, the first one wins.
        activity.savedCard = null;
        for (Card card : cards) {
            if (card.isDefault()) {
                activity.savedCard = card;
                break;
            }
        }
    }

    /**
     * paymentId is the Stripe payment method id, sent as payment_method, while payment_id again
     * carries the selected gateway id. The session is read from the fragment's own SessionManager
     * rather than activity.sessionManager.
     */
    private void saveCard(String paymentId, String last4, String cardType) {
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 7);
        map.put("server_token", session.getServerToken());
        map.put("user_id", session.getUserId());
        map.put("payment_method", paymentId);
        map.put("last_four", last4);
        map.put("card_type", cardType);
        map.put("payment_id", activity.selectedGateway.getId());
        map.put("name", cardHolderNameInput.getText().toString().trim());

        ApiClient.getClient().create(ApiInterface.class).getAddCreditCard(map).enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                AppUtils.dismissProgress();
                if (activity.responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // The server's returned card is appended, so the list is not reloaded; when
                        // it is the new default, the others are not.
                        for (Card card : cards) {
                            // Example: with A (default) and B, a returned default card C turns A's
                            // flag off. If C is not the default, A keeps its flag.
                            card.setDefault(card.isDefault() && !response.body().getCard().isDefault());
                        }
                        cards.add(response.body().getCard());
                        updateCardList();
                        // This runs after the append so that a returned default card becomes
                        // savedCard.
                        updateDefaultCard();
                        // In the usual flow onSaveCardClicked has already closed the sheet, so the
                        // isShowing guard makes this a no-op.
                        dismissAddCardDialog();
                        AppUtils.showMessage(response.body().getStatusPhrase(), activity);
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                    }

                    if (cards.isEmpty()) {
                        cardsRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        cardsRecycler.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                Logger.logError(tag, t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void dismissAddCardDialog() {
        if (addCardDialog != null && addCardDialog.isShowing())
            addCardDialog.dismiss();
    }

    /**
     * position indexes cards both when the request is built and again when the reply arrives.
     */
    private void deleteCard(int position) {
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", activity.sessionManager.getServerToken());
        map.put("user_id", activity.sessionManager.getUserId());
        map.put("card_id", cards.get(position).getId());
        map.put("type", 7);
        ApiClient.getClient().create(ApiInterface.class).deleteCreditCard(map).enqueue(new Callback<IsSuccessResponse>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                if (activity.responseChecker.isSuccessful(response)) {

                    if (response.body().isSuccess()) {
                        if (cards.get(position).isDefault()) {
                            cards.remove(position);
                            if (!cards.isEmpty()) {
                                // Deleting the default card promotes the first remaining card
                                // through a second request. savedCard still holds the deleted card
                                // until selectCard's reply updates it.
                                selectCard(0);
                            } else {
                                updateDefaultCard();
                            }
                        } else {
                            cards.remove(position);
                            // Removing a card that is not the default cannot change which card is
                            // default. Recomputing keeps savedCard pointing into the current list.
                            updateDefaultCard();
                        }

                        cardsAdapter.notifyDataSetChanged();
                        AppUtils.showMessage(response.body().getStatusPhrase(), activity);
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                    }

                    if (cards.isEmpty()) {
                        cardsRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        cardsRecycler.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                Logger.logError(tag, t);
                AppUtils.dismissProgress();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyCardsChanged() {
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If a sheet is already showing, this returns without doing anything. Otherwise it builds a
     * new sheet each time, which rebinds cardWidget, cardHolderNameInput and cardHolderNameLayout
     * to the new form.
     */
    public void showAddCardDialog() {
        if (addCardDialog != null && addCardDialog.isShowing())
            return;

        addCardDialog = new BottomSheetDialog(activity);
        addCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCardDialog.setContentView(R.layout.dialog_add_credit_card);
        addCardDialog.findViewById(R.id.btnDialogAlertRight).setOnClickListener(this::onSaveCardClicked);
        addCardDialog.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCancelAddCardClicked);

        cardWidget = addCardDialog.findViewById(R.id.stripeCard);
        cardHolderNameInput = addCardDialog.findViewById(R.id.etCardHolderName);
        cardHolderNameLayout = addCardDialog.findViewById(R.id.tiCardholderName);

        WindowManager.LayoutParams lp = addCardDialog.getWindow().getAttributes();
        // Stretches the sheet's window to full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        addCardDialog.getWindow().setAttributes(lp);
        // Back presses and outside taps won't close the sheet, so it closes only through the
        // cancel button or a valid save.
        addCardDialog.setCancelable(false);
        addCardDialog.show();
    }

    /**
     * The right button dismisses the dialog and deletes the card; the left button only dismisses.
     */
    public void confirmDeleteCard(final int position) {
        new CustomAlertDialog(activity, activity.getResources().getString(R.string.text_delete_card), activity.getResources().getString(R.string.msg_are_you_sure), activity.getResources().getString(R.string.text_ok)) {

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
     * Asks the server to make the card at position the default.
     */
    public void selectCard(final int position) {
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", activity.sessionManager.getServerToken());
        map.put("user_id", activity.sessionManager.getUserId());
        map.put("card_id", cards.get(position).getId());
        map.put("type", 7);

        ApiClient.getClient().create(ApiInterface.class).selectCreditCard(map).enqueue(new Callback<CardsResponse>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                AppUtils.dismissProgress();
                if (activity.responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // All local flags are cleared, and the chosen card then takes whatever
                        // flag the server returns. If the server reports it as not default, no
                        // card is default and savedCard becomes null.
                        for (Card card : cards) {
                            card.setDefault(false);
                        }
                        cards.get(position).setDefault(response.body().getCard().isDefault());
                        updateDefaultCard();
                        cardsAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                Logger.logError(tag, t);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Every activity result is passed to Stripe's onSetupResult. The progress left up by
     * fetchSetupIntent is dismissed here for every status except Succeeded, which hands it on to
     * saveCard.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                SetupIntent intent = result.getIntent();
                StripeIntent.Status status = intent.getStatus();
                if (status == StripeIntent.Status.Succeeded) {
                    // The last four digits and the brand are read from the form widget, not from
                    // the SetupIntent.
                    saveCard(intent.getPaymentMethodId(), Objects.requireNonNull(cardWidget.getPaymentMethodCard()).getLast4(), Objects.requireNonNull(cardWidget).getBrand().getDisplayName());
                } else if (status == StripeIntent.Status.Canceled) {
                    AppUtils.dismissProgress();
                    AppUtils.showToast(getString(R.string.error_payment_cancel), activity);
                } else if (status == StripeIntent.Status.Processing) {
                    AppUtils.dismissProgress();
                    AppUtils.showToast(getString(R.string.error_payment_processing), activity);
                } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                    AppUtils.dismissProgress();
                    AppUtils.showToast(getString(R.string.error_payment_auth), activity);
                } else if (status == StripeIntent.Status.RequiresAction || status == StripeIntent.Status.RequiresConfirmation) {
                    AppUtils.dismissProgress();
                    AppUtils.showToast(getString(R.string.error_payment_action), activity);
                } else {
                    AppUtils.dismissProgress();
                    if (status == StripeIntent.Status.RequiresCapture) {
                        AppUtils.showToast(getString(R.string.error_payment_capture), activity);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                AppUtils.dismissProgress();
                AppUtils.showToast(e.getMessage(), activity);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Proceeds only when a default card exists and its payment id equals the selected gateway's
     * id. With no card it asks the user to add one; with a mismatch it asks them to select a card.
     */
    public void proceedWithSelectedCard() {
        if (activity.savedCard == null) {
            AppUtils.showToast(activity.getResources().getString(R.string.msg_plz_add_card_first), activity);
            return;
        }

        if (activity.savedCard.getPaymentId().equals(activity.selectedGateway.getId())) {
            activity.proceedWithPayment();
        } else {
            AppUtils.showToast(getString(R.string.error_select_card_first), activity);
        }
    }
}
