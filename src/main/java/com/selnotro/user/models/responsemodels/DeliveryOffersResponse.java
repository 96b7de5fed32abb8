package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.PromoCodes;

/**
 * One promo code, asked for by its id.
 */
public class DeliveryOffersResponse extends IsSuccessResponse {

    @SerializedName("promo_code_detail")
    private PromoCodes promoCodeDetail;

    public PromoCodes getPromoCodeDetail() {
        return promoCodeDetail;
    }
}
