/*
 * Read-only pair that Gson fills: the tag's text and its id, both kept as strings.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of a store's famous products.
 */
public class FamousProductsTags {

    @SerializedName("tag")
    private String tag;

    @SerializedName("tag_id")
    private String tagId;

    public String getTag() {
        return tag;
    }

    public String getTagId() {
        return tagId;
    }
}
