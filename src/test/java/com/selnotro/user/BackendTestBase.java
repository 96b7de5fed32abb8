package com.selnotro.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import api.ApiClient;
import app.util.ApiConstants;
import app.util.SessionManager;
import backend.BackendServer;

/**
 * Runs the backend stand-in on 127.0.0.1 for each test and points the app at it, as the start
 * does; the user has allowed notifications.
 */
public abstract class BackendTestBase {

    /**
     * Id of the backend's first user (backend-data.json), whom signIn() signs in.
     */
    protected static final String USER_ID = "5f1a2b3c4d5e6f7a8b9c0d1e";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        backend.start();
        System.setProperty("api.base.url", backend.getBaseUrl());
        // What the start (SplashScreenActivity) does first, for tests that open a later screen.
        ApiConstants.initialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        forgetScreens();
    }

    /**
     * AppCompat keeps the screens built so far (Robolectric never destroys them) and recreates
     * them all when the night mode changes; a restart of the app leaves none of them.
     */
    protected static void forgetScreens() throws ReflectiveOperationException {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Signs the backend's first user in, as a login does: a fresh server token on the backend,
     * the user id and token in the session.
     */
    protected void signIn() {
        com.google.gson.JsonObject user = backend.getState().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("server_token", "test-token");
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setUserId(user.get("_id").getAsString());
        session.setServerToken("test-token");
    }

    /**
     * The app's start for a signed-in user, on the profile tab.
     */
    protected static HomeActivity openProfileTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup().get();
        home.findViewById(R.id.nav_profile).performClick();
        return home;
    }

    /**
     * Runs the main looper until the condition holds (the backend answers on other threads).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next screen the activity opened, waiting for it.
     */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Answers the gallery the activity opened with the image, then crops it on the crop screen
     * the app opens next.
     */
    protected static void pickAndCrop(Activity activity, Uri image) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        Intent cropRequest = shadow.getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        crop.findViewById(android.R.id.button1).performClick();
        shadow.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Searches the text in the location screen that the request opened, takes the one place it
     * finds and hands it back to the screen.
     */
    protected static void pickPlace(Activity screen, Intent request, String typed) {
        CheckoutDeliveryLocationActivity location = Robolectric.buildActivity(CheckoutDeliveryLocationActivity.class, request).setup().get();
        AutoCompleteTextView search = location.findViewById(R.id.etAddressSearch);
        search.setText(typed);
        waitUntil(() -> search.getAdapter().getCount() == 1);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitUntil(location::isFinishing);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(location).getResultIntent());
    }

    /**
     * Waits until the app has no request to the backend in flight and has taken its answers.
     */
    protected static void waitForAnswers() {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the list out with room for its rows, where the screen has not shown them yet.
     */
    protected static void layOutRows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static String text(View view, int id) {
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The sheet shown under the tag, once its view is made.
     */
    protected static DialogFragment sheet(AppCompatActivity activity, String tag) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Whether a progress spinner (AppUtils.showProgress) shown in this test still shows.
     */
    protected static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.ivProgressBarTwo) != null);
    }

    /**
     * A finger tap on the list's first row.
     */
    protected static void tapFirstRow(RecyclerView list) {
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
