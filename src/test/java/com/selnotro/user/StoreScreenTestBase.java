package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.models.singleton.CurrentBooking;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.util.SessionManager;

/**
 * From the app's start, a logged-in user opens a store from home; rows of lists by position (on a
 * tall screen, so that whole lists are laid out).
 */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class StoreScreenTestBase extends BackendTestBase {

    /**
     * The store screen's lifecycle, to come back to it.
     */
    protected ActivityController<StoreProductActivity> storeScreen;

    @After
    public void forgetUserAndCart() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
        CurrentBooking.getInstance().clearCart();
    }

    /**
     * Splash, home, then a tap on the first store (Pizza Corner) with its products shown.
     */
    protected StoreProductActivity openPizzaCorner() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup().get();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitUntil(() -> row(stores, 0) != null);
        row(stores, 0).performClick();
        Intent next = nextStarted(home);
        assertEquals(StoreProductActivity.class.getName(), next.getComponent().getClassName());
        storeScreen = Robolectric.buildActivity(StoreProductActivity.class, next).setup();
        StoreProductActivity store = storeScreen.get();
        waitUntil(() -> "Margherita".equals(text(row(store.findViewById(R.id.rcvStoreProduct), 1), R.id.tvProductName)));
        return store;
    }

    /**
     * Pizza Corner, Funghi and Lasagne added, then the cart.
     */
    protected CartActivity openCartWithFunghiAndLasagne() {
        StoreProductActivity store = openPizzaCorner();
        RecyclerView products = store.findViewById(R.id.rcvStoreProduct);
        row(products, 2).findViewById(R.id.tvAddItem).performClick();
        waitUntil(() -> "1".equals(text(row(products, 2), R.id.tvItemQuantity)));
        row(products, 4).findViewById(R.id.tvAddItem).performClick();
        waitUntil(() -> "1".equals(text(row(products, 4), R.id.tvItemQuantity)));
        store.findViewById(R.id.tvViewCart).performClick();
        return open(CartActivity.class, store);
    }

    /**
     * The screen the activity started, which must be of the given class, set up.
     */
    protected static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Clicks the view of the row, once the list has laid it out.
     */
    protected static void click(RecyclerView list, int position, int id) {
        waitUntil(() -> row(list, position) != null);
        row(list, position).findViewById(id).performClick();
    }

    protected static View row(View list, int position) {
        return row((RecyclerView) list, position);
    }
}
