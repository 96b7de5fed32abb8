package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * A payment or card set-up as the backend started it: paid or not, what the processor needs next
 * (a client secret, a page, a detail to ask for) and the wallet after a top-up.
 */
public class PaymentResponse extends IsSuccessResponse {

    @SerializedName("is_payment_paid")
    private boolean isPaymentPaid;

    @SerializedName("client_secret")
    private String clientSecret;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("authorization_url")
    private String authorizationUrl;

    @SerializedName("required_param")
    private String requiredParam;

    @SerializedName("reference")
    private String reference;

    @SerializedName("error")
    private String error;

    @SerializedName("error_message")
    private String errorMessage;

    @SerializedName("wallet")
    private double wallet;

    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    public boolean isPaymentPaid() {
        return isPaymentPaid;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public String getRequiredParam() {
        return requiredParam;
    }

    public String getReference() {
        return reference;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public double getWallet() {
        return wallet;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }
}
