package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * What kind of document the backend asks for, and which of its fields it needs.
 */
public class DocumentDetails {

    @SerializedName("document_name")
    private String documentName;

    @SerializedName("is_unique_code")
    private boolean isUniqueCode;

    @SerializedName("is_expired_date")
    private boolean isExpiredDate;

    @SerializedName("is_mandatory")
    private boolean isMandatory;

    public String getDocumentName() {
        return documentName;
    }

    public boolean isIsUniqueCode() {
        return isUniqueCode;
    }

    public boolean isIsExpiredDate() {
        return isExpiredDate;
    }

    public boolean isIsMandatory() {
        return isMandatory;
    }
}
