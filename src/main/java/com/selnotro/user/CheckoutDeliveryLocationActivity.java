package com.selnotro.user;

import android.os.Bundle;
import android.view.View;

/**
 * Where the user picks the delivery location.
 */
public class CheckoutDeliveryLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_location);
    }

    @Override
    public void onClick(View view) {
    }
}
