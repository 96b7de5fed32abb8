/*
 * Holds the app-wide settings the backend sends, and extends IsSuccessResponse for the success
 * fields. It covers supported languages, the update prompt, legal links and admin contact details,
 * sign-in methods, referral settings, the verification type and payment options. Gson fills it,
 * and there are no setters.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Language;

import java.util.List;

/**
 * The backend's settings for the app.
 */
public class AppSettingDetailResponse extends IsSuccessResponse {

    /**
     * No initializer, so it is null rather than empty when the key is absent.
     */
    @SerializedName("lang")
    private List<Language> lang;

    /**
     * Works with forceUpdate: this flag decides whether an update prompt appears at all, and
     * forceUpdate whether the prompt can be skipped.
     */
    @SerializedName("is_open_update_dialog")
    private boolean openUpdateDialog;

    @SerializedName("is_force_update")
    private boolean forceUpdate;

    /**
     * A string, so comparing it with the installed version means parsing it first; a text
     * comparison would rank "10" below "9".
     */
    @SerializedName("version_code")
    private String versionCode;

    @SerializedName("terms_and_condition_url")
    private String termsUrl;

    @SerializedName("privacy_policy_url")
    private String policyUrl;

    @SerializedName("admin_contact_phone_number")
    private String contactNumber;

    @SerializedName("admin_contact_email")
    private String contactEmail;

    /**
     * The three sign-in flags are independent; nothing here stops all of them being false.
     */
    @SerializedName("is_login_by_email")
    private boolean loginByEmail;

    @SerializedName("is_login_by_phone")
    private boolean loginByPhone;

    @SerializedName("is_login_by_social")
    private boolean loginBySocial;

    @SerializedName("is_show_address")
    private boolean addressVisible;

    @SerializedName("is_referral_on")
    private boolean referralEnabled;

    /**
     * Read together with referralEnabled; the bonus is still filled in when referrals are off.
     */
    @SerializedName("referral_bonus")
    private float referralBonus;

    /**
     * An integer code taken as sent; its values are not named in this class.
     */
    @SerializedName("verification_type")
    private int verificationType;

    /**
     * Each of these three payment-related flags is false when its key is absent.
     */
    @SerializedName("is_bring_change_enabled")
    private boolean bringChangeEnabled;

    @SerializedName("is_masked_call")
    private boolean maskedCallEnabled;

    @SerializedName("is_cash_qr_enabled")
    private boolean cashQrEnabled;

    public List<Language> getLang() {
        return lang;
    }

    public boolean isOpenUpdateDialog() {
        return openUpdateDialog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public boolean isLoginByEmail() {
        return loginByEmail;
    }

    public boolean isLoginByPhone() {
        return loginByPhone;
    }

    public boolean isLoginBySocial() {
        return loginBySocial;
    }

    public boolean isAddressVisible() {
        return addressVisible;
    }

    public boolean isReferralEnabled() {
        return referralEnabled;
    }

    public float getReferralBonus() {
        return referralBonus;
    }

    public int getVerificationType() {
        return verificationType;
    }

    public boolean isBringChangeEnabled() {
        return bringChangeEnabled;
    }

    public boolean isMaskedCallEnabled() {
        return maskedCallEnabled;
    }

    public boolean isCashQrEnabled() {
        return cashQrEnabled;
    }
}
