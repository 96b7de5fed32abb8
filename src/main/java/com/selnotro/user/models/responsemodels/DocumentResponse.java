/*
 * Gson fills this from the get_document_list answer. The success, error-code and status fields
 * come from IsSuccessResponse.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Documents;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's documents.
 */
public class DocumentResponse extends IsSuccessResponse {

    /**
     * The list starts empty, so a missing documents key gives an empty list rather than null.
     */
    @SerializedName("documents")
    private List<Documents> documents = new ArrayList<>();

    public List<Documents> getDocuments() {
        return documents;
    }
}
