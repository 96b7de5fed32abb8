package com.stripe.android.payments.paymentlauncher;

/**
 * Stands for Stripe's SDK (a payment processor): a payment launcher's outcome.
 */
public abstract class PaymentResult {
}
