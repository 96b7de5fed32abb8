package com.stripe.android.payments.paymentlauncher;

/**
 * Stands for Stripe's SDK (a payment processor): the payment launcher's callback type.
 */
public interface PaymentLauncher {

    interface PaymentResultCallback {
        void onPaymentResult(PaymentResult paymentResult);
    }
}
