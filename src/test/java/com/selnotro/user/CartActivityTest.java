/*
 * Drives the cart screen against the local backend: it checks names and the total, raises a
 * quantity, removes an item, then reopens the remaining item for editing and checks the total the
 * backend stores. The totals give the prices: Funghi $9.00 and Lasagne $9.50.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest extends StoreScreenTestBase {

    @Test
    public void cartShowsItemsAndTotalThenAQuantityChangesAndAnItemIsRemoved() {
        CartActivity cart = openCartWithFunghiAndLasagne();
        RecyclerView items = cart.findViewById(R.id.rcvCart);
        View total = cart.findViewById(R.id.tvCartTotal);

        // row returns null until the holder is bound, and text passes the null on, so the wait
        // keeps polling until Lasagne shows at position 3.
        waitUntil(() -> "Lasagne".equals(text(row(items, 3), R.id.tvCartProductName)));
        assertEquals("Funghi", text(row(items, 1), R.id.tvCartProductName));
        assertEquals("Total $18.50", text(total, R.id.tvCartTotal));

        row(items, 3).findViewById(R.id.btnIncrease).performClick();
        waitUntil(() -> "2".equals(text(row(items, 3), R.id.tvItemQuantity)));
        // With two Lasagne the total is 9.00 + 2 × 9.50 = 28.00, and the row shows 2 × 9.50 = $19.
        assertEquals("Total $28.00", text(total, R.id.tvCartTotal));
        assertEquals("$19", text(row(items, 3), R.id.tvCartProductPricing));

        row(items, 1).findViewById(R.id.tvRemoveCartItem).performClick();
        // With Funghi gone only the Lasagne remain, so the list drops to 2 entries and Lasagne
        // moves to position 1.
        waitUntil(() -> "Total $19.00".equals(text(total, R.id.tvCartTotal)));
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals(19.0, backend.getState().getAsJsonObject("carts").getAsJsonObject(USER_ID)
                .get("total_cart_price").getAsDouble(), 0.001);

        row(items, 1).performClick();
        ProductSpecificationActivity edit = open(ProductSpecificationActivity.class, cart);
        assertEquals("2", text(edit.getWindow().getDecorView(), R.id.tvQuantity));
        edit.findViewById(R.id.btnQuantityIncrease).performClick();
        edit.findViewById(R.id.btnAddToCart).performClick();
        waitUntil(edit::isFinishing);
        // The editor opened at 2 and was raised to 3, so the total is 3 × 9.50 = 28.50.
        assertEquals(28.5, backend.getState().getAsJsonObject("carts").getAsJsonObject(USER_ID)
                .get("total_cart_price").getAsDouble(), 0.001);
    }
}
