/*
 * One uploaded document as Gson reads it, with getters only. The nested DocumentDetails says which
 * of uniqueCode and expiredDate its kind uses; expiredDate stays the string the backend sent, and
 * nothing here parses it as a date.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's documents: its kind, the uploaded image and the filled fields.
 */
public class Documents {

    @SerializedName("document_details")
    private DocumentDetails documentDetails;

    @SerializedName("unique_code")
    private String uniqueCode;

    @SerializedName("expired_date")
    private String expiredDate;

    @SerializedName("image_url")
    private String imageUrl;

    public DocumentDetails getDocumentDetails() {
        return documentDetails;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
