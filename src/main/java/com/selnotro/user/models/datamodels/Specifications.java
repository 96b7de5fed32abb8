/*
 * Holds one group of item options as Gson reads it, with its choice rules, the options themselves,
 * and a count of chosen options kept only on the device. copyWith builds a cart-side group that
 * carries the rule fields but swaps in a filtered option list.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of options for an item: type 1 one choice (radio), type 2 several (check boxes) between
 * range (the least) and maxRange (the most; 0 for no limit). An associated group belongs to the
 * option whose id is its modifierId.
 */
public class Specifications implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Read together with range and maxRange to decide how many options of the list may be chosen.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("range")
    private int range;

    @SerializedName("max_range")
    private int maxRange;

    /**
     * Separate from range; this flag and range are both kept as given, and nothing here checks one
     * against the other.
     */
    @SerializedName("is_required")
    private boolean required;

    @SerializedName("choose_message")
    private String chooseMessage;

    @SerializedName("is_user_can_add_specification_quantity")
    private boolean userCanAddSpecificationQuantity;

    @SerializedName("is_associated")
    private boolean associated;

    /**
     * Only meaningful when associated is true; it holds the id of the option in another group that
     * this group depends on.
     */
    @SerializedName("modifier_id")
    private String modifierId;

    @SerializedName("price")
    private double price;

    /**
     * Starts as an empty list, so a key absent from the JSON gives an empty list rather than null;
     * an explicit JSON null still sets it to null.
     */
    @SerializedName("list")
    private List<SpecificationSubItem> list = new ArrayList<>();

    /**
     * Transient, so both Gson and Java serialization skip it: it is 0 after parsing or after the
     * group is sent through a Serializable extra, and callers must count again.
     */
    private transient int selectedCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getRange() {
        return range;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public boolean isRequired() {
        return required;
    }

    public String getChooseMessage() {
        return chooseMessage;
    }

    public boolean isUserCanAddSpecificationQuantity() {
        return userCanAddSpecificationQuantity;
    }

    public boolean isAssociated() {
        return associated;
    }

    public String getModifierId() {
        return modifierId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<SpecificationSubItem> getList() {
        return list;
    }

    public void setList(List<SpecificationSubItem> list) {
        this.list = list;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * A copy of the group holding the given options instead of its own.
     */
    public Specifications copyWith(List<SpecificationSubItem> options) {
        // Only id, name, type, range, maxRange and required are carried over. In the copy, price
        // is 0, associated is false, and modifierId and chooseMessage are null, so a caller
        // needing the price must call setPrice.
        Specifications copy = new Specifications();
        copy.id = id;
        copy.name = name;
        copy.type = type;
        copy.range = range;
        copy.maxRange = maxRange;
        copy.required = required;
        // The given list is stored as is, not copied, so later changes to that list show in the
        // returned group.
        copy.list = options;
        return copy;
    }
}
