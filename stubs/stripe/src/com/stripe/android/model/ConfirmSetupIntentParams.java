package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): what a card set-up confirmation sends.
 */
public final class ConfirmSetupIntentParams {

    private final String clientSecret;

    private ConfirmSetupIntentParams(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmSetupIntentParams(clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
