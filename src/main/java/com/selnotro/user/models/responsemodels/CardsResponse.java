package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Card;

import java.util.ArrayList;

/**
 * The user's saved cards, or the one card a request added or made default.
 */
public class CardsResponse extends IsSuccessResponse {

    @SerializedName("cards")
    private ArrayList<Card> cards;

    @SerializedName("card")
    private Card card;

    public ArrayList<Card> getCards() {
        return cards;
    }

    public Card getCard() {
        return card;
    }
}
