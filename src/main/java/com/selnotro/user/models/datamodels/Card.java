package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A card the user saved with a payment gateway; one of the user's cards is the default.
 */
public class Card {

    @SerializedName("_id")
    private String id;

    @SerializedName("payment_id")
    private String paymentId;

    @SerializedName("last_four")
    private String lastFour;

    @SerializedName("card_type")
    private String cardType;

    @SerializedName("is_default")
    private boolean isDefault;

    public String getId() {
        return id;
    }

    /**
     * The id of the payment gateway the card belongs to.
     */
    public String getPaymentId() {
        return paymentId;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
