package com.selnotro.user.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A store's product with its items; isProductFiltered says whether the product filter keeps it.
 */
public class Product {

    @SerializedName("product_detail")
    private ProductDetail productDetail;

    @SerializedName("items")
    private ArrayList<ProductItem> items = new ArrayList<>();

    private transient boolean productFiltered = true;

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public ArrayList<ProductItem> getItems() {
        return items;
    }

    public boolean isProductFiltered() {
        return productFiltered;
    }

    public void setProductFiltered(boolean productFiltered) {
        this.productFiltered = productFiltered;
    }

    /**
     * A copy with its own item list (the items themselves are shared).
     */
    public Product copy() {
        Product product = new Product();
        product.productDetail = productDetail;
        product.items = new ArrayList<>(items);
        product.productFiltered = productFiltered;
        return product;
    }
}
