package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): a payment intent.
 */
public final class PaymentIntent implements StripeIntent {

    private final String id;
    private final Status status;

    public PaymentIntent(String id, Status status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
