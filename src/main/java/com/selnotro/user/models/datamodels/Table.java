/*
 * Describes one table of a store: its label, the smallest and largest party it seats, and two
 * flags. Gson fills it, and there are no setters.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A store's table: its number, how many people it seats, and whether users can book it.
 */
public class Table {

    @SerializedName("_id")
    private String id;

    /**
     * A string, so labels that are not plain numbers are kept as given.
     */
    @SerializedName("table_no")
    private String tableNo;

    /**
     * Read together with tableMaxPerson: a party of n fits this table when n is between the two
     * values, inclusive.
     */
    @SerializedName("table_min_person")
    private int tableMinPerson;

    @SerializedName("table_max_person")
    private int tableMaxPerson;

    @SerializedName("is_user_can_book")
    private boolean isUserCanBook;

    @SerializedName("is_business")
    private boolean business;

    public String getId() {
        return id;
    }

    public String getTableNo() {
        return tableNo;
    }

    public int getTableMinPerson() {
        return tableMinPerson;
    }

    public int getTableMaxPerson() {
        return tableMaxPerson;
    }

    /**
     * The getter name repeats "Is" because of the field name; callers use isIsUserCanBook.
     */
    public boolean isIsUserCanBook() {
        return isUserCanBook;
    }

    public boolean isBusiness() {
        return business;
    }
}
