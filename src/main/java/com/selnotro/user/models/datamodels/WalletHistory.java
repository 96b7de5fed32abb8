package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One change of the wallet: money added or paid from it.
 */
public class WalletHistory implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("wallet_description")
    private String walletDescription;

    @SerializedName("added_wallet")
    private double addedWallet;

    @SerializedName("total_wallet_amount")
    private double totalWalletAmount;

    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getWalletDescription() {
        return walletDescription;
    }

    /**
     * The amount added (negative when paid from the wallet).
     */
    public double getAddedWallet() {
        return addedWallet;
    }

    /**
     * The balance after this change.
     */
    public double getTotalWalletAmount() {
        return totalWalletAmount;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
