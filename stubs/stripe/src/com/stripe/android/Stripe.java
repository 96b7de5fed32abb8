package com.stripe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stands for Stripe's SDK (com.stripe:stripe-android), a payment processor. A confirmation comes
 * back to the host's onActivityResult, as from the SDK's own page, and the processor answers
 * Canceled: nothing is paid or set up. Only a test's own call (approveNextConfirmation) makes the
 * next one succeed.
 */
public final class Stripe {

    private static final int PAYMENT_REQUEST_CODE = 50000;
    private static final int SETUP_REQUEST_CODE = 50001;
    private static boolean approveNext;

    public Stripe(android.content.Context context, String publishableKey) {
    }

    /**
     * For tests only: the processor's next confirmation succeeds.
     */
    public static void approveNextConfirmation() {
        approveNext = true;
    }

    public void confirmPayment(ComponentActivity activity, ConfirmPaymentIntentParams params) {
        answer(activity, PAYMENT_REQUEST_CODE, params.getClientSecret());
    }

    public void confirmSetupIntent(Fragment fragment, ConfirmSetupIntentParams params) {
        answer(fragment, SETUP_REQUEST_CODE, params.getClientSecret());
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) {
            return false;
        }
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(data.getStringExtra("id"), status(data))));
        return true;
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE || data == null) {
            return false;
        }
        callback.onSuccess(new SetupIntentResult(new SetupIntent(status(data), data.getStringExtra("payment_method"))));
        return true;
    }

    private static StripeIntent.Status status(Intent data) {
        return StripeIntent.Status.valueOf(data.getStringExtra("status"));
    }

    /**
     * Hands the processor's answer to the host's onActivityResult on the main thread.
     */
    private static void answer(Object host, int requestCode, String clientSecret) {
        Intent data = new Intent().putExtra("id", clientSecret)
                .putExtra("status", (approveNext ? StripeIntent.Status.Succeeded : StripeIntent.Status.Canceled).name())
                .putExtra("payment_method", "pm_" + UUID.randomUUID());
        approveNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method method = (host instanceof Fragment ? Fragment.class : Activity.class)
                        .getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(host, requestCode, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
