package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * The codes the backend sent by email and by SMS to verify the user's details.
 */
public class OtpResponse extends IsSuccessResponse {

    @SerializedName("otp_for_email")
    private String otpForEmail;

    @SerializedName("otp_for_sms")
    private String otpForSms;

    public String getOtpForEmail() {
        return otpForEmail;
    }

    public String getOtpForSms() {
        return otpForSms;
    }
}
