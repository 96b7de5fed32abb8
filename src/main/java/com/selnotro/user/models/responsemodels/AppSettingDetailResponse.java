package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Language;

import java.util.List;

/**
 * The backend's settings for the app.
 */
public class AppSettingDetailResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("lang")
    private List<Language> lang;

    @SerializedName("is_open_update_dialog")
    private boolean openUpdateDialog;

    @SerializedName("is_force_update")
    private boolean forceUpdate;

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

    public boolean isSuccess() {
        return success;
    }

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
}
