/*
 * Holds a saved address that Gson reads from the JSON keys _id, address_name and address, and
 * carries it between Android components as a Parcelable. The Parcel constructor reads the three
 * strings in the same order writeToParcel writes them (id, name, address), so a change to one side
 * must be matched on the other.
 */
package com.selnotro.user.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved (favourite) address of the user.
 */
public class Address implements Parcelable {

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @SerializedName("_id")
    private String id;

    @SerializedName("address_name")
    private String addressName;

    @SerializedName("address")
    private String address;

    /**
     * Called only through CREATOR when an Address is read back from a Parcel.
     */
    protected Address(Parcel in) {
        id = in.readString();
        addressName = in.readString();
        address = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(addressName);
        dest.writeString(address);
    }
}
