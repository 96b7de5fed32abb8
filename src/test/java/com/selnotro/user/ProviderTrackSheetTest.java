/*
 * Robolectric tests of the provider tracking sheet on the order detail screen. openCurrentOrder
 * signs in and turns order ord1 from the fake backend into the Order extra. It opens the detail
 * screen and waits for its active order response. orderState reads a detached copy of an order
 * while holding the backend state's lock. One test follows the provider marker to each location
 * the backend reports and checks the direct call. The other turns on masked calls and checks that
 * the call goes through the backend with no dialer started.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnotro.user.models.datamodels.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class ProviderTrackSheetTest extends BackendTestBase {

    /**
     * The order detail of the backend's current order ord1 (with a provider on the way), loaded.
     */
    static OrderDetailActivity openCurrentOrder(BackendTestBase test) {
        test.signIn();
        // Gson maps the backend's order JSON onto Order, the same object the screen expects in its
        // extra.
        Order order = new Gson().fromJson(orderState(test, "ord1"), Order.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> detail.activeOrderResponse != null);
        return detail;
    }

    static JsonObject orderState(BackendTestBase test, String id) {
        // The lock and the deep copy keep the returned object from changing while the backend
        // updates the order; null means no order has that id.
        synchronized (test.backend.getState()) {
            for (JsonElement order : test.backend.getState().getAsJsonArray("orders")) {
                if (order.getAsJsonObject().get("_id").getAsString().equals(id)) {
                    return order.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    @Test
    public void providerMarkerMovesToEachPolledLocation() {
        OrderDetailActivity detail = openCurrentOrder(this);
        detail.findViewById(R.id.btnTrackProvider).performClick();
        DialogFragment sheet = sheet(detail, "track");
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) sheet.getView().findViewById(R.id.customEventMapView)).getMapAsync(googleMap -> map[0] = googleMap);
        // The first of the two markers is the provider, as the comparison with provider_location
        // below confirms.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 2);
        Marker provider = map[0].getMarkers().get(0);
        LatLng first = provider.getPosition();
        assertEquals(first, location(orderState(this, "ord1")));

        waitUntil(() -> {
            // The main looper is advanced in 200 ms steps so the screen's polling runs until the
            // marker leaves its first position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !provider.getPosition().equals(first);
        });
        // After three more seconds the marker must still differ from where it started and match
        // the backend's current location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(first, provider.getPosition());
        assertEquals(location(orderState(this, "ord1")), provider.getPosition());

        sheet.getView().findViewById(R.id.ivCallProvider).performClick();
        // The call starts a chooser wrapping the dial intent, whose number comes from the order's
        // provider.
        Intent dial = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tel:5550199", dial.getDataString());
    }

    @Test
    public void maskedCallFromTheSettingsGoesThroughTheBackend() {
        // The setting is changed before signing in and starting the splash screen, which loads the
        // settings the detail screen then uses.
        backend.getState().getAsJsonObject("settings").addProperty("is_masked_call", true);
        signIn();
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        OrderDetailActivity detail = openCurrentOrder(this);
        detail.findViewById(R.id.btnTrackProvider).performClick();
        sheet(detail, "track").getView().findViewById(R.id.ivCallProvider).performClick();
        waitUntil(() -> "Connecting your call.".equals(ShadowToast.getTextOfLatestToast()));
        // With masking on, the call is placed through the backend, so no dialer activity is
        // started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static LatLng location(JsonObject order) {
        // Index 0 of provider_location is read as latitude and index 1 as longitude.
        JsonArray at = order.getAsJsonArray("provider_location");
        return new LatLng(at.get(0).getAsDouble(), at.get(1).getAsDouble());
    }
}
