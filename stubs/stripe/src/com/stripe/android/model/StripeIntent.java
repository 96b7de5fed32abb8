package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): a payment or set-up intent and its states.
 */
public interface StripeIntent {

    Status getStatus();

    enum Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded, RequiresCapture
    }
}
