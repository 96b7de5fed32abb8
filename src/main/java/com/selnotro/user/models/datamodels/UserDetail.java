/*
 * Holds the signed-in user's account as the backend returns it, including the server token,
 * verification flags and wallet balance. Gson fills it, and there are no setters, so an updated
 * profile arrives as a new object.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the backend gives it.
 */
public class UserDetail {

    @SerializedName("_id")
    private String id;

    /**
     * Sent by the backend with the user record; this class only carries it and does not store or
     * send it anywhere.
     */
    @SerializedName("server_token")
    private String serverToken;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    /**
     * Separate from countryCode: this field is the dialling prefix that goes with phone, while
     * countryCode is the country's own code.
     */
    @SerializedName("country_phone_code")
    private String countryPhoneCode;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("address")
    private String address;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("referral_code")
    private String referralCode;

    /**
     * Null for accounts the JSON gives no social id for, so callers must check for null before
     * use.
     */
    @SerializedName("social_id")
    private String socialId;

    /**
     * Both verification flags default to false when their keys are absent, which reads as not
     * verified.
     */
    @SerializedName("is_phone_number_verified")
    private boolean phoneNumberVerified;

    @SerializedName("is_email_verified")
    private boolean emailVerified;

    /**
     * A float, while WalletHistory keeps amounts as double, so comparing the two can differ in the
     * last digits.
     */
    @SerializedName("wallet")
    private float wallet;

    public String getId() {
        return id;
    }

    public String getServerToken() {
        return serverToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getSocialId() {
        return socialId;
    }

    public boolean isPhoneNumberVerified() {
        return phoneNumberVerified;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public float getWallet() {
        return wallet;
    }
}
