/*
 * Drives the courier order screen under Robolectric against the test backend from BackendTestBase.
 * Stops are added through the address sheet and the location picker, then reordered, edited and
 * deleted, and the fare label is polled for each new quote. A vehicle and a cropped photo are then
 * chosen, the route map is checked, and the order is paid in cash and read back from the backend's
 * state. The other tests cover the sheet's refusals, its return after the activity is recreated,
 * and a photo delete tapped on an outdated row. Every test signs in, and the CurrentBooking
 * singleton carries order fields from one test to the next, so both are reset after each test.
 */
package com.selnotro.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnotro.user.models.singleton.CurrentBooking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.dialog.SwipeDragCallback;
import app.ui.fragments.CourierAddressDialog;
import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CreateCourierOrderActivityTest extends BackendTestBase {

    /**
     * Full addresses the backend's place search yields for "battery", "tompkins" and "union"; they
     * are compared with the screen's stops and with the saved order.
     */
    private static final String BATTERY = "Battery Park, State Street, New York, NY, USA";
    private static final String TOMPKINS = "Tompkins Square Park, East Village, New York, NY, USA";
    private static final String UNION = "Union Square, Broadway, New York, NY, USA";

    @After
    public void clearBooking() {
        // CurrentBooking is a process-wide singleton, so without this reset the delivery type, ids
        // and courier items set by one test would reach the next; clearing the session makes the
        // next signIn start from logged out.
        CurrentBooking booking = CurrentBooking.getInstance();
        booking.setDeliveryType(0);
        booking.setVehicleId("");
        booking.setCartId("");
        booking.setOrderPaymentId("");
        booking.setSelectedDeliveryId("");
        booking.getCourierItems().clear();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    /**
     * Follows a whole courier order: three stops quote $4.63, moving Union above Tompkins quotes
     * $4.78, the second vehicle quotes $9.55, and deleting Union after payment leaves two stops at
     * $7.95.
     */
    @Test
    public void courierOrderFromHomeWithSearchedStopsReorderedVehicleAndPhotoIsPaidInCash() throws IOException {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Home is built from the intent the splash screen started, so it opens as it would after a
        // signed-in start.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup().get();
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        // Row 2 of the delivery types is Courier, whose click starts the screen built next; the
        // wait covers the types arriving from the backend.
        waitUntil(() -> row(deliveries, 2) != null);
        row(deliveries, 2).performClick();
        CreateCourierOrderActivity screen = Robolectric.buildActivity(CreateCourierOrderActivity.class, nextStarted(home)).setup().get();

        // The first stop added becomes the pickup and the later ones the destinations, as the
        // saved order at the end shows.
        addStop(screen, "battery", "Sam Reed", "9876543");
        addStop(screen, "tompkins", "Dana Roe", "5550122");
        addStop(screen, "union", "Lee Park", "5550133");
        TextView fare = screen.findViewById(R.id.tvCourierFare);
        // The fare is quoted asynchronously, so the label is polled until it shows the three-stop
        // total.
        waitUntil(() -> "$4.63".equals(fare.getText().toString()));
        // Each stop row joins the name, the +1 country code and the phone.
        assertEquals("Sam Reed | +1 9876543", text(row(screen.findViewById(R.id.rcvCourierAddress), 0), R.id.tvDetails));

        // Dragging the last stop above the one before it changes the route and so the fare.
        RecyclerView stops = screen.findViewById(R.id.rcvCourierAddress);
        // ItemTouchHelper attaches itself as an item decoration, so finding one at index 0 shows
        // dragging is wired to the list.
        assertTrue(stops.getItemDecorationAt(0) instanceof ItemTouchHelper);
        // Calling the callback's onMove replays a drag without touch events: the row at adapter
        // position 2 (Union) moves to position 1, through the adapter acting as the callback's
        // listener.
        new SwipeDragCallback((SwipeDragCallback.ItemActionListener) stops.getAdapter())
                .onMove(stops, stops.findViewHolderForAdapterPosition(2), stops.findViewHolderForAdapterPosition(1));
        // After the move, the screen's own list holds Battery, Union, Tompkins in that order.
        assertEquals(UNION, screen.getAddresses().get(1).getAddress());
        waitUntil(() -> "$4.78".equals(fare.getText().toString()));
        // Row 2 now holds Tompkins; tapping it reopens the address sheet filled with that stop.
        row(stops, 2).performClick();
        View edit = sheet(screen, "courier_address").getView();
        assertEquals(TOMPKINS, ((TextView) edit.findViewById(R.id.etAddress)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("Dana Lee");
        edit.findViewById(R.id.btnConfirm).performClick();
        // Confirming replaces the stop in place, so index 2 keeps its position and takes the new
        // name.
        assertEquals("Dana Lee", screen.getAddresses().get(2).getUserDetails().getName());
        // The fare asked for the edited stops is answered before the vehicle changes.
        waitUntil(() -> "$4.78".equals(fare.getText().toString()));

        RecyclerView vehicles = screen.findViewById(R.id.rcvVehicles);
        waitUntil(() -> row(vehicles, 1) != null);
        // Picking the second vehicle row asks for a new quote, which rises from $4.78 to $9.55.
        row(vehicles, 1).performClick();
        waitUntil(() -> "$9.55".equals(fare.getText().toString()));

        // A gallery's content:// image reaches the list through the crop screen.
        RecyclerView images = screen.findViewById(R.id.rcvCourierImages);
        // While there are no photos, row 0 holds the add button.
        row(images, 0).findViewById(R.id.ivAddImage).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver is given three bytes for this URI so that reading the picked image
        // succeeds.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        pickAndCrop(screen, picked);
        // The photo counts as added once the list holds one item and that row's product image is
        // visible.
        waitUntil(() -> images.getAdapter().getItemCount() == 1 && row(images, 0) != null
                && row(images, 0).findViewById(R.id.ivProduct).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btnShowMap).performClick();
        // The map sheet is looked up by its fragment tag after the map button shows it.
        DialogFragment mapSheet = sheet(screen, "courier_map");
        // A one-element array lets the callback lambda hand the map back, because a local captured
        // by a lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapSheet.getView().findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
        // One marker per stop is expected, and the first route line passes through all three
        // points.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 3);
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());

        // Paying records the chosen vehicle and the courier delivery id on CurrentBooking before
        // the payment screen starts.
        screen.findViewById(R.id.btnPayCourier).performClick();
        CurrentBooking booking = CurrentBooking.getInstance();
        assertEquals("veh_car", booking.getVehicleId());
        assertEquals("dlv_courier", booking.getSelectedDeliveryId());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, nextStarted(screen)).setup().get();
        // The total is only read once a payment gateway has been loaded.
        waitUntil(() -> payment.selectedGateway != null);
        assertEquals("$9.55", text(payment.getWindow().getDecorView(), R.id.tvPayTotal));
        payment.findViewById(R.id.btnPayNow).performClick();
        // An emptied cart id marks the order as placed, so the backend's state is read only after
        // it.
        waitUntil(() -> booking.getCartId().isEmpty());
        JsonArray orders = backend.getState().getAsJsonArray("orders");
        // The newest order is the last entry in the backend's list.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertTrue(order.get("is_payment_mode_cash").getAsBoolean());
        assertEquals(9.55, order.get("delivery_price").getAsDouble(), 0.001);
        // Battery, the first stop, is the pickup; the destinations follow the reordered list,
        // Union and then the renamed Tompkins stop.
        assertEquals(BATTERY, order.getAsJsonArray("pickup_addresses").get(0).getAsJsonObject().get("address").getAsString());
        JsonArray destinations = order.getAsJsonArray("destination_addresses");
        assertEquals(UNION, destinations.get(0).getAsJsonObject().get("address").getAsString());
        assertEquals("Dana Lee", destinations.get(1).getAsJsonObject().getAsJsonObject("user_details").get("name").getAsString());
        // The order keeps the image as a path on the backend, so the path is resolved against the
        // base URL and the stored bytes are compared with the three that were picked.
        try (InputStream stored = new URL(backend.getBaseUrl() + order.getAsJsonArray("images").get(0).getAsString()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, stored.readAllBytes());
        }

        // Deleting Union from row 1 shifts Tompkins up to index 1, and the two-stop route is
        // quoted again.
        row(stops, 1).findViewById(R.id.btnDeleteAddress).performClick();
        assertEquals(TOMPKINS, screen.getAddresses().get(1).getAddress());
        waitUntil(() -> "$7.95".equals(fare.getText().toString()));
    }

    /**
     * Each refusal is read from the latest toast, and the final size check shows that none of the
     * three refused confirms added a stop.
     */
    @Test
    public void stopIsRefusedWithoutServedPlaceNameOrValidPhone() {
        signIn();
        CreateCourierOrderActivity screen = Robolectric.buildActivity(CreateCourierOrderActivity.class).setup().get();
        screen.findViewById(R.id.btnAddAddress).performClick();
        View sheet = sheet(screen, "courier_address").getView();
        EditText address = sheet.findViewById(R.id.etAddress);

        // A point the backend does not serve leaves the address field empty, so confirming is
        // refused for the address.
        pickPlace(screen, sheet, "Far Away", 41.5, -75.5);
        waitUntil(() -> address.getText().length() == 0);
        sheet.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.msg_please_enter_valid_address), ShadowToast.getTextOfLatestToast());

        // A served point fills the address; the name is then cleared to reach the name check.
        pickPlace(screen, sheet, "9 Oak Lane", 40.72, -73.98);
        ((EditText) sheet.findViewById(R.id.etName)).setText("");
        sheet.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.msg_please_enter_valid_name), ShadowToast.getTextOfLatestToast());

        ((EditText) sheet.findViewById(R.id.etName)).setText("Dana Roe");
        ((EditText) sheet.findViewById(R.id.etCountryCode)).setText("+1");
        ((EditText) sheet.findViewById(R.id.etPhone)).setText("55501");
        // A five-digit phone with +1 is refused with the phone message.
        sheet.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.msg_please_enter_valid_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.getAddresses().size());
    }

    /**
     * Recreating the activity must bring the open sheet back from the fragment manager under the
     * same tag, and as a CourierAddressDialog.
     */
    @Test
    public void openAddressSheetComesBackWhenTheScreenIsRecreated() {
        signIn();
        ActivityController<CreateCourierOrderActivity> controller = Robolectric.buildActivity(CreateCourierOrderActivity.class).setup();
        controller.get().findViewById(R.id.btnAddAddress).performClick();
        sheet(controller.get(), "courier_address");
        controller.recreate();
        assertTrue(sheet(controller.get(), "courier_address") instanceof CourierAddressDialog);
    }

    /**
     * Adds a stop through the address sheet, picking the one place the address search offers for the text.
     */
    static void addStop(CreateCourierOrderActivity screen, String search, String name, String phone) {
        screen.findViewById(R.id.btnAddAddress).performClick();
        DialogFragment dialog = sheet(screen, "courier_address");
        View sheet = dialog.getView();
        // Tapping the address field starts the location screen for a result; that intent is
        // answered with the search text.
        sheet.findViewById(R.id.etAddress).performClick();
        pickPlace(screen, shadowOf(screen).getNextStartedActivityForResult().intent, search);
        ((EditText) sheet.findViewById(R.id.etName)).setText(name);
        ((EditText) sheet.findViewById(R.id.etCountryCode)).setText("+1");
        ((EditText) sheet.findViewById(R.id.etPhone)).setText(phone);
        sheet.findViewById(R.id.btnConfirm).performClick();
        // Waiting for the sheet to be removed lets a following addStop open a fresh one.
        waitUntil(() -> !dialog.isAdded());
    }

    /**
     * Taps the address field and answers the location screen it opens as that screen does.
     */
    private static void pickPlace(Activity screen, View sheet, String address, double latitude, double longitude) {
        sheet.findViewById(R.id.etAddress).performClick();
        // The most recent result request is the one the tap started, and it must target
        // CheckoutDeliveryLocationActivity.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CheckoutDeliveryLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The reply carries the "Location" and "address" extras the sheet reads, with RESULT_OK.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Location", new LatLng(latitude, longitude)).putExtra("address", address));
    }

    /**
     * Adds two photos, then taps delete on the second row and on the first row's earlier view
     * before the list lays out again; the list ends with one photo, so only one of the two taps
     * takes effect.
     */
    @Test
    public void aSecondPhotoDeletedBeforeTheRowsAreLaidOutAgainIsIgnored() {
        signIn();
        CreateCourierOrderActivity screen = Robolectric.buildActivity(CreateCourierOrderActivity.class).setup().get();
        RecyclerView images = screen.findViewById(R.id.rcvCourierImages);
        // The add button sits on the last row, the first one while there are under two photos.
        for (int i = 1; i <= 2; i++) {
            // count is an effectively final copy of i for the lambdas below.
            int count = i;
            waitUntil(() -> row(images, 0) != null);
            row(images, 0).findViewById(R.id.ivAddImage).performClick();
            // Each pass uses its own URI, so the two photos are distinct.
            Uri picked = Uri.parse("content://media/external/images/media/" + count);
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(new byte[]{1}));
            pickAndCrop(screen, picked);
            // The next pass waits until the list holds this many photos before it taps add again.
            waitUntil(() -> images.getAdapter().getItemCount() == count);
        }
        waitUntil(() -> row(images, 1) != null);
        View first = row(images, 0);
        View second = row(images, 1);

        // Both taps land before the rows are laid out again.
        second.findViewById(R.id.itemImageDelete).performClick();
        first.findViewById(R.id.itemImageDelete).performClick();
        assertEquals(1, images.getAdapter().getItemCount());
    }
}
