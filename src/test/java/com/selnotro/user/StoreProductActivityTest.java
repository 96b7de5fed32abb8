/*
 * Tests the store product screen of the first store on the home list, reached through the helper
 * flow in StoreScreenTestBase. One test switches the product category, filters by a search text
 * and quick-adds an item to the cart. The other opens the reviews sheet, submits a pending order
 * review, likes a review and opens the store info screen. Checks read rows by position from lists
 * laid out on a tall screen. They also read the backend's live state, to confirm that the server
 * recorded a rating or a like.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragments.StoreReviewSheet;

@RunWith(RobolectricTestRunner.class)
public class StoreProductActivityTest extends StoreScreenTestBase {

    @Test
    public void storeSwitchesCategoryFiltersAndQuickAddsToTheCart() {
        StoreProductActivity store = openPizzaCorner();
        RecyclerView products = store.findViewById(R.id.rcvStoreProduct);
        // Row 0 of the product list is the category header, so product rows start at 1.
        assertEquals("Pizzas", text(row(products, 0), R.id.tvStoreProductName));

        // Picking the second category replaces the list; with the header counted, it then has 3
        // items.
        row(store.findViewById(R.id.rcvProductCategory), 1).performClick();
        waitUntil(() -> "Cola".equals(text(row(products, 1), R.id.tvProductName)));
        assertEquals(3, products.getAdapter().getItemCount());

        store.findViewById(R.id.ivToolbarRightIcon3).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.etProductSearch)).setText("wat");
        filter.findViewById(R.id.btnApplyProductFilter).performClick();
        // Searching "wat" leaves the header and one match, 2 items in all.
        waitUntil(() -> "Water".equals(text(row(products, 1), R.id.tvProductName)));
        assertEquals(2, products.getAdapter().getItemCount());

        row(products, 1).findViewById(R.id.tvAddItem).performClick();
        waitUntil(() -> "1".equals(text(row(products, 1), R.id.tvItemQuantity)));
        // One item at $1.00 in the cart shows up in the view-cart bar text.
        assertEquals("1 in the cart, $1.00: view cart", text(store.getWindow().getDecorView(), R.id.tvViewCart));
    }

    @Test
    public void reviewsAreReadAPendingOneSubmittedAndOneLikedAndHoursShown() {
        StoreProductActivity store = openPizzaCorner();
        store.findViewById(R.id.tvStoreReviews).performClick();
        // The reviews sheet is found by a tag equal to its class name, once it has been added.
        waitUntil(() -> store.getSupportFragmentManager().findFragmentByTag(StoreReviewSheet.class.getName()) != null);
        View sheet = store.getSupportFragmentManager().findFragmentByTag(StoreReviewSheet.class.getName()).requireView();
        RecyclerView reviews = sheet.findViewById(R.id.rcvPublicReview);
        waitUntil(() -> "Ada Lane".equals(text(row(reviews, 1), R.id.tvUserName)));
        assertEquals("4.0", text(sheet, R.id.tvReviewAverage));

        // Row 0 of the reviews list holds a nested list of orders still awaiting a review.
        View pending = row(row(reviews, 0).findViewById(R.id.rcvOrderReview), 0);
        assertEquals("Order #104", text(pending, R.id.tvOrderId));
        // The submit control is the end icon of the review text field.
        View submit = pending.findViewById(com.google.android.material.R.id.text_input_end_icon);
        submit.performClick();
        assertEquals("Please give a rating.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) pending.findViewById(R.id.ratingBarReview)).setRating(4);
        submit.performClick();
        // A rated submission succeeds and hides the pending row, and the rating 4 is saved on the
        // order and on a new store review.
        waitUntil(() -> row(reviews, 0) != null && row(reviews, 0).getVisibility() == View.GONE);
        assertEquals(4, backend.getState().getAsJsonArray("orders").get(6).getAsJsonObject()
                .get("user_rating_to_store").getAsInt());
        assertEquals(4, backend.getState().getAsJsonArray("store_reviews").get(2).getAsJsonObject()
                .get("user_rating_to_store").getAsInt());

        // Liking the review in row 2 adds one user id to that review's like list on the server,
        // and the row's like count then reads "1".
        row(reviews, 2).findViewById(R.id.tvLike).performClick();
        JsonObject liked = backend.getState().getAsJsonArray("store_reviews").get(1).getAsJsonObject();
        waitUntil(() -> liked.getAsJsonArray("id_of_users_like_store_comment").size() == 1);
        waitUntil(() -> "1".equals(text(row(reviews, 2), R.id.tvLike)));

        store.findViewById(R.id.tvStoreInfo).performClick();
        ReviewActivity info = open(ReviewActivity.class, store);
        // The store info screen lists opening hours; its row 1 shows an all-day store.
        assertEquals("Open 24 hours", text(row(info.findViewById(R.id.rcvStoreTime), 1), R.id.tvStoreTime));
        RecyclerView infoReviews = info.findViewById(R.id.rcvPublicReview);
        waitUntil(() -> "Ben Cole".equals(text(row(infoReviews, 2), R.id.tvUserName)));
    }
}
