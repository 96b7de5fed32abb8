/*
 * Gson reads a store's products and product groups from one answer, so the two always arrive
 * together. The success fields come from the base class.
 */
package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.Product;
import com.selnotro.user.models.datamodels.ProductGroup;

import java.util.ArrayList;

/**
 * A store's products and the categories they are grouped in.
 */
public class StoreProductResponse extends IsSuccessResponse {

    /**
     * Both lists start empty. A missing key leaves them empty, while an explicit JSON null
     * replaces them.
     */
    @SerializedName("products")
    private ArrayList<Product> products = new ArrayList<>();

    @SerializedName("product_groups")
    private ArrayList<ProductGroup> productGroups = new ArrayList<>();

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<ProductGroup> getProductGroups() {
        return productGroups;
    }
}
