package com.stripe.android.model;

/**
 * Stands for Stripe's SDK (a payment processor): a card's brand.
 */
public enum CardBrand {
    Visa("Visa"), Unknown("Unknown");

    private final String displayName;

    CardBrand(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
