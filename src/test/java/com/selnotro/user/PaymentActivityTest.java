/*
 * Checks the wallet side of the payment screen, opened from the profile tab: greeting and balance,
 * the use-wallet switch, top-ups, the card list on each gateway tab, choosing a default card and
 * deleting one, the PaystackPaymentActivity card page, and wallet history. openWallet signs in,
 * sets a first name, follows the profile row to the screen and waits for the balance, so each test
 * starts from a loaded wallet. cardList selects a tab and searches the fragment manager for that
 * tab's page, waiting because the page may not exist yet. Tests compare the screen with the
 * backend's JSON cards and users, and the After method clears the session they opened.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardMultilineWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.CustomAlertDialog;
import app.ui.fragments.CardsFragment;
import app.ui.fragments.CreditCardFragment;
import app.util.ApiConstants;
import app.util.SessionManager;
import backend.BackendServer;
import backend.PaymentProcessor;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends BackendTestBase {

    /**
     * Key under which the backend state keeps this user's cards; backendCards reads that array.
     */
    private static final String USER = "5f1a2b3c4d5e6f7a8b9c0d1e";

    @After
    public void logOut() {
        // The session manager is fetched per application with getInstance, so it is cleared after
        // each test to keep one test's sign-in out of the next.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    /**
     * The wallet as the profile tab's Mpay row opens it, once the balance shows.
     */
    private PaymentActivity openWallet() {
        signIn();
        // The first name is set so the greeting has a known value to check.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setFirstName("Sam");
        HomeActivity home = openProfileTab();
        home.findViewById(R.id.llMpay).performClick();
        PaymentActivity wallet = Robolectric.buildActivity(PaymentActivity.class, nextStarted(home)).setup().get();
        // The balance text reaching "25.50 INR" is taken as the sign that the wallet has loaded.
        waitUntil(() -> "25.50 INR".equals(text(wallet, R.id.tvWalletAmount)));
        return wallet;
    }

    /**
     * The card list of the tab's page, once the page is made.
     */
    private static RecyclerView cardList(PaymentActivity wallet, int tab) {
        ((TabLayout) wallet.findViewById(R.id.paymentTabsLayout)).getTabAt(tab).select();
        // Tab 0 shows CreditCardFragment and every other tab shows CardsFragment; both keep their
        // list under rcvStripCards.
        Class<?> page = tab == 0 ? CreditCardFragment.class : CardsFragment.class;
        // A one-element array lets the lambda store the list it finds, because a lambda can only
        // read effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment fragment : wallet.getSupportFragmentManager().getFragments()) {
                // Only a page whose view is inflated can be searched; if several pages match, the
                // last one found wins.
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.rcvStripCards);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    private JsonArray backendCards() {
        // Returns the JSON array held in the state itself, so adding to it changes what the
        // backend serves.
        return backend.getState().getAsJsonObject("cards").getAsJsonArray(USER);
    }

    @Test
    public void walletShowsGreetingAndBalanceAndUseWalletIsKeptByTheBackend() {
        PaymentActivity wallet = openWallet();
        // The greeting is built from the first name set in openWallet.
        assertEquals("Hi Sam,", text(wallet, R.id.tvUserName));

        SwitchCompat useWallet = wallet.findViewById(R.id.switchIsWalletUse);
        useWallet.performClick();
        // The switch's click must reach the backend user as is_use_wallet true while the switch
        // stays on.
        waitUntil(() -> backend.getState().getAsJsonArray("users").get(0).getAsJsonObject()
                .get("is_use_wallet").getAsBoolean());
        assertTrue(useWallet.isChecked());
    }

    @Test
    public void useWalletSwitchFlipsBackWhenTheRequestFails() {
        PaymentActivity wallet = openWallet();
        SwitchCompat useWallet = wallet.findViewById(R.id.switchIsWalletUse);
        // Pointing the base URL at port 1 on localhost makes the next request fail to connect.
        ApiConstants.BASE_URL = "http://127.0.0.1:1/";
        useWallet.performClick();
        // The switch flips at once, before any answer, and the wait shows it flipping back once
        // the failure returns.
        assertTrue(useWallet.isChecked());
        waitUntil(() -> !useWallet.isChecked());
    }

    @Test
    public void addMoneyRefusesEmptyAndZeroAmountsAndACardTopUpEndsUnpaid() {
        PaymentActivity wallet = openWallet();
        // Tab 0's card page is loaded before the top-up sheet is opened.
        cardList(wallet, 0);
        wallet.findViewById(R.id.tvAddWalletAmount).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText amount = sheet.findViewById(R.id.etDialogEditTextTwo);
        // Both an empty text and "0" must set the same field error on the amount.
        for (String refused : new String[]{"", "0"}) {
            amount.setText(refused);
            sheet.findViewById(R.id.btnDialogAlertRight).performClick();
            assertEquals("Please enter a valid amount", String.valueOf(amount.getError()));
        }

        amount.setText("10");
        sheet.findViewById(R.id.btnDialogAlertRight).performClick();
        // A valid amount of 10 closes the sheet at once, before the charge is answered.
        assertFalse(sheet.isShowing());
        waitUntil(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // The card top-up ends cancelled, so the balance stays at 25.50 INR.
        assertEquals("25.50 INR", text(wallet, R.id.tvWalletAmount));
    }

    @Test
    public void geideaTopUpOpensTheGatewayPage() {
        PaymentActivity wallet = openWallet();
        ((TabLayout) wallet.findViewById(R.id.paymentTabsLayout)).getTabAt(2).select();
        wallet.findViewById(R.id.ivAddWalletAmount).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etDialogEditTextTwo)).setText("5");
        sheet.findViewById(R.id.btnDialogAlertRight).performClick();

        WebView page = wallet.findViewById(R.id.webPayment);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // That top-up loads a gateway page into the in-screen WebView and hides the main view.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("geidea-"));
        assertEquals(View.GONE, wallet.findViewById(R.id.llMainView).getVisibility());
    }

    /**
     * Fills and saves the add-card sheet the Add card button opens.
     */
    private static void addStripeCard(PaymentActivity wallet) {
        wallet.findViewById(R.id.tvAddCard).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CardMultilineWidget) sheet.findViewById(R.id.stripeCard)).getNumberInput().setText("4000056655665556");
        ((EditText) sheet.findViewById(R.id.etCardHolderName)).setText("Sam Reed");
        sheet.findViewById(R.id.btnDialogAlertRight).performClick();
    }

    @Test
    public void stripeCardIsRefusedByTheProcessorAndSavedOnceATestApprovesIt() {
        PaymentActivity wallet = openWallet();
        RecyclerView cards = cardList(wallet, 0);
        // The list starts with one card, matching the single backend card checked below.
        waitUntil(() -> cards.getChildCount() == 1);

        addStripeCard(wallet);
        waitUntil(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // Without approval the confirmation is refused: the cancelled toast appears and the
        // backend still has one card.
        assertEquals(1, backendCards().size());

        // With the next confirmation approved, the second add must save the card as a second row.
        Stripe.approveNextConfirmation();
        addStripeCard(wallet);
        waitUntil(() -> cards.getChildCount() == 2);
        assertEquals("Visa •••• 5556", ((TextView) cards.getChildAt(1).findViewById(R.id.tvCardNumber)).getText().toString());
        assertEquals(2, backendCards().size());
        assertEquals("5556", wallet.savedCard.getLastFour());
        // The new card also becomes savedCard, and the first row loses its selected mark.
        assertEquals(View.INVISIBLE, cards.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());
    }

    @Test
    public void anotherCardIsMadeDefaultAndOneIsDeleted() {
        signIn();
        // A second, non-default card of the same gateway is added to the backend before the screen
        // loads.
        backendCards().add(new JsonParser().parse("{\"_id\": \"card-mc-4444\", \"payment_id\": \"586f7db95847c8704f537bd5\","
                + " \"payment_method\": \"pm_4444\", \"last_four\": \"4444\", \"card_type\": \"MasterCard\", \"is_default\": false}"));
        PaymentActivity wallet = openWallet();
        RecyclerView cards = cardList(wallet, 0);
        waitUntil(() -> cards.getChildCount() == 2);
        // Answers still pending are drained, so the list load cannot overtake the click below.
        waitForAnswers();

        // Tapping row 1 makes that card the default both on screen and in the backend, and
        // savedCard follows it.
        cards.getChildAt(1).performClick();
        waitUntil(() -> cards.getChildAt(1).findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, cards.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());
        assertEquals("4444", wallet.savedCard.getLastFour());
        assertTrue(backendCards().get(1).getAsJsonObject().get("is_default").getAsBoolean());

        // Deleting row 0 after confirming leaves only the 4444 card in the backend, and it remains
        // savedCard.
        cards.getChildAt(0).findViewById(R.id.ivDeleteCard).performClick();
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        waitUntil(() -> cards.getChildCount() == 1);
        assertEquals("card-mc-4444", ((JsonObject) backendCards().get(0)).get("_id").getAsString());
        assertEquals("4444", wallet.savedCard.getLastFour());
    }

    @Test
    public void paystackCardPageIsRefusedUntilATestAuthorisesTheCard() {
        PaymentActivity wallet = openWallet();
        // On tab 1, Add card starts PaystackPaymentActivity instead of opening a sheet.
        RecyclerView cards = cardList(wallet, 1);
        wallet.findViewById(R.id.tvAddCard).performClick();
        Intent page = nextStarted(wallet);
        assertEquals(PaystackPaymentActivity.class.getName(), page.getComponent().getClassName());
        shadowOf(wallet).receiveResult(page, Activity.RESULT_CANCELED, null);
        // A cancelled result must add no row; an adapter that does not exist yet counts as empty.
        assertEquals(0, cards.getAdapter() == null ? 0 : cards.getAdapter().getItemCount());

        wallet.findViewById(R.id.tvAddCard).performClick();
        page = nextStarted(wallet);
        String url = page.getStringExtra("authorization_url");
        // The reference is the text after "reference=" in the authorization URL; that key is 10
        // characters long, hence the +10. Authorising it in the backend lets the card be saved.
        PaymentProcessor.authorisePaystack(backend, url.substring(url.indexOf("reference=") + 10));
        PaystackPaymentActivity paystack = Robolectric.buildActivity(PaystackPaymentActivity.class, page).setup().get();
        WebView web = paystack.findViewById(R.id.webPayment);
        // Loading the callback URL through the page's WebViewClient is what makes the page finish
        // with RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PaystackPaymentActivity.getCallbackUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(paystack).getResultCode());

        shadowOf(wallet).receiveResult(page, Activity.RESULT_OK, null);
        // Once the wallet receives RESULT_OK, its list must show the authorised card.
        waitUntil(() -> cards.getChildCount() == 1);
        assertEquals("Visa •••• 4081", ((TextView) cards.getChildAt(0).findViewById(R.id.tvCardNumber)).getText().toString());
    }

    @Test
    public void historyListsNewestFirstAndOpensAnEntry() {
        PaymentActivity wallet = openWallet();
        // The toolbar's third right icon opens wallet history, built here from the intent it
        // started.
        wallet.findViewById(R.id.ivToolbarRightIcon3).performClick();
        WalletHistoryActivity history = Robolectric.buildActivity(WalletHistoryActivity.class, nextStarted(wallet)).setup().get();
        RecyclerView rows = history.findViewById(R.id.rcvWalletData);
        waitUntil(() -> rows.getChildCount() == 3);
        // Three entries, checked by description in display order, newest first.
        String[] expected = {"Referral bonus", "Cashback", "Added by card"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((TextView) rows.getChildAt(i).findViewById(R.id.tvWalletDescription)).getText().toString());
        }

        // The newest entry's date is shown in day, short month and year form.
        assertEquals("03 Dec 2026", ((TextView) rows.getChildAt(0).findViewById(R.id.tvWalletDate)).getText().toString());

        tapFirstRow(rows);
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class, nextStarted(history)).setup().get();
        // The detail screen shows the first entry's description and date together with the balance
        // after it.
        assertEquals("Referral bonus 03 Dec 2026", text(detail, R.id.tvWalletDescription) + " " + text(detail, R.id.tvWalletDate));
        assertEquals("Balance after: 25.50 INR", text(detail, R.id.tvTotalWalletAmount));
    }

    @Test
    public void walletLoadsWhenTheServerListsNoGateways() {
        signIn();
        // The gateway route is replaced by an answer that carries only the wallet fields and no
        // gateway list.
        backend.route("api/user/get_payment_gateway", request -> {
            JsonObject answer = BackendServer.success();
            answer.addProperty("wallet", 25.5);
            answer.addProperty("wallet_currency_code", "INR");
            return answer;
        });
        PaymentActivity wallet = openWallet();
        // With no gateways the screen must still load, show the empty-payment text and hide the
        // top-up button.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.tvEmptyPayment).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.tvAddWalletAmount).getVisibility());
    }

    @Test
    public void failedCardChoiceAndGeideaTopUpCloseTheProgress() {
        signIn();
        // Two cards of one gateway, the first one default, give tab 1 two rows.
        backendCards().add(new JsonParser().parse("{\"_id\": \"card-ps-1\", \"payment_id\": \"613602def1d028b84bf85ae6\","
                + " \"payment_method\": \"AUTH_1\", \"last_four\": \"4081\", \"card_type\": \"Visa\", \"is_default\": true}"));
        backendCards().add(new JsonParser().parse("{\"_id\": \"card-ps-2\", \"payment_id\": \"613602def1d028b84bf85ae6\","
                + " \"payment_method\": \"AUTH_2\", \"last_four\": \"1111\", \"card_type\": \"Visa\", \"is_default\": false}"));
        PaymentActivity wallet = openWallet();
        RecyclerView cards = cardList(wallet, 1);
        waitUntil(() -> cards.getChildCount() == 2);
        waitForAnswers();
        // Without a handler a path answers 404, which Retrofit gives with no body.
        backend.route("api/user/select_credit_card", null);
        // Choosing the non-default card while the route answers 404 must still close the progress
        // indicator.
        cards.getChildAt(1).performClick();
        waitForAnswers();
        assertFalse(progressShowing());

        // The top-up route answers with a failure code and a message; the message must be shown as
        // a toast and the progress indicator must close.
        backend.route("api/user/get_geidea_payment_intent_wallet", request -> BackendServer.failure(465, "Top-ups are paused."));
        ((TabLayout) wallet.findViewById(R.id.paymentTabsLayout)).getTabAt(2).select();
        wallet.findViewById(R.id.ivAddWalletAmount).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etDialogEditTextTwo)).setText("5");
        sheet.findViewById(R.id.btnDialogAlertRight).performClick();
        waitUntil(() -> "Top-ups are paused.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShowing());
    }
}
