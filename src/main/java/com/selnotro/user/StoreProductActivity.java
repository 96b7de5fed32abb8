/*
 * Shows one store's product catalogue and keeps it in step with the shared cart in currentBooking.
 * onCreate reads the Store extra, builds a horizontal category list and a vertical product list,
 * then loadProducts fetches the store's products and categories. showCategory runs whenever the
 * category adapter reports a selection; it refills categoryProducts and reapplies the saved filter
 * text. The product adapter calls back into addToCart, increaseItemQuantity, decreaseItemQuantity
 * and openProductDetail. Those cart methods save through CartActivity.saveCart and pass
 * updateCartQuantities as the callback, which rewrites every item's cart count and the cart bar;
 * onResume reruns it so changes made on other screens show on return.
 */
package com.selnotro.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.Product;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.datamodels.ProductGroup;
import com.selnotro.user.models.datamodels.ProductItem;
import com.selnotro.user.models.datamodels.SpecificationSubItem;
import com.selnotro.user.models.datamodels.Specifications;
import com.selnotro.user.models.datamodels.Store;
import com.selnotro.user.models.responsemodels.StoreProductResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import app.adapter.ProductCategoryAdapter;
import app.adapter.StoreProductAdapter;
import app.dialog.ChooseAndRepeatDialog;
import app.dialog.ProductFilterDialog;
import app.ui.fragments.StoreReviewSheet;
import app.util.AppUtils;
import app.util.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A store's screen (started with the store as the extra "store"): its categories, the products of
 * the chosen one (filtered by the product filter), quick add and +/- for the cart, its reviews and
 * its info screen.
 */
public class StoreProductActivity extends BaseActivity {

    /**
     * Lets one tap open an item's screen; set again when the store screen shows.
     */
    public static class ClickState {
        /**
         * Starts true, and onResume sets it back to true each time the screen shows again.
         */
        private boolean openAllowed = true;

        public boolean isOpenAllowed() {
            return openAllowed;
        }

        public void setOpenAllowed(boolean openAllowed) {
            this.openAllowed = openAllowed;
        }
    }

    /**
     * Read from the intent in onCreate; its name, id and currency are used right away, so the
     * extra must be present.
     */
    public Store store;
    public final ClickState clickState = new ClickState();

    /**
     * Every product of the store as received from the backend; loadProducts appends to it and
     * showCategory only reads it.
     */
    private final ArrayList<Product> products = new ArrayList<>();
    /**
     * The chosen category's products; cleared and refilled in place, so it stays the same list
     * object that the product adapter and the filter dialog were given.
     */
    private final ArrayList<Product> categoryProducts = new ArrayList<>();
    /**
     * The store's categories, shared with the category adapter; a position passed to showCategory
     * indexes this list.
     */
    private final ArrayList<ProductGroup> productGroups = new ArrayList<>();
    private ProductCategoryAdapter categoryAdapter;
    private StoreProductAdapter productAdapter;
    /**
     * The last filter text, kept across category switches; the empty default means no text has
     * been applied yet.
     */
    private String filterQuery = "";
    /**
     * The view-cart bar, hidden whenever the cart count is zero.
     */
    private TextView cartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product);
        store = (Store) getIntent().getSerializableExtra("store");
        initToolbar();
        setToolbarTitle(store.getName());
        setToolbarRightIcon3(R.drawable.ic_filter, view -> openProductFilter());

        RecyclerView categoryList = findViewById(R.id.rcvProductCategory);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The anonymous subclass routes the adapter's category selection into showCategory.
        categoryAdapter = new ProductCategoryAdapter(this, productGroups) {
            @Override
            public void onCategorySelected(int position) {
                showCategory(position);
            }
        };
        categoryList.setAdapter(categoryAdapter);

        RecyclerView productList = findViewById(R.id.rcvStoreProduct);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new StoreProductAdapter(this, categoryProducts, true);
        productList.setAdapter(productAdapter);

        cartView = findViewById(R.id.tvViewCart);
        cartView.setOnClickListener(this);
        findViewById(R.id.tvStoreReviews).setOnClickListener(this);
        findViewById(R.id.tvStoreInfo).setOnClickListener(this);
        // The request is asynchronous, so the lists stay empty until the response arrives.
        loadProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clickState.setOpenAllowed(true);
        // Before products load this loops over an empty list, gets a count of 0 and hides the cart
        // bar.
        updateCartQuantities();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvViewCart) {
            startActivity(new Intent(this, CartActivity.class));
        } else if (id == R.id.tvStoreReviews) {
            new StoreReviewSheet().show(getSupportFragmentManager(), StoreReviewSheet.class.getName());
        } else if (id == R.id.tvStoreInfo) {
            startActivity(new Intent(this, ReviewActivity.class).putExtra("store", store));
        }
    }

    /**
     * Asks the backend for the store's products and categories, then shows the first category.
     */
    private void loadProducts() {
        // The progress shown here is dismissed first in both onResponse and onFailure.
        AppUtils.showProgress(this, false);
        HashMap<String, Object> params = new HashMap<>();
        // The request carries the session's user id and server token together with the store id.
        params.put("user_id", sessionManager.getUserId());
        params.put("server_token", sessionManager.getServerToken());
        params.put("store_id", store.getId());
        ApiClient.getClient().create(ApiInterface.class).getStoreProductItemList(params)
                .enqueue(new Callback<StoreProductResponse>() {
                    @Override
                    public void onResponse(Call<StoreProductResponse> call, Response<StoreProductResponse> response) {
                        AppUtils.dismissProgress();
                        // When responseChecker rejects the response nothing is added, so the
                        // screen stays empty.
                        if (!responseChecker.isSuccessful(response)) {
                            return;
                        }
                        // A response marked unsuccessful by the backend is reported through
                        // AppUtils.handleError with its error code and status phrase.
                        if (!response.body().isSuccess()) {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), StoreProductActivity.this);
                            return;
                        }
                        products.addAll(response.body().getProducts());
                        productGroups.addAll(response.body().getProductGroups());
                        // Products are added before the counts are set, so every item gets its
                        // cart quantity from the existing cart.
                        updateCartQuantities();
                        // With no categories nothing is selected and the product list stays empty.
                        if (!productGroups.isEmpty()) {
                            categoryAdapter.selectCategory(0);
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreProductResponse> call, Throwable t) {
                        AppUtils.dismissProgress();
                        // A network failure is only logged; the screen stays empty.
                        Logger.logError("STORE_PRODUCT_ACTIVITY", t);
                    }
                });
    }

    /**
     * Lists the products of the category, narrowed by the product filter.
     */
    private void showCategory(int position) {
        // Clearing in place instead of replacing the list keeps the references held by the adapter
        // and the filter dialog valid.
        categoryProducts.clear();
        for (Product product : products) {
            // A product belongs to the category when its detail id is in the group's id list; for
            // group ids [a, c] and products a, b, c the result is a, c, in the order of products.
            if (productGroups.get(position).getProductIds().contains(product.getProductDetail().getId())) {
                categoryProducts.add(product);
            }
        }
        productAdapter.setProducts(categoryProducts);
        // Reapplying filterQuery keeps the current filter when the user switches categories.
        productAdapter.getFilter().filter(filterQuery);
    }

    /**
     * The filter of the shown category's products: which products, and a text the item names
     * must hold.
     */
    private void openProductFilter() {
        // The one-element array lets the lambda reach the dialog, because the dialog is not yet
        // assigned when the lambda is created and a lambda can only capture an effectively final
        // local.
        ProductFilterDialog[] dialog = new ProductFilterDialog[1];
        dialog[0] = new ProductFilterDialog(this, categoryProducts, filterQuery, query -> {
            // The text is saved so showCategory can apply it again on the next category switch.
            filterQuery = query;
            productAdapter.getFilter().filter(query);
            dialog[0].dismiss();
        });
        dialog[0].show();
    }

    /**
     * Opens the item's screen, to choose its specifications and add it.
     */
    public void openProductDetail(ProductDetail productDetail, ProductItem productItem, View view, boolean isFromCart) {
        startActivity(new Intent(this, ProductSpecificationActivity.class)
                .putExtra("product_detail", productDetail)
                .putExtra("product_item", productItem)
                .putExtra("store", store));
    }

    /**
     * Puts an item without specifications in the cart (emptied first when it holds another
     * store's items) and saves the cart.
     */
    public void addToCart(ProductItem productItem, ProductDetail productDetail) {
        // Running this first makes sure the item joins a cart that belongs to this store.
        useCartForStore(this, store);
        // The new cart entry takes the quantity currently stored on the item by
        // updateCartQuantities.
        currentBooking.addCartItem(productDetail, new CartProductItems(productItem, productItem.getCartItemQuantity()));
        CartActivity.saveCart(this, this::updateCartQuantities);
    }

    /**
     * One more of the item: an item with specifications asks whether to choose them again or
     * repeat the last choice.
     */
    public void increaseItemQuantity(ProductItem productItem, int section, int position) {
        CartProductItems lastItem = currentBooking.getLastCartItem(productItem.getId());
        // An item with no cart entry is left unchanged.
        if (lastItem == null) {
            return;
        }
        // Without specifications there is nothing to choose, so the last entry simply grows by
        // one.
        if (productItem.getSpecifications().isEmpty()) {
            lastItem.setQuantity(lastItem.getQuantity() + 1);
            CartActivity.saveCart(this, this::updateCartQuantities);
            return;
        }
        // section indexes the adapter's current list of products to find the product that owns
        // this item.
        ProductDetail productDetail = productAdapter.getProducts().get(section).getProductDetail();
        // The dialog shows the last entry's options as text built by describeChoice.
        new ChooseAndRepeatDialog(this, describeChoice(lastItem)) {
            @Override
            public void onChooseClick() {
                dismiss();
                // Choose opens the specification screen, where a new set of options can be picked.
                openProductDetail(productDetail, productItem, null, false);
            }

            @Override
            public void onRepeatClick() {
                dismiss();
                // Repeat adds one to the last entry, so it keeps the same options.
                lastItem.setQuantity(lastItem.getQuantity() + 1);
                CartActivity.saveCart(StoreProductActivity.this, StoreProductActivity.this::updateCartQuantities);
            }
        }.show();
    }

    /**
     * One less of the item's last cart entry; at none it leaves the cart.
     */
    public void decreaseItemQuantity(ProductItem productItem, int section, int position) {
        CartProductItems lastItem = currentBooking.getLastCartItem(productItem.getId());
        if (lastItem == null) {
            return;
        }
        // Example: a last entry of 3 drops to 2, while an entry of 1 is removed from the cart
        // instead of going to 0.
        if (lastItem.getQuantity() > 1) {
            lastItem.setQuantity(lastItem.getQuantity() - 1);
        } else {
            currentBooking.removeCartItem(lastItem);
        }
        CartActivity.saveCart(this, this::updateCartQuantities);
    }

    /**
     * Empties the cart when it holds another store's items, and makes it this store's.
     */
    static void useCartForStore(BaseActivity activity, Store store) {
        // A different store id, or no store yet in the cart, clears the cart; for a cart of store
        // A, adding from store B empties it.
        if (!store.getId().equals(activity.currentBooking.getSelectedStoreId())) {
            activity.currentBooking.clearCart();
        }
        // The store id and currency are set whether or not the cart was cleared.
        activity.currentBooking.setSelectedStoreId(store.getId());
        activity.currentBooking.setCurrency(store.getCurrency());
    }

    /**
     * The chosen options, "Cheese (2), Onion".
     */
    private static String describeChoice(CartProductItems item) {
        StringBuilder text = new StringBuilder();
        for (Specifications specification : item.getSpecifications()) {
            for (SpecificationSubItem option : specification.getList()) {
                // The separator is added only when text already holds something, so no comma
                // leads; with no options the result is "".
                text.append(text.length() > 0 ? ", " : "").append(option.getName());
                // A quantity of 1 adds nothing, and a quantity of 2 or more adds " (n)".
                text.append(option.getQuantity() > 1 ? " (" + option.getQuantity() + ")" : "");
            }
        }
        return text.toString();
    }

    /**
     * Shows on each item how many of it the cart holds, and the cart's size and total.
     */
    private void updateCartQuantities() {
        int count = 0;
        // The count covers every product of the store, not only the shown category.
        for (Product product : products) {
            for (ProductItem item : product.getItems()) {
                // Each item takes the cart's quantity for its id, which is what the +/- controls
                // display.
                item.setCartItemQuantity(currentBooking.getCartQuantity(item.getId()));
                count += item.getCartItemQuantity();
            }
        }
        // A full redraw, because any item's count may have changed.
        productAdapter.notifyDataSetChanged();
        cartView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The text is filled from R.string.text_view_cart with the count and the currency followed
        // by the total formatted with responseChecker.decimalFormat.
        cartView.setText(getString(R.string.text_view_cart, count, currentBooking.getCurrency()
                + responseChecker.decimalFormat.format(currentBooking.getTotalCartPrice())));
    }
}
