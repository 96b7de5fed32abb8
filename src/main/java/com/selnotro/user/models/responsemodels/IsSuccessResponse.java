package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * A backend answer that only says whether the request was done, and why not.
 */
public class IsSuccessResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("status_phrase")
    private String statusPhrase;

    @SerializedName("is_use_wallet")
    private boolean isWalletUse;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusPhrase() {
        return statusPhrase;
    }

    /**
     * Whether the wallet pays first, as the backend now holds it (the use-wallet answer).
     */
    public boolean isWalletUse() {
        return isWalletUse;
    }
}
