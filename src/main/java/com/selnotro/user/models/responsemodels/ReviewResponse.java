/*
 * Gson reads both review lists from the get_store_review answer. The success and error fields come
 * from IsSuccessResponse.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.RemainingReview;
import com.selnotro.user.models.datamodels.StoreReview;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's published reviews and the user's orders there still to review.
 */
public class ReviewResponse extends IsSuccessResponse {

    /**
     * Both lists start empty, and Gson keeps them when a key is missing. Callers can loop over
     * them without a null check, unless the JSON sends an explicit null.
     */
    @SerializedName("store_review_list")
    private List<StoreReview> storeReviewList = new ArrayList<>();

    @SerializedName("remaining_review_list")
    private List<RemainingReview> remainingReviewList = new ArrayList<>();

    public List<StoreReview> getStoreReviewList() {
        return storeReviewList;
    }

    public List<RemainingReview> getRemainingReviewList() {
        return remainingReviewList;
    }
}
