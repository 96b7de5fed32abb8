/*
 * Builders here ignore every setting and build empty objects, unlike Stripe's SDK, where the
 * settings shape 3-D Secure.
 */
package com.stripe.android;

/**
 * Stands for Stripe's SDK (a payment processor): the 3-D Secure settings, which the stand-in only
 * keeps.
 */
public final class PaymentAuthConfig {

    private static PaymentAuthConfig instance;

    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    public static final class Builder {
        public Builder set3ds2Config(Stripe3ds2Config config) {
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig();
        }
    }

    public static final class Stripe3ds2Config {
        public static final class Builder {
            public Builder setTimeout(int minutes) {
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization customization) {
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config();
            }
        }
    }

    public static final class Stripe3ds2UiCustomization {
        public static final class Builder {
            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization();
            }
        }
    }
}
