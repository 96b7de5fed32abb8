/*
 * Shows live tracking for an order in a full-height bottom sheet: a map plus provider photo, name
 * and address, and either an estimated time (active order) or time and distance (history order),
 * all taken from the hosting OrderDetailActivity. For an active order, onStart starts a scheduler
 * that posts every five seconds to a main-thread Handler. That Handler calls the location API, and
 * each reply moves the driver marker, places the drop marker, extends the route points and turns
 * the camera. onStop shuts polling down. A history order never polls; onMapReady just pins its
 * drop address.
 */
package app.ui.fragments;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.OrderDetailActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomEventMapView;
import com.selnotro.user.models.datamodels.Order;
import com.selnotro.user.models.responsemodels.ActiveOrderResponse;
import com.selnotro.user.models.responsemodels.ProviderLocationResponse;
import com.selnotro.user.parser.ApiInterface;

import app.util.ApiConstants;
import androidx.appcompat.content.res.AppCompatResources;

import graphics.DrawableUtils;
import app.util.AppUtils;
import util.CallHelper;
import app.util.glide.GlideApp;
import app.util.Logger;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import map.LatLngInterpolator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The host must be OrderDetailActivity: onCreate casts it, and the session, response checker and
 * order data are all read from it.
 */
public class ProviderTrackSheet extends BottomSheetDialogFragment implements OnMapReadyCallback, View.OnClickListener {
    /**
     * True between startTracking and stopTracking. It stops a second start from creating another
     * scheduler, and it makes a stop without a start do nothing.
     */
    public boolean isTracking;
    private ImageView callButton;
    private TextView providerNameView;
    private TextView estTimeView;
    private TextView addressView;
    private CustomEventMapView mapView;
    private ImageView targetLocationButton;
    private ImageView providerImage;
    private GoogleMap googleMap;
    /**
     * The scheduler thread never calls the API itself; it only posts to this handler. Every fetch
     * and every map change therefore run on the handler's looper.
     */
    private Handler pollHandler;
    private ScheduledExecutorService pollScheduler;
    /**
     * Holds every driver position received plus the destination, added again on each tick; the
     * list is used to fit camera bounds. For example, after three ticks with a known destination
     * it holds six points.
     */
    private ArrayList<LatLng> routePoints;
    private Marker dropMarker;
    private Marker driverMarker;
    private LatLng destinationLatLng;
    private Order order;
    private ActiveOrderResponse activeOrder;
    /**
     * Cleared while a bearing camera animation runs and set again when that animation finishes or
     * is cancelled. Polls arriving mid-animation skip the camera move.
     */
    private boolean canMoveCamera = true;
    private Group historyGroup;
    private Group activeOrderGroup;
    private TextView timeView;
    private TextView distanceView;
    private OrderDetailActivity orderActivity;

    /**
     * Slides the marker from its current position to toPosition over 3000 ms on a linear time
     * curve, passing each frame to applyAnimationFrame. A null marker does nothing. With
     * five-second polls, each slide normally ends before the next position arrives.
     */
    private void animateMarker(final Marker marker, final LatLng toPosition, final LatLngInterpolator latLngInterpolator) {
        if (marker != null) {
            LatLng startPosition = marker.getPosition();

            LatLng endPosition = new LatLng(toPosition.latitude, toPosition.longitude);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> applyAnimationFrame(latLngInterpolator, startPosition, endPosition, marker, animation));
            valueAnimator.start();

        }
    }

    /**
     * Asks the server for the provider's current location for this order, sending the session
     * token and user id. It reads activeOrder and order, which bindOrderDetails sets only for an
     * active order. The handler is its only caller, and the tracking scheduler is what feeds that
     * handler.
     */
    private void fetchProviderLocation() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("provider_id", activeOrder.getProviderId());
        params.put("server_token", orderActivity.sessionManager.getServerToken());
        params.put("user_id", orderActivity.sessionManager.getUserId());
        params.put("order_id", order.getId());
        api.ApiClient.getClient().create(ApiInterface.class).getProviderLocation(params)
                .enqueue(new Callback<ProviderLocationResponse>() {
                    @Override
                    public void onResponse(Call<ProviderLocationResponse> call, final Response<ProviderLocationResponse> response) {
                        if (orderActivity.responseChecker.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                if (response.body().getProviderLocation() != null) {
                                    if (!response.body().getProviderLocation().isEmpty() && googleMap != null) {
                                        float bearing = (float) response.body().getBearing();
                                        // The location list is read as [latitude, longitude]. A
                                        // null or empty list, or a map not yet ready, skips the
                                        // update for this tick.
                                        LatLng location = new
                                                LatLng(response.body().getProviderLocation().get(0),
                                                response.body().getProviderLocation().get(1));

                                        // The stored destination is passed along so the drop
                                        // marker is created or kept in place on the same tick as
                                        // the driver marker.
                                        updateMarkers(location, destinationLatLng, response.body().getMapPinImageUrl());
                                        // The camera follows the new location only after the
                                        // markers are updated, turned to the bearing reported in
                                        // the same reply.
                                        moveCamera(bearing, location);
                                    }
                                }
                            } else {
                                // A reply with success false goes to the shared error handler with
                                // its code and status phrase; the map is not changed on that tick.
                                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), orderActivity);
                            }
                        }
                    }

                    // A network failure only hides any progress indicator. The scheduler keeps
                    // running, so the next tick requests again.
                    @Override
                    public void onFailure(Call<ProviderLocationResponse> call, Throwable t) {
                        AppUtils.dismissProgress();
                    }
                });
    }

    /**
     * The handler is bound to the calling thread's looper; onActivityCreated calls this on the
     * main thread, so fetches and map updates stay there. This must run before tracking starts,
     * because triggerPoll uses pollHandler.
     */
    private void initPollHandler() {
        pollHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetchProviderLocation();
            }
        };
    }

    /**
     * Runs once per animator frame. The fraction climbs from 0 to 1 across the 3000 ms, so with
     * the linear curve roughly 1500 ms in gives 0.5, and the interpolator returns the point that
     * far between start and end. The anchor is set back to the centre on every frame.
     */
    private static void applyAnimationFrame(LatLngInterpolator latLngInterpolator, LatLng startPosition, LatLng endPosition, Marker marker, ValueAnimator animation) {

        try {
            float v = animation.getAnimatedFraction();
            LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
            marker.setPosition(newPosition);
            marker.setAnchor(0.5f, 0.5f);
        } catch (Exception ex) {
        }
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    /**
     * Called on the scheduler thread. Posting an empty message hands the work over to the
     * handler's looper.
     */
    private void triggerPoll() {
        pollHandler.sendMessage(pollHandler.obtainMessage());
    }

    /**
     * Fills the header from the host activity. An active order not opened from history shows the
     * active group and stores activeOrder, order and destinationLatLng for polling. Any other case
     * shows the history group built from orderHistoryDetail and leaves those three fields unset.
     */
    private void bindOrderDetails() {

        if (orderActivity.activeOrderResponse != null && !orderActivity.isFromHistory) {
            activeOrder = orderActivity.activeOrderResponse;


            historyGroup.setVisibility(View.GONE);
            activeOrderGroup.setVisibility(View.VISIBLE);


            order = orderActivity.order;

            GlideApp.with(this).load(ApiConstants.IMAGE_BASE_URL
                    + activeOrder.getProvider().getImageUrl())
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.placeholder, null))
                    .error(ResourcesCompat.getDrawable(getResources(), R.drawable.placeholder, null))
                    .into(providerImage);

            providerNameView.setText(activeOrder.getProvider().getName());


            // Only the first destination address is used, and its location list is read as
            // [latitude, longitude].
            destinationLatLng = new LatLng(activeOrder.getDestinationAddresses().get(0).getLocation().get(0),
                    activeOrder.getDestinationAddresses().get(0).getLocation().get(1));
            addressView.setText(activeOrder.getDestinationAddresses().get(0).getAddress());
            // The estimated-time label and the formatted total time are joined with a single
            // space.
            estTimeView.setText(String.format("%s %s",
                    getResources().getString(R.string.text_est_time),
                    AppUtils.formatHoursMinutes(order.getTotalTime())));

        } else {
            historyGroup.setVisibility(View.VISIBLE);
            activeOrderGroup.setVisibility(View.GONE);


            GlideApp.with(this).load(ApiConstants.IMAGE_BASE_URL
                    + orderActivity.orderHistoryDetail.getProviderDetail().getImageUrl()).centerCrop()
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.placeholder, null))
                    .error(ResourcesCompat.getDrawable(getResources(), R.drawable.placeholder, null))
                    .into(providerImage);


            // The provider's first and last names are joined with a single space.
            providerNameView.setText(String.format("%s %s", orderActivity.orderHistoryDetail.getProviderDetail().getFirstName(), orderActivity.orderHistoryDetail.getProviderDetail().getLastName()));

            timeView.setText(AppUtils.formatHoursMinutes(orderActivity.orderHistoryDetail.getOrderPaymentDetail().getTotalTime()));

            String unitText =
                    orderActivity.orderHistoryDetail.getOrderPaymentDetail().isDistanceUnitMile() ? getResources().getString(R.string.unit_mile) :
                            getResources().getString(R.string.unit_km);
            // The distance is formatted with the response checker's decimal format, and the mile
            // or km unit, chosen by the payment detail's flag, is appended with no space. For
            // example, 3.5 in km shows the number followed directly by the km string.
            distanceView.setText(String.format("%s%s", orderActivity.responseChecker.decimalFormat.format(orderActivity.orderHistoryDetail.getOrderPaymentDetail().getTotalDistance()), unitText));

            addressView.setText(orderActivity.orderHistoryDetail.getCartDetail().getDestinationAddresses().get(0).getAddress());

        }
    }

    /**
     * Fits the camera to a bounds box around every point, padded by dimen_map_bounce, either
     * animated or instantly. Building LatLngBounds from no points throws IllegalStateException, so
     * onClick checks for an empty list before calling this.
     */
    private void fitMapToPoints(boolean isAnimated, ArrayList<LatLng> points) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0, pointsSize = points.size(); i < pointsSize; i++) {
            LatLng point = points.get(i);
            boundsBuilder.include(point);
        }
        int routePadding = getResources().getDimensionPixelSize(R.dimen.dimen_map_bounce);
        LatLngBounds latLngBounds = boundsBuilder.build();
        CameraUpdate updateLatLng = CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding);
        if (isAnimated) {
            googleMap.animateCamera(updateLatLng);
        } else {
            googleMap.moveCamera(updateLatLng);
        }
    }

    /**
     * Runs once per successful poll. The first call creates the driver marker, loads its icon and
     * instantly fits the camera around the driver and destination; later calls only slide that
     * marker. The drop marker is created once and afterwards only repositioned. isAnimated marks
     * the first call; it does not make the camera move animated.
     */
    private void updateMarkers(LatLng location, LatLng destinationLatLng, String iconUrl) {
        boolean isAnimated = false;
        if (location != null) {

            if (driverMarker == null) {
                isAnimated = true;
                driverMarker = googleMap.addMarker(new MarkerOptions().position(location).title(getResources().getString(R.string.text_provider_location)));
                driverMarker.setAnchor(0.5f, 0.5f);
                loadDriverIcon(iconUrl);
            } else {
                animateMarker(driverMarker, location, new LatLngInterpolator.Linear());
            }
            // The driver position, and the destination when known, are appended on every call, so
            // the list grows by two per tick for an active order. The target button then frames
            // the whole path so far.
            routePoints.add(location);
            if (destinationLatLng != null) {
                if (dropMarker == null) {
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(DrawableUtils.getDrawable(orderActivity, R.drawable.ic_pin_delivery)));
                    dropMarker = googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(getResources().getString(R.string.text_drop_location)).icon(icon));
                } else {
                    dropMarker.setPosition(destinationLatLng);
                }
                routePoints.add(destinationLatLng);
            }
            // An error while fitting the camera is logged and does not stop the rest of the reply
            // from being handled.
            if (isAnimated) {
                try {
                    fitMapToPoints(false, routePoints);
                } catch (Exception e) {
                    Logger.logError("PROVIDER_TRACK_ACTIVITY", e);
                }
            }
        }
    }

    /**
     * Centres on location and turns the map to the bearing over 3000 ms, keeping the current zoom
     * and tilt from the existing camera position. If an earlier turn is still running, this call
     * is skipped rather than queued.
     */
    private void moveCamera(float bearing, LatLng location) {
        if (canMoveCamera) {
            canMoveCamera = false;
            CameraPosition cameraPosition =
                    CameraPosition.builder(googleMap.getCameraPosition())
                            .bearing(bearing)
                            .target(location)
                            .build();

            googleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                    3000,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            canMoveCamera = true;
                        }

                        @Override
                        public void onCancel() {
                            canMoveCamera = true;
                        }
                    });
        }
    }

    /**
     * Sets the driver marker's icon from a server image sized to the vehicle pin dimensions. Both
     * listener methods set the icon themselves and return true, so Glide does not pass the result
     * on to a target. A failed load, or a null or empty url, uses the driver_car drawable instead.
     * Nothing changes on the map while no driver marker exists.
     */
    public void loadDriverIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(ApiConstants.IMAGE_BASE_URL + url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.driver_car)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Logger.logError(getClass().getSimpleName(), e);
                            if (driverMarker != null) {
                                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppCompatResources.getDrawable(orderActivity, R.drawable.driver_car))));
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (driverMarker != null) {
                                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
                            }
                            return true;
                        }
                    })
                    .centerCrop()
                    .override(getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                            getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height))
                    .submit(getResources().getDimensionPixelSize(R.dimen.vehicle_pin_width),
                            getResources().getDimensionPixelSize(R.dimen.vehicle_pin_height));

        } else {
            if (driverMarker != null) {
                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(AppCompatResources.getDrawable(orderActivity, R.drawable.driver_car))));
            }
        }
    }

    /**
     * Starts polling once. The first triggerPoll runs immediately and each later one starts five
     * seconds after the previous one returns; because triggerPoll only posts a message, fetches
     * are about five seconds apart.
     */
    public void startTracking() {
        if (!isTracking) {
            pollScheduler = Executors.newSingleThreadScheduledExecutor();
            pollScheduler.scheduleWithFixedDelay(this::triggerPoll, 0, 5, TimeUnit.SECONDS);
            isTracking = true;
        }
    }

    /**
     * Shuts the scheduler down and waits for it, forcing shutdown if the wait runs out. The waits
     * block the calling thread, which is onStop here. Clearing the flag lets the next onStart
     * build a fresh scheduler.
     */
    public void stopTracking() {
        if (isTracking) {
            pollScheduler.shutdown();
            try {
                // Wait up to 60 seconds for termination
                if (!pollScheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                    pollScheduler.shutdownNow();
                    pollScheduler.awaitTermination(60, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Logger.logError("PROVIDER_TRACK_ACTIVITY", e);
                pollScheduler.shutdownNow();
                // Restores the interrupt status that was cleared when awaitTermination threw.
                Thread.currentThread().interrupt();
            }
            isTracking = false;
        }
    }

    /**
     * Keeps the map for later poll replies. For a history order it reads the first destination as
     * [latitude, longitude], pins it with the delivery icon and centres on it at zoom 17 without
     * animation. An active order gets its markers only from polling.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (orderActivity.isFromHistory) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.drawableToBitmap(DrawableUtils.getDrawable(orderActivity, R.drawable.ic_pin_delivery)));

            destinationLatLng = new LatLng(orderActivity.orderHistoryDetail.getCartDetail().getDestinationAddresses().get(0).getLocation().get(0),
                    orderActivity.orderHistoryDetail.getCartDetail().getDestinationAddresses().get(0).getLocation().get(1));

            dropMarker = googleMap.addMarker(new MarkerOptions().position(destinationLatLng).title(getResources().getString(R.string.text_drop_location)).icon(icon));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destinationLatLng, 17));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwards onCreate to the map view before the map is requested; the lifecycle overrides
        // further down forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);
        // routePoints must exist before any poll reply reaches updateMarkers.
        routePoints = new ArrayList<>();
        callButton.setOnClickListener(this);
        mapView.getMapAsync(this);
        targetLocationButton.setOnClickListener(this);
        // The handler is created here, before onStart can start the scheduler that posts to it.
        initPollHandler();
        // This runs before onStart, so activeOrder and order are set before the first poll reads
        // them.
        bindOrderDetails();
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<FrameLayout> behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            behavior.setDraggable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * When the session enables masked calls and an order is bound, the call button uses the
     * masked-call flow with the order id; otherwise it dials the active order's provider phone
     * directly. The target button refits the camera around every route point, if there are any.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCallProvider) {
            if (orderActivity.sessionManager.isMaskedCallEnabled()) {
                if (order != null) {
                    CallHelper.requestCall(orderActivity, callButton, order.getId(), String.valueOf(8));
                }
            } else {
                AppUtils.dialPhone(orderActivity, activeOrder.getProvider().getPhone());
            }
        } else if (id == R.id.ivTargetLocation) {
            if (!routePoints.isEmpty()) {
                fitMapToPoints(false, routePoints);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other host activity makes this cast throw ClassCastException.
        orderActivity = (OrderDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_provider_track, container, false);
        providerImage = view.findViewById(R.id.ivRegisterProfileImage);
        callButton = view.findViewById(R.id.ivCallProvider);
        providerNameView = view.findViewById(R.id.tvProviderName);
        estTimeView = view.findViewById(R.id.tvOrderEstTime);
        addressView = view.findViewById(R.id.tvAddress);

        mapView = view.findViewById(R.id.customEventMapView);
        targetLocationButton = view.findViewById(R.id.ivTargetLocation);

        view.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onBackClicked);

        historyGroup = view.findViewById(R.id.groupHistory);
        activeOrderGroup = view.findViewById(R.id.groupActiveOrder);
        timeView = view.findViewById(R.id.tvTime);
        distanceView = view.findViewById(R.id.tvDistance);

        return view;
    }

    /**
     * The map view is torn down before the superclass, matching the forwarding order used in
     * onPause.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Polling runs only for an active order and only while the sheet is started, so a stopped
     * sheet sends no location requests.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!orderActivity.isFromHistory) {
            startTracking();
        }
    }

    /**
     * Paired with onStart. The isTracking check inside stopTracking makes a stop without a
     * matching start do nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!orderActivity.isFromHistory) {
            stopTracking();
        }
    }
}
