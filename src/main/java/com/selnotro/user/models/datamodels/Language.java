/*
 * Read-only pair that Gson fills: the language's code and its name.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A language the backend offers.
 */
public class Language {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
