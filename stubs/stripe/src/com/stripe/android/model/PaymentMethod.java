package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): a payment method's billing details.
 */
public final class PaymentMethod {

    public static final class BillingDetails {
        public static final class Builder {
            public Builder setName(String name) {
                return this;
            }

            public Builder setEmail(String email) {
                return this;
            }

            public Builder setPhone(String phone) {
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails();
            }
        }
    }
}
