/*
 * Promo record that Gson fills, with getters only, holding each condition the backend sets for the
 * code. Nothing here checks any of them: a missing number reads 0, a missing flag false and a
 * missing string or list null, so callers must test each flag before trusting the value beside it.
 * The counts, the code type and the recursion type are raw ints with no meaning assigned in this
 * class.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A promo code a store offers, with the conditions under which it applies.
 */
public class PromoCodes {

    @SerializedName("_id")
    private String id;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("promo_code_name")
    private String promoCodeName;

    @SerializedName("promo_details")
    private String promoDetails;

    /**
     * An int count read as sent; this class does not compare it with the user's finished orders.
     */
    @SerializedName("promo_apply_after_completed_order")
    private int promoApplyAfterCompletedOrder;

    @SerializedName("is_promo_apply_on_completed_order")
    private boolean promoApplyOnCompletedOrder;

    @SerializedName("promo_recursion_type")
    private int promoRecursionType;

    @SerializedName("is_promo_required_uses")
    private boolean promoRequiredUses;

    /**
     * A double amount that reads 0 when the key is missing.
     */
    @SerializedName("promo_code_apply_on_minimum_amount")
    private double promoCodeApplyOnMinimumAmount;

    @SerializedName("is_promo_have_minimum_amount_limit")
    private boolean promoHaveMinimumAmountLimit;

    /**
     * Also 0 when missing, so reading it without its flag would give a zero cap.
     */
    @SerializedName("promo_code_max_discount_amount")
    private double promoCodeMaxDiscountAmount;

    @SerializedName("is_promo_have_max_discount_limit")
    private boolean promoHaveMaxDiscountLimit;

    /**
     * Raw int; this class maps it to no kind of discount.
     */
    @SerializedName("promo_code_type")
    private int promoCodeType;

    @SerializedName("promo_code_apply_on_minimum_item_count")
    private int promoCodeApplyOnMinimumItemCount;

    @SerializedName("is_promo_have_item_count_limit")
    private boolean promoHaveItemCountLimit;

    @SerializedName("is_promo_have_date")
    private boolean promoHaveDate;

    /**
     * Dates and times stay as the strings sent; comparing them with the current time means parsing
     * them in the backend's format, which this class does not define.
     */
    @SerializedName("promo_start_date")
    private String promoStartDate;

    @SerializedName("promo_expire_date")
    private String promoExpireDate;

    @SerializedName("promo_start_time")
    private String promoStartTime;

    @SerializedName("promo_end_time")
    private String promoEndTime;

    /**
     * Unlike the lists in several other models here, weeks, months and days have no initializer,
     * so each is null when its key is absent; check before looping.
     */
    @SerializedName("weeks")
    private List<String> weeks;

    @SerializedName("months")
    private List<String> months;

    @SerializedName("days")
    private List<String> days;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPromoCodeName() {
        return promoCodeName;
    }

    public String getPromoDetails() {
        return promoDetails;
    }

    public int getPromoApplyAfterCompletedOrder() {
        return promoApplyAfterCompletedOrder;
    }

    public boolean isPromoApplyOnCompletedOrder() {
        return promoApplyOnCompletedOrder;
    }

    public int getPromoRecursionType() {
        return promoRecursionType;
    }

    public boolean isPromoRequiredUses() {
        return promoRequiredUses;
    }

    public double getPromoCodeApplyOnMinimumAmount() {
        return promoCodeApplyOnMinimumAmount;
    }

    public boolean isPromoHaveMinimumAmountLimit() {
        return promoHaveMinimumAmountLimit;
    }

    public double getPromoCodeMaxDiscountAmount() {
        return promoCodeMaxDiscountAmount;
    }

    public boolean isPromoHaveMaxDiscountLimit() {
        return promoHaveMaxDiscountLimit;
    }

    public int getPromoCodeType() {
        return promoCodeType;
    }

    public int getPromoCodeApplyOnMinimumItemCount() {
        return promoCodeApplyOnMinimumItemCount;
    }

    public boolean isPromoHaveItemCountLimit() {
        return promoHaveItemCountLimit;
    }

    public boolean isPromoHaveDate() {
        return promoHaveDate;
    }

    public String getPromoStartDate() {
        return promoStartDate;
    }

    public String getPromoExpireDate() {
        return promoExpireDate;
    }

    public String getPromoStartTime() {
        return promoStartTime;
    }

    public String getPromoEndTime() {
        return promoEndTime;
    }

    public List<String> getWeeks() {
        return weeks;
    }

    public List<String> getMonths() {
        return months;
    }

    public List<String> getDays() {
        return days;
    }
}
