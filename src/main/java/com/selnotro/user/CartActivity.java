/*
 * Shows the cart held in the shared CurrentBooking and edits that cart in place. Quantity changes
 * and removals change the booking's list first. saveCart then posts the whole list to the backend,
 * and only the backend's reply sets the cart id and total before the screen redraws. onResume
 * redraws on every return, so edits made on the item screen show when the user comes back.
 * saveCart is static and works only through the given activity's session and booking. Checkout
 * opens only while the cart has entries.
 */
package com.selnotro.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.models.datamodels.CartProductItems;
import com.selnotro.user.models.datamodels.ProductDetail;
import com.selnotro.user.models.responsemodels.CartResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;
import app.adapter.CartProductsAdapter;
import app.util.AppUtils;
import app.util.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart: its items by product, +/-, remove, open an item to change its options, and the total
 * the backend works out.
 */
public class CartActivity extends BaseActivity {

    /**
     * Built over the list currentBooking returns, so notifyDataSetChanged shows changes made to
     * that list from any screen.
     */
    private CartProductsAdapter cartAdapter;
    private TextView totalView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initToolbar();
        setToolbarTitle(getString(R.string.text_cart));
        RecyclerView cartList = findViewById(R.id.rcvCart);
        cartList.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new CartProductsAdapter(this, currentBooking.getCartProductWithSelectedSpecificationList());
        cartList.setAdapter(cartAdapter);
        totalView = findViewById(R.id.tvCartTotal);
        emptyView = findViewById(R.id.tvEmptyCart);
        findViewById(R.id.btnCheckout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The total shown is the one stored by the last successful save, not a sum made here.
        updateCart();
    }

    @Override
    public void onClick(View view) {
        // btnCheckout: on to the checkout of a cart with items.
        if (view.getId() == R.id.btnCheckout && !currentBooking.getCartProductWithSelectedSpecificationList().isEmpty()) {
            startActivity(new Intent(this, CheckoutActivity.class));
        }
    }

    /**
     * One more of the entry.
     */
    public void increaseItemQuantity(CartProductItems item) {
        // The quantity changes locally before the save: 2 becomes 3, and 3 is what the backend
        // receives. If the save fails, the entry keeps 3 but the total and the list are not
        // redrawn.
        item.setQuantity(item.getQuantity() + 1);
        saveCart(this, this::updateCart);
    }

    /**
     * One less; the last one leaves the cart.
     */
    public void decreaseItemQuantity(CartProductItems item) {
        // At quantity 1 the entry is removed instead of dropping to 0, so no entry with zero items
        // is ever sent.
        if (item.getQuantity() > 1) {
            item.setQuantity(item.getQuantity() - 1);
        } else {
            currentBooking.removeCartItem(item);
        }
        saveCart(this, this::updateCart);
    }

    /**
     * Takes the entry out of the cart.
     */
    public void removeCartItem(int section, int position) {
        // section and position locate the entry within the cart's grouping by product.
        currentBooking.removeCartItem(section, position);
        saveCart(this, this::updateCart);
    }

    /**
     * Opens the item's screen to change the entry's options and quantity.
     */
    public void openCartItem(int section, int position, CartProductItems item, ProductDetail productDetail) {
        // Entries without a product item open nothing.
        if (item.getProductItem() != null) {
            startActivity(new Intent(this, ProductSpecificationActivity.class)
                    .putExtra("product_detail", productDetail)
                    .putExtra("product_item", item.getProductItem())
                    .putExtra("cart_section", section)
                    .putExtra("cart_position", position));
        }
    }

    /**
     * Shows the cart's entries and the total of the last save; a note when it is empty.
     */
    private void updateCart() {
        // A full rebind, since an entry may have been removed anywhere in the list.
        cartAdapter.notifyDataSetChanged();
        emptyView.setVisibility(currentBooking.getCartProductWithSelectedSpecificationList().isEmpty() ? View.VISIBLE : View.GONE);
        // The currency is written before the total, which is formatted with responseChecker's
        // decimal format.
        totalView.setText(getString(R.string.text_cart_total, currentBooking.getCurrency()
                + responseChecker.decimalFormat.format(currentBooking.getTotalCartPrice())));
    }

    /**
     * Saves the cart on the backend, which answers with the cart's id and the total it works out
     * from its prices; an empty cart is forgotten. Then runs onSaved.
     */
    static void saveCart(BaseActivity activity, Runnable onSaved) {
        // The progress is dismissed in both callbacks, on success and on failure.
        AppUtils.showProgress(activity, false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", activity.sessionManager.getUserId());
        params.put("server_token", activity.sessionManager.getServerToken());
        params.put("cart_id", activity.currentBooking.getCartId());
        params.put("store_id", activity.currentBooking.getSelectedStoreId());
        // The whole list is sent each time, so the backend receives the cart's full state rather
        // than the single change.
        params.put("order_details", activity.currentBooking.getCartProductWithSelectedSpecificationList());
        ApiClient.getClient().create(ApiInterface.class).addItemInCart(params)
                .enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        AppUtils.dismissProgress();
                        // On a failed response isSuccessful is left to handle it, and onSaved does
                        // not run.
                        if (!activity.responseChecker.isSuccessful(response)) {
                            return;
                        }
                        // The body is read as non-null once isSuccessful has passed; a false
                        // success flag goes to AppUtils.handleError.
                        if (!response.body().isSuccess()) {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                            return;
                        }
                        // An emptied cart is handed to clearCart instead of storing the backend's
                        // id and total.
                        if (activity.currentBooking.getCartProductWithSelectedSpecificationList().isEmpty()) {
                            activity.currentBooking.clearCart();
                        } else {
                            activity.currentBooking.setCartId(response.body().getCartId());
                            activity.currentBooking.setTotalCartPrice(response.body().getTotalCartPrice());
                        }
                        // Runs only after a successful save, so the screen redraws only with a
                        // total the backend has confirmed.
                        onSaved.run();
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        AppUtils.dismissProgress();
                        // A network failure is only logged; onSaved does not run and the local
                        // changes remain.
                        Logger.logError("CART_ACTIVITY", t);
                    }
                });
    }
}
