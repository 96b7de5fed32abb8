package com.selnotro.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ApiConstants;

/**
 * The Paystack page (extra "authorization_url") where the user gives a card. The screen closes
 * with RESULT_OK when the page goes on to the callback address, which Paystack does once the
 * card is authorised; Back closes it without.
 */
public class PaystackPaymentActivity extends BaseActivity {

    /**
     * Where Paystack goes after an authorised card.
     */
    public static String getCallbackUrl() {
        return ApiConstants.BASE_URL + "paystack/callback";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystack_payment);
        WebView webView = findViewById(R.id.webPayment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(getCallbackUrl())) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("authorization_url"));
    }

    @Override
    public void onClick(View view) {
    }
}
