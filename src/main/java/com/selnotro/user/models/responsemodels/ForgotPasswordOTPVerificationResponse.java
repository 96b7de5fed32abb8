package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a correct forgot-password code: the user's id and the token that allows the
 * password reset.
 */
public class ForgotPasswordOTPVerificationResponse extends IsSuccessResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("server_token")
    private String serverToken;

    public String getId() {
        return id;
    }

    public String getServerToken() {
        return serverToken;
    }
}
