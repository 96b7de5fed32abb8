package com.selnotro.user;

import android.view.View;

/**
 * Shell of the checkout screen (issue 6 writes it): only the member the offers sheet calls.
 */
public class CheckoutActivity extends BaseActivity {

    /**
     * Takes the promo code the user chose in the offers sheet.
     */
    public void applyPromoCode(String promoCode) {
    }

    @Override
    public void onClick(View view) {
    }
}
