/*
 * Describes one stop of an order as Gson reads it from JSON, and can travel as either Serializable
 * or Parcelable. The Parcel form must be read in exactly the order it is written: the address
 * string, the location as a double array, a 0/1 flag, then the person's name, country phone code
 * and phone only when the flag is 1, and finally the note and the arrival time. For the person
 * only those three values are carried across a Parcel.
 */
package com.selnotro.user.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pickup or delivery address of an order: the address, its [latitude, longitude] and the person
 * there.
 */
public class Addresses implements Serializable, Parcelable {

    @SerializedName("address")
    private String address;

    /**
     * Kept as a boxed list for Gson; parcelling turns it into a double array and back, so element
     * order is kept and a null list stays null.
     */
    @SerializedName("location")
    private List<Double> location;

    @SerializedName("user_details")
    private CartUserDetail userDetails;

    @SerializedName("note")
    private String note;

    @SerializedName("arrived_time")
    private String arrivedTime;

    /**
     * Lets code build a stop and fill it through the setters.
     */
    public Addresses() {
    }

    protected Addresses(Parcel in) {
        address = in.readString();
        // A null array written by writeToParcel comes back as null, leaving location null; an
        // empty array gives an empty list.
        double[] point = in.createDoubleArray();
        if (point != null) {
            location = new ArrayList<>();
            for (double value : point) {
                location.add(value);
            }
        }
        // Flag 1 means the person's three strings follow; 0 leaves userDetails null and reads
        // nothing more for it.
        if (in.readInt() == 1) {
            userDetails = new CartUserDetail();
            userDetails.setName(in.readString());
            userDetails.setCountryPhoneCode(in.readString());
            userDetails.setPhone(in.readString());
        }
        note = in.readString();
        arrivedTime = in.readString();
    }

    public static final Creator<Addresses> CREATOR = new Creator<Addresses>() {
        @Override
        public Addresses createFromParcel(Parcel in) {
            return new Addresses(in);
        }

        @Override
        public Addresses[] newArray(int size) {
            return new Addresses[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the address, its point, the person there, the note and the arrival time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        // Example: a list [12.5, 7.25] is written as a two-element array, and a null list as a
        // null array.
        double[] point = null;
        if (location != null) {
            point = new double[location.size()];
            for (int i = 0; i < point.length; i++) {
                point[i] = location.get(i);
            }
        }
        dest.writeDoubleArray(point);
        // The flag goes before the person's strings so the reader knows whether to expect them.
        dest.writeInt(userDetails == null ? 0 : 1);
        if (userDetails != null) {
            dest.writeString(userDetails.getName());
            dest.writeString(userDetails.getCountryPhoneCode());
            dest.writeString(userDetails.getPhone());
        }
        // The note and the arrival time come last, matching the order the Parcel constructor
        // reads.
        dest.writeString(note);
        dest.writeString(arrivedTime);
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public CartUserDetail getUserDetails() {
        return userDetails;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public void setUserDetails(CartUserDetail userDetails) {
        this.userDetails = userDetails;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * When the courier arrived at this stop; null while not yet.
     */
    public String getArrivedTime() {
        return arrivedTime;
    }
}
