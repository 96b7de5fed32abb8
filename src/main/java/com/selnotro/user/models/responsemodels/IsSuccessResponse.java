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

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusPhrase() {
        return statusPhrase;
    }
}
