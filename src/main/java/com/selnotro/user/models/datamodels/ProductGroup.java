/*
 * Category read by Gson, with getters only. It holds the ids of its products, not the products, so
 * showing a category's products means looking each id up among the store's products; productIds
 * starts empty, so a category without the key has none.
 */
package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of a store's products (the chips above its list).
 */
public class ProductGroup {

    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("product_ids")
    private List<String> productIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
