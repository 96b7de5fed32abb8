/*
 * Starts the app as a signed-in user with location granted, through the splash screen, and checks
 * the home screen against the test backend. The checks cover the home and search tabs, the
 * delivery types and their store lists with closed-store labels, searching stores by name or item,
 * the favourite heart, store opening times through AppUtils, and the orders tab. Two tests make
 * taps or answers arrive out of turn and check which type's stores end up shown. The session is
 * cleared after each test so the next one signs in afresh.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selnotro.user.models.datamodels.StoreClosedResult;
import com.selnotro.user.models.datamodels.StoreTime;
import com.selnotro.user.models.singleton.CurrentBooking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.HomeTabFragment;
import app.ui.fragments.SearchFragment;
import app.ui.fragments.SearchTabFragment;
import app.util.AppUtils;
import app.util.SessionManager;
import okhttp3.OkHttpClient;
import okio.Buffer;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BackendTestBase {

    @After
    public void logOut() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    @Test
    public void loggedInUserStartsOnHomeTabAndSearchTabSwitchesIn() {
        HomeActivity home = startAsLoggedInUser();
        FragmentManager tabs = home.getSupportFragmentManager();
        // Each tab's fragment is tagged with its class name, and the tab's own screen sits in that
        // tab's child fragment manager.
        Fragment homeTab = tabs.findFragmentByTag(HomeTabFragment.class.getName());
        assertNotNull(homeTab.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName()));

        home.findViewById(R.id.nav_search).performClick();
        Fragment searchTab = tabs.findFragmentByTag(SearchTabFragment.class.getName());
        // Switching tabs hides the home tab rather than removing it.
        assertTrue(searchTab.isVisible() && homeTab.isHidden());
        assertNotNull(searchTab.getChildFragmentManager().findFragmentByTag(SearchFragment.class.getName()));
    }

    @Test
    public void homeShowsDeliveryTypesAndTheirStoresWithClosedStoreLabelled() {
        HomeActivity home = startAsLoggedInUser();
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        RecyclerView stores = home.findViewById(R.id.rcvStores);

        // Row 0 is bound once the stores have loaded.
        waitUntil(() -> row(stores, 0) != null);
        // The search row leaves the second store below the fold of the default screen.
        stores.scrollBy(0, 40);
        waitUntil(() -> row(stores, 1) != null);
        // Type row 0 lists Pizza Corner, row 1 lists Fresh Market and row 2 is Courier; the other
        // tests rely on this order.
        assertEquals("Courier", text(row(deliveries, 2), R.id.tvDeliveryName));
        assertEquals("Pizza Corner", text(row(stores, 0), R.id.tvStoreName));
        // An open store keeps its closed block hidden, while a closed one shows the tag and its
        // reopening text.
        assertEquals(View.GONE, row(stores, 0).findViewById(R.id.llStoreClosed).getVisibility());
        assertEquals("Night Grill", text(row(stores, 1), R.id.tvStoreName));
        assertEquals("Closed", text(row(stores, 1), R.id.tvTag));
        assertEquals("No delivery today", text(row(stores, 1), R.id.tvStoreReOpenTime));

        // Tapping another type reloads the store list for that type.
        row(deliveries, 1).performClick();
        waitUntil(() -> "Fresh Market".equals(text(row(stores, 0), R.id.tvStoreName)));
        assertEquals(2, stores.getAdapter().getItemCount());
    }

    @Test
    public void aLateAnswerForATypeChosenBeforeTheLastIsDropped() throws Exception {
        HomeActivity home = startAsLoggedInUser();
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitUntil(() -> row(stores, 0) != null);
        // Pending answers are drained first, so the held call below is the only one running.
        waitForAnswers();
        // Grocery's store list is held back until the list of the type tapped after it is shown.
        CountDownLatch release = new CountDownLatch(1);
        Retrofit app = ApiClient.getClient();
        // newBuilder keeps the app's client settings and adds an interceptor that copies each
        // request body into a buffer to look for the grocery id.
        OkHttpClient holding = ((OkHttpClient) app.callFactory()).newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            try {
                // Only a grocery request waits on the latch, for at most 30 seconds; if it is
                // never released, the call fails with an IOException instead of hanging the test.
                if (body.readUtf8().contains("dlv_grocery") && !release.await(30, TimeUnit.SECONDS)) {
                    throw new IOException("never released");
                }
            } catch (InterruptedException e) {
                // An interceptor may only throw IOException, so an interrupt is wrapped in one.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build();
        // ApiClient keeps its Retrofit in a static field named retrofit; reflection swaps in a
        // copy built on the holding client, so the app's next calls pass through the interceptor.
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, app.newBuilder().client(holding).build());

        // Grocery is tapped first and its answer is held; food is tapped after it and answered at
        // once.
        row(deliveries, 1).performClick();
        waitUntil(() -> row(deliveries, 0) != null);
        row(deliveries, 0).performClick();
        // A single running call means food's answer is back and only grocery's is still held.
        waitUntil(() -> holding.dispatcher().runningCallsCount() == 1);
        // Releasing it makes the older answer arrive last; the list must still show food's Pizza
        // Corner.
        release.countDown();
        waitForAnswers();
        waitUntil(() -> row(stores, 0) != null);
        assertEquals("Pizza Corner", text(row(stores, 0), R.id.tvStoreName));
    }

    @Test
    public void homeSearchesStoresByNameOrItemAndKeepsATappedHeart() {
        HomeActivity home = startAsLoggedInUser();
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        EditText search = home.findViewById(R.id.etSearchStore);
        waitUntil(() -> row(stores, 0) != null);

        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        // The search text is set before the type tap, so the grocery list is filtered by it and
        // finds no match.
        search.setText("pizz");
        row(deliveries, 1).performClick();
        waitUntil(() -> stores.getAdapter().getItemCount() == 0);
        row(deliveries, 0).performClick();
        waitUntil(() -> stores.getAdapter().getItemCount() == 1 && row(stores, 0) != null);
        assertEquals("Pizza Corner", text(row(stores, 0), R.id.tvStoreName));
        // No store name matches cola; switching to item search finds Pizza Corner.
        search.setText("cola");
        waitUntil(() -> stores.getAdapter().getItemCount() == 0);
        home.findViewById(R.id.rbSearchItem).performClick();
        waitUntil(() -> "Pizza Corner".equals(text(row(stores, 0), R.id.tvStoreName)));
        assertEquals(1, stores.getAdapter().getItemCount());
        // Clearing the search brings back both of the food type's stores.
        search.setText("");
        waitUntil(() -> stores.getAdapter().getItemCount() == 2 && row(stores, 0) != null);

        ToggleButton heart = row(stores, 0).findViewById(R.id.ivFavourites);
        // The heart is a ToggleButton with no text, so only its checked state shows.
        assertEquals("", heart.getText().toString());
        heart.performClick();
        row(deliveries, 1).performClick();
        waitUntil(() -> "Fresh Market".equals(text(row(stores, 0), R.id.tvStoreName)));
        row(deliveries, 0).performClick();
        waitUntil(() -> "Pizza Corner".equals(text(row(stores, 0), R.id.tvStoreName)));
        // The tapped heart stays checked after the list is reloaded for another type and back
        // again.
        assertTrue(((ToggleButton) row(stores, 0).findViewById(R.id.ivFavourites)).isChecked());
        row(stores, 0).findViewById(R.id.ivFavourites).performClick();
        waitUntil(() -> !((ToggleButton) row(stores, 0).findViewById(R.id.ivFavourites)).isChecked());
        // Tapping it again clears it, and str_pizza leaves CurrentBooking's favourites.
        assertFalse(CurrentBooking.getInstance().getFavourite().contains("str_pizza"));
    }

    @Test
    public void storeBetweenItsOpeningSlotsIsClosedUntilTheNext() {
        // Two slots, given out of order: 840–1320 minutes (14:00–22:00) and 600–720 (10:00–12:00).
        StoreTime wednesday = new Gson().fromJson("{\"day\": 3, \"is_store_open\": true, \"day_time\": ["
                + "{\"store_open_time_minute\": 840, \"store_close_time_minute\": 1320},"
                + "{\"store_open_time_minute\": 600, \"store_close_time_minute\": 720}]}", StoreTime.class);
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 16, 12, 30);

        // At 12:30 the 10:00–12:00 slot has ended, so the store is closed until the 14:00 slot
        // even though that slot is listed first.
        StoreClosedResult result = AppUtils.getStoreClosedStatus(RuntimeEnvironment.getApplication(),
                Collections.singletonList(wednesday), null, null, true, now);
        assertTrue(result.isStoreClosed());
        assertEquals("Reopens at 02:00 PM", result.getReOpenAt());

        // 03:30 that Wednesday in UTC, the store's zone; the device's (UTC+14) is at 17:30.
        result = AppUtils.getStoreClosedStatus(RuntimeEnvironment.getApplication(),
                Collections.singletonList(wednesday), "2026-12-16T03:30:00.000Z", "UTC", false, null);
        // Read in UTC, the time is 03:30, before the 10:00 slot, so that slot's opening is
        // reported; at the device's 17:30 the 14:00–22:00 slot would be open instead.
        assertTrue(result.isStoreClosed());
        assertEquals("Reopens at 10:00 AM", result.getReOpenAt());
    }

    /**
     * The app's start for a user the login has signed in, with the location allowed.
     */
    @Test
    public void ordersTabListsTheUsersCurrentOrdersAndPastOnItsTab() {
        HomeActivity home = startAsLoggedInUser();
        // Current orders load as soon as the orders tab opens; past orders load when their tab is
        // selected.
        home.findViewById(R.id.nav_orders).performClick();
        RecyclerView current = home.findViewById(R.id.rcvCurrentOrder);
        waitUntil(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 2);

        TabLayout tabs = home.findViewById(R.id.orderTabs);
        tabs.selectTab(tabs.getTabAt(1));
        RecyclerView past = home.findViewById(R.id.rcvOrderHistory);
        waitUntil(() -> past.getAdapter() != null && past.getAdapter().getItemCount() == 4);
        // The rows are laid out before row 3 is read.
        layOutRows(past);
        // The order type label is hidden on the first past order and shown on the fourth.
        assertEquals(View.GONE, row(past, 0).findViewById(R.id.tvOrderType).getVisibility());
        assertEquals(View.VISIBLE, row(past, 3).findViewById(R.id.tvOrderType).getVisibility());
    }

    /**
     * Signs in, grants fine location, and follows the splash screen's next intent, which must
     * target HomeActivity, into a built home screen.
     */
    private HomeActivity startAsLoggedInUser() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /**
     * Captures the grocery and food rows, then taps both before the list lays out again; only the
     * first tap takes effect, so grocery's Fresh Market is what ends up shown.
     */
    @Test
    public void aSecondDeliveryTappedBeforeTheRowsAreLaidOutAgainIsIgnored() {
        HomeActivity home = startAsLoggedInUser();
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        RecyclerView stores = home.findViewById(R.id.rcvStores);
        waitUntil(() -> row(deliveries, 1) != null && row(stores, 0) != null);
        View grocery = row(deliveries, 1);
        View food = row(deliveries, 0);

        grocery.performClick();
        food.performClick();
        waitUntil(() -> "Fresh Market".equals(text(row(stores, 0), R.id.tvStoreName)));
    }
}
