package com.selnotro.user.models.datamodels;

/**
 * One line of an order's invoice: a title and its amount as shown.
 */
public class Invoice {

    private final int titleId;
    private final String price;

    /**
     * titleId: the string resource of the line's title.
     */
    public Invoice(int titleId, String price) {
        this.titleId = titleId;
        this.price = price;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getPrice() {
        return price;
    }
}
