/*
 * Robolectric tests drive the product options screen that opens when a row of the store's product
 * list is clicked. The first test checks three things in turn. Adding without a required choice is
 * refused. The add-to-cart button's price text matches the backend's stored cart total. Repeating
 * the last choice from the store list doubles that total. The second test clicks several
 * multiple-choice rows and reads which stay checked. Rows are addressed by adapter position
 * through the row and click helpers of StoreScreenTestBase.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductSpecificationActivityTest extends StoreScreenTestBase {

    @Test
    public void chosenSpecificationsSetThePriceAndGoIntoTheCartThenRepeat() {
        StoreProductActivity store = openPizzaCorner();
        RecyclerView products = store.findViewById(R.id.rcvStoreProduct);
        row(products, 1).performClick();
        ProductSpecificationActivity item = open(ProductSpecificationActivity.class, store);
        RecyclerView specifications = item.findViewById(R.id.rcvSpecification);

        // With nothing chosen, the add is refused with a toast naming the required group, so the
        // backend cart is not touched yet.
        item.findViewById(R.id.btnAddToCart).performClick();
        assertEquals("Please choose Size.", ShadowToast.getTextOfLatestToast());
        // Position 2 holds a single-choice button and position 4 a multiple-choice one; after both
        // picks the button text shows the price of the product with those choices.
        click(specifications, 2, R.id.rbSingleSpecification);
        click(specifications, 4, R.id.rbMultipleSpecification);
        assertEquals("Add to cart $12.00", text(item.getWindow().getDecorView(), R.id.btnAddToCart));
        item.findViewById(R.id.btnAddToCart).performClick();
        // The add is sent to the backend and the screen finishes only after that, so waiting on
        // isFinishing makes the cart total below readable.
        waitUntil(item::isFinishing);
        JsonObject cart = backend.getState().getAsJsonObject("carts").getAsJsonObject(USER_ID);
        assertEquals(12.0, cart.get("total_cart_price").getAsDouble(), 0.001);

        // The store screen is paused and resumed, as when the options screen closes over it,
        // before its product row is used again.
        storeScreen.pause().resume();
        click(products, 1, R.id.btnIncrease);
        // Increasing a product that has options opens a dialog; repeating the last choice adds the
        // same 12.00 item again, so the total becomes 24.00.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRepeatLast).performClick();
        waitUntil(() -> "2".equals(text(row(products, 1), R.id.tvItemQuantity)));
        assertEquals(24.0, backend.getState().getAsJsonObject("carts").getAsJsonObject(USER_ID)
                .get("total_cart_price").getAsDouble(), 0.001);
    }

    @Test
    public void multipleChoiceKeepsToItsMaximumAndANoLimitGroupKeepsEveryPick() {
        StoreProductActivity store = openPizzaCorner();
        row(store.findViewById(R.id.rcvStoreProduct), 1).performClick();
        ProductSpecificationActivity item = open(ProductSpecificationActivity.class, store);
        RecyclerView specifications = item.findViewById(R.id.rcvSpecification);

        // Rows 4, 5 and 6 are clicked in that order and row 4 ends unchecked, so the third pick in
        // that group drops the first; rows 8 and 9 both stay checked.
        for (int position : new int[]{4, 5, 6, 8, 9}) {
            click(specifications, position, R.id.rbMultipleSpecification);
        }
        assertFalse(checked(specifications, 4));
        assertTrue(checked(specifications, 5) && checked(specifications, 6));
        assertTrue(checked(specifications, 8) && checked(specifications, 9));
    }

    private static boolean checked(RecyclerView list, int position) {
        // Rows can be unbound while the list lays out, so the helper waits for a view at that
        // position before reading its button.
        waitUntil(() -> row(list, position) != null);
        return ((CompoundButton) row(list, position).findViewById(R.id.rbMultipleSpecification)).isChecked();
    }
}
