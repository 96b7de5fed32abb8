/*
 * Gson fills the wallet history entries from the get_wallet_history answer, on top of the base
 * success fields.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.WalletHistory;

import java.util.ArrayList;

/**
 * The user's wallet changes.
 */
public class WalletHistoryResponse extends IsSuccessResponse {

    /**
     * There is no default value and the getter has no null guard, unlike the vehicle list, so this
     * reads as null when the key is absent.
     */
    @SerializedName("wallet_history")
    private ArrayList<WalletHistory> walletHistory;

    public ArrayList<WalletHistory> getWalletHistory() {
        return walletHistory;
    }
}
