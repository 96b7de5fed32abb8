package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An item in the cart: how many, the chosen options (only those) and the prices they add up to.
 * The item it was chosen from is kept on the device, to customise it again.
 */
public class CartProductItems {

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("details")
    private String details;

    @SerializedName("image_url")
    private List<String> imageUrl = new ArrayList<>();

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("item_price")
    private double itemPrice;

    @SerializedName("total_specification_price")
    private double totalSpecificationPrice;

    @SerializedName("specifications")
    private List<Specifications> specifications = new ArrayList<>();

    private transient ProductItem productItem;

    public CartProductItems() {
    }

    /**
     * The item with the chosen options of each of its groups, quantity times.
     */
    public CartProductItems(ProductItem item, int quantity) {
        this.productItem = item;
        this.itemId = item.getId();
        this.itemName = item.getName();
        this.details = item.getDetails();
        this.imageUrl = item.getImageUrl();
        this.itemPrice = item.getPrice();
        this.quantity = quantity;
        for (Specifications specification : item.getSpecifications()) {
            List<SpecificationSubItem> chosen = new ArrayList<>();
            double price = 0;
            for (SpecificationSubItem option : specification.getList()) {
                if (option.isIsDefaultSelected()) {
                    chosen.add(option.copy());
                    price += option.getPrice() * option.getQuantity();
                }
            }
            if (!chosen.isEmpty()) {
                Specifications group = specification.copyWith(chosen);
                group.setPrice(price);
                specifications.add(group);
                totalSpecificationPrice += price;
            }
        }
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDetails() {
        return details;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getTotalSpecificationPrice() {
        return totalSpecificationPrice;
    }

    /**
     * The price of the item with its options, times the quantity.
     */
    public double getTotalItemAndSpecificationPrice() {
        return (itemPrice + totalSpecificationPrice) * quantity;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }

    public ProductItem getProductItem() {
        return productItem;
    }

    /**
     * True when the other holds the same item with the same options.
     */
    public boolean isSameChoice(CartProductItems other) {
        return itemId.equals(other.itemId) && optionIds().equals(other.optionIds());
    }

    private List<String> optionIds() {
        List<String> ids = new ArrayList<>();
        for (Specifications specification : specifications) {
            for (SpecificationSubItem option : specification.getList()) {
                ids.add(option.getId() + "x" + option.getQuantity());
            }
        }
        return ids;
    }
}
