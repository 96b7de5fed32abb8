package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.PaymentGateway;

import java.util.List;

/**
 * The ways to pay, and the user's wallet: balance, currency and whether it pays first.
 */
public class PaymentGatewayResponse extends IsSuccessResponse {

    @SerializedName("payment_gateway")
    private List<PaymentGateway> paymentGateway;

    @SerializedName("is_cash_payment_mode")
    private boolean isCashPaymentMode;

    @SerializedName("wallet")
    private double walletAmount;

    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    public List<PaymentGateway> getPaymentGateway() {
        return paymentGateway;
    }

    /**
     * Whether the wallet pays first (the base's is_use_wallet).
     */
    public boolean isUseWallet() {
        return isWalletUse();
    }

    public boolean isCashPaymentMode() {
        return isCashPaymentMode;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }
}
