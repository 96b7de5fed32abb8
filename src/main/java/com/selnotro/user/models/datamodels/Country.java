/*
 * Country record that Gson fills and that has getters only. The field names differ from the keys:
 * code holds "country_code", callingCode holds "country_phone_code", and currencies holds the
 * single "currency_code" string.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A country the service runs in: its name, ISO code, calling code and currency.
 */
public class Country {

    @SerializedName("_id")
    private String id;

    @SerializedName("country_name")
    private String name;

    @SerializedName("country_code")
    private String code;

    @SerializedName("country_phone_code")
    private String callingCode;

    @SerializedName("currency_code")
    private String currencies;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getCurrencies() {
        return currencies;
    }
}
