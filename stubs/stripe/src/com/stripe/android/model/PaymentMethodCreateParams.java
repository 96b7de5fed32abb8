package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): a new card payment method.
 */
public final class PaymentMethodCreateParams {

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams();
    }

    public static final class Card {
        private final String number;

        public Card(String number) {
            this.number = number;
        }

        public String getLast4() {
            return number.substring(number.length() - 4);
        }
    }
}
