/*
 * Only one field, valid at exactly 16 digits, unlike Stripe's widget, which also checks expiry,
 * CVC and the Luhn checksum.
 */
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardBrand;
import com.stripe.android.model.PaymentMethodCreateParams;

/**
 * Stands for Stripe's card widget (a payment processor's): one field for the card number, valid
 * at 16 digits; numbers starting with 4 are Visa.
 */
public class CardMultilineWidget extends LinearLayout {

    private final EditText numberInput;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberInput = new EditText(context);
        numberInput.setHint("Card number");
        addView(numberInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getNumberInput() {
        return numberInput;
    }

    public boolean validateAllFields() {
        return numberInput.getText().toString().matches("\\d{16}");
    }

    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        return validateAllFields() ? new PaymentMethodCreateParams.Card(numberInput.getText().toString()) : null;
    }

    public CardBrand getBrand() {
        return numberInput.getText().toString().startsWith("4") ? CardBrand.Visa : CardBrand.Unknown;
    }
}
