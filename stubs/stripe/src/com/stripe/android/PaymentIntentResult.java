package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

/**
 * Stands for Stripe's SDK (a payment processor): the outcome of a payment confirmation.
 */
public final class PaymentIntentResult {

    private final PaymentIntent intent;

    PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
