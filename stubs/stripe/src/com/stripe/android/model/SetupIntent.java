package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): a card set-up intent.
 */
public final class SetupIntent implements StripeIntent {

    private final Status status;
    private final String paymentMethodId;

    public SetupIntent(Status status, String paymentMethodId) {
        this.status = status;
        this.paymentMethodId = paymentMethodId;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }
}
