package com.stripe.android;

import com.stripe.android.model.SetupIntent;

/**
 * Stands for Stripe's SDK (a payment processor): the outcome of a card set-up confirmation.
 */
public final class SetupIntentResult {

    private final SetupIntent intent;

    SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
