/*
 * Holds the name and phone of the person at an order address, read and written by Gson under the
 * snake_case keys. The setters let it be filled on the device, and implementing Serializable lets
 * Java serialization write it along with an object that holds it.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The person at an address of an order.
 */
public class CartUserDetail implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("country_phone_code")
    private String countryPhoneCode;

    @SerializedName("phone")
    private String phone;

    public String getName() {
        return name;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
