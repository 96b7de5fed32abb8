/*
 * Holds one store review from the backend, with its author, rating, text, and the ids of users who
 * liked or disliked it. Two flags record the current user's own vote; they are set on the device
 * and never sent back.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A published review of a store, with who liked or disliked it; like and dislike are the current
 * user's vote, worked out on the device.
 */
public class StoreReview {

    @SerializedName("_id")
    private String id;

    /**
     * Typed as the nested UserDetail below, not the package-level UserDetail; inside this class
     * the nested name shadows the other.
     */
    @SerializedName("user_detail")
    private UserDetail userDetail;

    @SerializedName("user_rating_to_store")
    private double userRatingToStore;

    @SerializedName("user_review_to_store")
    private String userReviewToStore;

    /**
     * Holds user ids, so checking the current user's id against this list and the dislike list
     * gives that user's vote.
     */
    @SerializedName("id_of_users_like_store_comment")
    private List<String> idOfUsersLikeStoreComment = new ArrayList<>();

    @SerializedName("id_of_users_dislike_store_comment")
    private List<String> idOfUsersDislikeStoreComment = new ArrayList<>();

    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Transient, so Gson neither reads nor writes these flags and they are false after each parse.
     * Setting them does not change the id lists, so a screen that shows counts from those lists
     * must update them itself.
     */
    private transient boolean like;
    private transient boolean dislike;

    public String getId() {
        return id;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public double getUserRatingToStore() {
        return userRatingToStore;
    }

    public String getUserReviewToStore() {
        return userReviewToStore;
    }

    public List<String> getIdOfUsersLikeStoreComment() {
        return idOfUsersLikeStoreComment;
    }

    public List<String> getIdOfUsersDislikeStoreComment() {
        return idOfUsersDislikeStoreComment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    /**
     * Who wrote the review.
     */
    public static class UserDetail {

        /**
         * Reads only name and picture keys from the nested JSON object; any other keys in it are
         * ignored.
         */
        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("image_url")
        private String imageUrl;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
