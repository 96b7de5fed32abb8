package com.selnotro.user;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.SwipeDragCallback;
import app.ui.fragments.CourierAddressDialog;
import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CreateCourierOrderActivityTest extends BackendTestBase {

    @After
    public void clearBooking() {
        CurrentBooking booking = CurrentBooking.getInstance();
        booking.setDeliveryType(0);
        booking.setVehicleId("");
        booking.setCartId("");
        booking.setOrderPaymentId("");
        booking.setSelectedDeliveryId("");
        booking.getCourierItems().clear();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    @Test
    public void courierOrderFromHomeWithStopsReorderedVehicleAndPhoto() throws IOException {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup().get();
        RecyclerView deliveries = home.findViewById(R.id.rcvDeliveries);
        waitUntil(() -> row(deliveries, 2) != null);
        row(deliveries, 2).performClick();
        CreateCourierOrderActivity screen = Robolectric.buildActivity(CreateCourierOrderActivity.class, nextStarted(home)).setup().get();

        addStop(screen, "12 Market Street", 40.71, -74.01, "Sam Reed", "9876543");
        addStop(screen, "9 Oak Lane", 40.72, -73.98, "Dana Roe", "5550122");
        addStop(screen, "3 Pine Court", 40.74, -73.97, "Lee Park", "5550133");
        TextView fare = screen.findViewById(R.id.tvCourierFare);
        waitUntil(() -> "$4.57".equals(fare.getText().toString()));
        assertEquals("Sam Reed | +1 9876543", text(row(screen.findViewById(R.id.rcvCourierAddress), 0), R.id.tvDetails));

        // Dragging the last stop above the one before it changes the route and so the fare.
        RecyclerView stops = screen.findViewById(R.id.rcvCourierAddress);
        assertTrue(stops.getItemDecorationAt(0) instanceof ItemTouchHelper);
        new SwipeDragCallback((SwipeDragCallback.ItemActionListener) stops.getAdapter())
                .onMove(stops, stops.findViewHolderForAdapterPosition(2), stops.findViewHolderForAdapterPosition(1));
        assertEquals("3 Pine Court", screen.getAddresses().get(1).getAddress());
        waitUntil(() -> "$5.56".equals(fare.getText().toString()));
        row(stops, 2).performClick();
        View edit = sheet(screen, "courier_address").getView();
        assertEquals("9 Oak Lane", ((TextView) edit.findViewById(R.id.etAddress)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("Dana Lee");
        edit.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Dana Lee", screen.getAddresses().get(2).getUserDetails().getName());

        RecyclerView vehicles = screen.findViewById(R.id.rcvVehicles);
        waitUntil(() -> row(vehicles, 1) != null);
        row(vehicles, 1).performClick();
        waitUntil(() -> "$11.12".equals(fare.getText().toString()));

        RecyclerView images = screen.findViewById(R.id.rcvCourierImages);
        row(images, 0).findViewById(R.id.ivAddImage).performClick();
        File photo = new File(screen.getCacheDir(), "parcel.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> images.getAdapter().getItemCount() == 1 && row(images, 0) != null
                && row(images, 0).findViewById(R.id.ivProduct).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btnShowMap).performClick();
        DialogFragment mapSheet = sheet(screen, "courier_map");
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapSheet.getView().findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 3);
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());

        screen.findViewById(R.id.btnPayCourier).performClick();
        CurrentBooking booking = CurrentBooking.getInstance();
        assertEquals("veh_car", booking.getVehicleId());
        assertEquals(photo.getAbsolutePath(), booking.getCourierItems().get(0));
        JsonObject cart = backend.getState().getAsJsonObject("carts").getAsJsonObject(SessionManager.getInstance(screen).getUserId());
        assertEquals(cart.get("_id").getAsString(), booking.getCartId());
        assertEquals("9 Oak Lane", cart.getAsJsonArray("destination_addresses").get(1).getAsJsonObject().get("address").getAsString());
        assertEquals("dlv_courier", booking.getSelectedDeliveryId());

        row(stops, 1).findViewById(R.id.btnDeleteAddress).performClick();
        assertEquals("9 Oak Lane", screen.getAddresses().get(1).getAddress());
        waitUntil(() -> "$6.76".equals(fare.getText().toString()));
    }

    @Test
    public void stopIsRefusedWithoutServedPlaceNameOrValidPhone() {
        signIn();
        CreateCourierOrderActivity screen = Robolectric.buildActivity(CreateCourierOrderActivity.class).setup().get();
        screen.findViewById(R.id.btnAddAddress).performClick();
        View sheet = sheet(screen, "courier_address").getView();
        EditText address = sheet.findViewById(R.id.etAddress);

        pickPlace(screen, sheet, "Far Away", 41.5, -75.5);
        waitUntil(() -> address.getText().length() == 0);
        sheet.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.msg_please_enter_valid_address), ShadowToast.getTextOfLatestToast());

        pickPlace(screen, sheet, "9 Oak Lane", 40.72, -73.98);
        ((EditText) sheet.findViewById(R.id.etName)).setText("");
        sheet.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.msg_please_enter_valid_name), ShadowToast.getTextOfLatestToast());

        ((EditText) sheet.findViewById(R.id.etName)).setText("Dana Roe");
        ((EditText) sheet.findViewById(R.id.etCountryCode)).setText("+1");
        ((EditText) sheet.findViewById(R.id.etPhone)).setText("55501");
        sheet.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.msg_please_enter_valid_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.getAddresses().size());
    }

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
     * Adds a stop through the address sheet.
     */
    static void addStop(CreateCourierOrderActivity screen, String address, double latitude, double longitude,
            String name, String phone) {
        screen.findViewById(R.id.btnAddAddress).performClick();
        DialogFragment dialog = sheet(screen, "courier_address");
        View sheet = dialog.getView();
        pickPlace(screen, sheet, address, latitude, longitude);
        ((EditText) sheet.findViewById(R.id.etName)).setText(name);
        ((EditText) sheet.findViewById(R.id.etCountryCode)).setText("+1");
        ((EditText) sheet.findViewById(R.id.etPhone)).setText(phone);
        sheet.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> !dialog.isAdded());
    }

    /**
     * Taps the address field and answers the location screen it opens as that screen does.
     */
    private static void pickPlace(Activity screen, View sheet, String address, double latitude, double longitude) {
        sheet.findViewById(R.id.etAddress).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CheckoutDeliveryLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Location", new LatLng(latitude, longitude)).putExtra("address", address));
    }

    static DialogFragment sheet(BaseActivity activity, String tag) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
