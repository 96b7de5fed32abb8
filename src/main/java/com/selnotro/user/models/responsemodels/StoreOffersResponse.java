/*
 * Gson fills the store's promo codes from the get_store_offers answer. Each entry uses the same
 * PromoCodes model as the single promo detail answer.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.PromoCodes;

import java.util.List;

/**
 * The promo codes a store offers.
 */
public class StoreOffersResponse extends IsSuccessResponse {

    /**
     * Null when the key is absent.
     */
    @SerializedName("promo_codes")
    private List<PromoCodes> promoCodes;

    public List<PromoCodes> getPromoCodes() {
        return promoCodes;
    }
}
