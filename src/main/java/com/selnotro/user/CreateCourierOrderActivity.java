/*
 * Builds a courier order from an ordered list of stops, the first being the pickup, with a vehicle
 * and photos, and shows the fare the backend computes. Confirming, deleting, swiping or dragging a
 * stop changes the shared addresses list, rebuilds the route in primaryOverlayOptions and asks for
 * a new fare. Picking a vehicle asks for a new fare too. loadFare clears the stored invoice first
 * and drops answers for stops or a vehicle that changed meanwhile. Photos go through the system
 * picker, the crop screen and ImagePathTask into the image adapter. Pay copies the invoice,
 * vehicle and photos into the booking and opens PaymentActivity; without a fare it does nothing.
 */
package com.selnotro.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selnotro.user.models.datamodels.Addresses;
import com.selnotro.user.models.datamodels.Vehicle;
import com.selnotro.user.models.responsemodels.CourierInvoiceResponse;
import com.selnotro.user.models.responsemodels.VehicleListResponse;
import com.selnotro.user.parser.ApiInterface;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import app.adapter.AddressAdapter;
import app.adapter.ImageListAdapter;
import app.adapter.VehicleAdapter;
import app.dialog.SwipeDragCallback;
import app.ui.fragments.CourierAddressDialog;
import app.ui.fragments.CourierMapFragment;
import app.util.AppColors;
import app.util.AppUtils;
import app.util.ImagePathTask;
import app.util.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A courier order: the pickup stop first, then the delivery stops (added and edited in
 * CourierAddressDialog, deleted, dragged into order or swiped away), a vehicle, up to three
 * photos, and the fare the backend computes from the stops and the vehicle. The stops show on
 * CourierMapFragment, which draws primaryOverlayOptions (the route through the stops).
 */
public class CreateCourierOrderActivity extends BaseActivity implements CourierAddressDialog.AddressListener {

    /**
     * Request code for the image picker; the crop screen's result comes back under CropImage's own
     * code.
     */
    private static final int REQUEST_PICK_IMAGE = 47;

    /**
     * Rebuilt from the stops after each change to them.
     */
    public PolylineOptions primaryOverlayOptions;
    public PolylineOptions secondaryOverlayOptions;

    /**
     * The same list instance is shared with AddressAdapter and returned by getAddresses, so
     * changes show once the adapter is notified.
     */
    private final ArrayList<Addresses> addresses = new ArrayList<>();
    private final ArrayList<Vehicle> vehicles = new ArrayList<>();
    private AddressAdapter addressAdapter;
    private VehicleAdapter vehicleAdapter;
    private ImageListAdapter imageAdapter;
    private TextView fareView;
    /**
     * Null while no fare matches the current stops and vehicle; proceedToPayment needs it.
     */
    private CourierInvoiceResponse invoice;
    /**
     * -1 makes the next confirmed stop an addition; otherwise it names the row being edited.
     */
    private int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_courier_order);
        initToolbar();
        setToolbarTitle(getString(R.string.text_courier));
        // Type 2 is set on opening and again before payment.
        currentBooking.setDeliveryType(2);
        fareView = findViewById(R.id.tvCourierFare);

        RecyclerView addressList = findViewById(R.id.rcvCourierAddress);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter(this, addresses) {
            @Override
            public void onDeleteAddress(int position) {
                // Delete and swipe both go through removeAddress, which ignores a position out of
                // range.
                removeAddress(position);
            }

            @Override
            public void onAddressSelected(int position) {
                openAddressDialog(position);
            }

            @Override
            public void onItemSwiped(int position) {
                removeAddress(position);
            }

            @Override
            public void onItemMoved(int prevPosition, int newPosition) {
                moveAddress(prevPosition, newPosition);
            }
        };
        addressList.setAdapter(addressAdapter);
        new ItemTouchHelper(new SwipeDragCallback(addressAdapter)).attachToRecyclerView(addressList);

        RecyclerView vehicleList = findViewById(R.id.rcvVehicles);
        vehicleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView imageList = findViewById(R.id.rcvCourierImages);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Any image type can be picked; the picked image goes on to cropping in onActivityResult.
        imageAdapter = new ImageListAdapter() {
            @Override
            public void onAddImageClick() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        };
        imageList.setAdapter(imageAdapter);

        findViewById(R.id.btnAddAddress).setOnClickListener(this);
        findViewById(R.id.btnShowMap).setOnClickListener(this);
        findViewById(R.id.btnPayCourier).setOnClickListener(this);
        // Vehicles are loaded at once; the fare waits for them.
        loadVehicles();
    }

    /**
     * The stops in their order: the first is the pickup, the rest are deliveries.
     */
    public ArrayList<Addresses> getAddresses() {
        // The live list, not a copy, so a caller that changes it skips the route and fare updates.
        return addresses;
    }

    /**
     * Opens the address sheet for a new stop (position -1) or for the stop at position.
     */
    private void openAddressDialog(int position) {
        // Kept until onConfirm; a new stop passes -1.
        editPosition = position;
        CourierAddressDialog dialog = new CourierAddressDialog(this);
        if (position >= 0) {
            Bundle arguments = new Bundle();
            // The stop at that row is passed to the sheet under "bundle".
            arguments.putParcelable("bundle", addresses.get(position));
            dialog.setArguments(arguments);
        }
        dialog.show(getSupportFragmentManager(), "courier_address");
    }

    /**
     * A confirmed stop replaces the one being edited, or is added after the others.
     */
    @Override
    public void onConfirm(Addresses address) {
        // The bounds are checked again because rows can be deleted or swiped while the sheet is
        // open; an index now past the end adds the stop instead.
        if (editPosition >= 0 && editPosition < addresses.size()) {
            addresses.set(editPosition, address);
        } else {
            addresses.add(address);
        }
        // Reset so the next confirmation without an edit adds a stop.
        editPosition = -1;
        onAddressesChanged();
    }

    private void removeAddress(int position) {
        if (position < 0 || position >= addresses.size()) {
            return;
        }
        addresses.remove(position);
        onAddressesChanged();
    }

    /**
     * Moves the dragged stop one place at a time, as the drag passes each row.
     */
    private void moveAddress(int from, int to) {
        // Any index out of range ignores the move.
        if (from < 0 || to < 0 || from >= addresses.size() || to >= addresses.size()) {
            return;
        }
        // Each step swaps two rows: a drag from row 0 to row 2 arriving as (0,1) then (1,2) turns
        // [A, B, C] into [B, A, C], then [B, C, A].
        Collections.swap(addresses, from, to);
        addressAdapter.notifyItemMoved(from, to);
        // The pins and lines depend on the first and last rows.
        addressAdapter.notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
        updateRoute();
        // A fare is asked on every step of a drag; answers for an order changed since are dropped
        // in loadFare.
        loadFare();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onAddressesChanged() {
        // A full refresh, since an addition or removal shifts every row after it.
        addressAdapter.notifyDataSetChanged();
        updateRoute();
        loadFare();
    }

    /**
     * The route through the stops, in their order, for the map.
     */
    private void updateRoute() {
        // Drawn in the theme color, 8 pixels wide.
        PolylineOptions route = new PolylineOptions().color(AppColors.themeColor).width(8);
        for (Addresses address : addresses) {
            // Each stop's location is read as latitude then longitude, the order CheckoutActivity
            // writes it.
            route.add(new LatLng(address.getLocation().get(0), address.getLocation().get(1)));
        }
        primaryOverlayOptions = route;
    }

    private void showMap() {
        CourierMapFragment mapFragment = new CourierMapFragment();
        Bundle arguments = new Bundle();
        // A copy, so the map keeps the stops as they were when it opened.
        arguments.putParcelableArrayList("address", new ArrayList<>(addresses));
        mapFragment.setArguments(arguments);
        mapFragment.show(getSupportFragmentManager(), "courier_map");
    }

    private HashMap<String, Object> sessionParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", sessionManager.getUserId());
        map.put("server_token", sessionManager.getServerToken());
        return map;
    }

    /**
     * The vehicles from the backend; the first starts chosen.
     */
    private void loadVehicles() {
        // No progress is shown for this request.
        ApiClient.getClient().create(ApiInterface.class).getVehicleList(sessionParams())
                .enqueue(new Callback<VehicleListResponse>() {
                    @Override
                    public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                        if (!responseChecker.isSuccessful(response)) {
                            return;
                        }
                        if (!response.body().isSuccess()) {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), CreateCourierOrderActivity.this);
                            return;
                        }
                        // The old vehicles are replaced, and a new adapter is built on each
                        // answer.
                        vehicles.clear();
                        vehicles.addAll(response.body().getVehicles());
                        // vehicleAdapter is null until this answer, so loadFare returns early
                        // before it; selecting a vehicle asks for the fare again.
                        vehicleAdapter = new VehicleAdapter(CreateCourierOrderActivity.this, vehicles) {
                            @Override
                            public void onVehicleSelected(Vehicle vehicle) {
                                loadFare();
                            }
                        };
                        ((RecyclerView) findViewById(R.id.rcvVehicles)).setAdapter(vehicleAdapter);
                        // Asks for the fare once vehicles are known, in case stops were added
                        // first.
                        loadFare();
                    }

                    @Override
                    public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                        Logger.logError("CREATE_COURIER_ORDER", t);
                    }
                });
    }

    /**
     * Asks the backend for the fare of the stops (a pickup and at least one delivery) by the
     * chosen vehicle.
     */
    private void loadFare() {
        // Cleared first, so while a request is in flight, or when none can be made, payment does
        // nothing.
        invoice = null;
        fareView.setText("");
        // With fewer than two stops, say only a pickup, no request is sent and the fare stays
        // blank.
        if (addresses.size() < 2 || vehicleAdapter == null || vehicleAdapter.getSelectedVehicle() == null) {
            return;
        }
        HashMap<String, Object> map = sessionParams();
        map.put("vehicle_id", vehicleAdapter.getSelectedVehicle().getId());
        map.put("city_id", currentBooking.getBookCityId());
        // The first stop goes as a one-entry pickup list and the rest as destinations: stops [P,
        // D1, D2] send pickup [P] and destinations [D1, D2].
        map.put("pickup_addresses", addresses.subList(0, 1));
        map.put("destination_addresses", new ArrayList<>(addresses.subList(1, addresses.size())));
        // Copies of the stops and vehicle id as asked, compared element by element with the
        // current ones when the answer arrives.
        List<Addresses> asked = new ArrayList<>(addresses);
        String vehicleId = vehicleAdapter.getSelectedVehicle().getId();
        ApiClient.getClient().create(ApiInterface.class).getCourierOrderInvoice(map)
                .enqueue(new Callback<CourierInvoiceResponse>() {
                    @Override
                    public void onResponse(Call<CourierInvoiceResponse> call, Response<CourierInvoiceResponse> response) {
                        // An answer for stops or a vehicle changed since is dropped.
                        if (!responseChecker.isSuccessful(response) || !asked.equals(addresses)
                                || !vehicleId.equals(vehicleAdapter.getSelectedVehicle().getId())) {
                            return;
                        }
                        // A failure in the body goes to the shared error handler and leaves no
                        // invoice.
                        if (!response.body().isSuccess()) {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), CreateCourierOrderActivity.this);
                            return;
                        }
                        invoice = response.body();
                        // The fare shown is the amount the user pays, the same value
                        // proceedToPayment saves as the total.
                        fareView.setText(invoice.getCurrency()
                                + responseChecker.decimalFormat.format(invoice.getOrderPayment().getUserPayPayment()));
                    }

                    @Override
                    public void onFailure(Call<CourierInvoiceResponse> call, Throwable t) {
                        Logger.logError("CREATE_COURIER_ORDER", t);
                    }
                });
    }

    /**
     * Keeps what the payment reads in the booking: the cart with the stops, the order payment,
     * the vehicle, the photos and the fare; then opens the payment screen for delivery type 2.
     */
    private void proceedToPayment() {
        // Without a current fare the button does nothing.
        if (invoice == null) {
            return;
        }
        currentBooking.setDeliveryType(2);
        currentBooking.setCartId(invoice.getCartId());
        currentBooking.setOrderPaymentId(invoice.getOrderPaymentId());
        currentBooking.setVehicleId(vehicleAdapter.getSelectedVehicle().getId());
        // The booking's courier items are replaced by the photos now in the adapter.
        currentBooking.getCourierItems().clear();
        currentBooking.getCourierItems().addAll(imageAdapter.getImages());
        currentBooking.setCurrency(invoice.getCurrency());
        currentBooking.setTotalInvoiceAmount(invoice.getOrderPayment().getUserPayPayment());
        startActivity(new Intent(this, PaymentActivity.class).putExtra("PAYMENT_ACTIVITY", true)
                .putExtra("delivery_type", 2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image opens in the crop screen, whose result comes back in the branch
            // below.
            CropImage.activity(data.getData()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // A null path is ignored; otherwise the photo is added to the list.
            new ImagePathTask(this).setListener(path -> {
                if (path != null) {
                    imageAdapter.addImage(path);
                }
            }).execute(CropImage.getActivityResult(data).getUri().getPath());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnAddAddress) {
            openAddressDialog(-1);
        } else if (id == R.id.btnShowMap) {
            // The map opens only when there is at least one stop.
            if (!addresses.isEmpty()) {
                showMap();
            }
        } else if (id == R.id.btnPayCourier) {
            proceedToPayment();
        }
    }
}
