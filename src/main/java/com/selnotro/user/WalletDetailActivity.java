/*
 * Shows one wallet history entry received as the Serializable extra "bundle": its description, the
 * amount added, the balance after it and when it happened. Both amounts are formatted with
 * responseChecker.amountFormat and followed by the entry's currency code. The date is parsed with
 * the server format and shown with the display format.
 */
package com.selnotro.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnotro.user.models.datamodels.WalletHistory;

import java.text.ParseException;

import app.util.Logger;

/**
 * One wallet change (extra "bundle"): what it was, the amount, the balance after it and when.
 */
public class WalletDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        initToolbar();
        setToolbarTitle(getString(R.string.text_wallet_history));
        // The extra must be present, because its fields are read at once.
        WalletHistory history = (WalletHistory) getIntent().getSerializableExtra("bundle");
        String currency = history.getWalletCurrencyCode();
        ((TextView) findViewById(R.id.tvWalletDescription)).setText(history.getWalletDescription());
        ((TextView) findViewById(R.id.tvWalletAmount)).setText(
                String.format("%s %s", responseChecker.amountFormat.format(history.getAddedWallet()), currency));
        ((TextView) findViewById(R.id.tvTotalWalletAmount)).setText(getString(R.string.text_wallet_balance_after,
                responseChecker.amountFormat.format(history.getTotalWalletAmount()) + " " + currency));
        // A date that fails to parse is only logged, and the date view keeps the text the layout
        // gave it.
        try {
            ((TextView) findViewById(R.id.tvWalletDate)).setText(
                    DateFormats.displayDateFormat.format(DateFormats.serverDateFormat.parse(history.getCreatedAt())));
        } catch (ParseException e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * This screen handles no clicks, so the body is empty.
     */
    @Override
    public void onClick(View view) {
    }
}
