package com.stripe.android;

/**
 * Stands for Stripe's SDK (com.stripe:stripe-android, a payment processor): the answer to a
 * confirmation.
 */
public interface ApiResultCallback<R> {

    void onSuccess(R result);

    void onError(Exception e);
}
