/*
 * Drives the splash screen against the test backend and checks where it routes a user. It covers a
 * plain start, an optional update, an update that matches the installed version, a forced update,
 * a failed settings request and missing Play services. Each test first edits the server's
 * "settings" object in place, because the activity reads settings during setup. After that, the
 * test checks the dialog shown and the next activity started. The static Play services status is
 * shared across tests, so it is restored in a finally block.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.SessionManager;
import backend.BackendServer;
import playservices.ShadowGoogleApiAvailability;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends BackendTestBase {

    @Test
    public void notLoggedInUserIsRoutedToWelcomeAfterSettingsLoad() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // With no session, the splash screen goes to the welcome screen once the settings request
        // has finished.
        Intent next = nextStarted(splash);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = SessionManager.getInstance(splash);
        // Even a signed-out start stores a device token, and the theme mode is 1, the value the
        // settings test stores with the dark switch off.
        assertFalse(session.getDeviceToken().isEmpty());
        assertEquals(1, session.getThemeMode());
    }

    @Test
    public void newerVersionOffersUpdateAndLaterGoesHome() {
        // getState returns the server's live data, so edits made here change the next settings
        // answer.
        JsonObject settings = backend.getState().getAsJsonObject("settings");
        settings.addProperty("is_open_update_dialog", true);
        // With the dialog enabled, a version_code of "6" counts as newer than the installed app,
        // so the update dialog is shown.
        settings.addProperty("version_code", "6");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.text_update_app),
                ((TextView) dialog.findViewById(R.id.tvDialogAlertTitle)).getText().toString());
        // The left button of an optional update means later, and the start then carries on to
        // HomeActivity.
        dialog.findViewById(R.id.btnDialogAlertLeft).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void sameVersionIsNoUpdate() {
        // Only the dialog flag is set and the version is left as the server has it, which does not
        // count as newer, so the flow goes straight to welcome.
        backend.getState().getAsJsonObject("settings").addProperty("is_open_update_dialog", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateLeftButtonClosesTheApp() {
        JsonObject settings = backend.getState().getAsJsonObject("settings");
        settings.addProperty("is_open_update_dialog", true);
        settings.addProperty("is_force_update", true);
        settings.addProperty("version_code", "7");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogAlertLeft).performClick();
        // In a forced update the left button finishes the splash activity instead of going on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRequestShowsRetryDialogWhoseButtonAsksAgain() throws Exception {
        // The port is read before stopping so that a new server can listen on the same address the
        // app already calls.
        int port = java.net.URI.create(backend.getBaseUrl()).getPort();
        backend.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.msg_try_again),
                ((TextView) retry.findViewById(R.id.tvDialogAlertMessage)).getText().toString());

        backend = new BackendServer(port);
        backend.start();
        // Once the backend is back, the retry button closes its dialog and sends the request
        // again, which now succeeds and routes to welcome.
        retry.findViewById(R.id.btnDialogAlertRight).performClick();
        assertFalse(retry.isShowing());
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void installedVersionAboveFiveIsNoUpdate() {
        JsonObject settings = backend.getState().getAsJsonObject("settings");
        settings.addProperty("is_open_update_dialog", true);
        settings.addProperty("is_force_update", true);
        settings.addProperty("version_code", "7");
        // Setting the installed versionCode to 7 makes the server's "7" no longer newer, so even a
        // forced update shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 7;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void playServicesMadeAvailableThroughTheirErrorDialogLetTheStartGoOn() {
        // SERVICE_MISSING makes the splash screen show the Play services error dialog before
        // anything else.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = nextStarted(splash);

            ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS;
            // Play services report success before the result arrives, so the splash screen's
            // recheck passes and the start resumes to welcome.
            shadowOf(splash).receiveResult(install, Activity.RESULT_OK, null);
            assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            // The status field is static and shared by every test, so it is reset even when an
            // assertion fails.
            ShadowGoogleApiAvailability.status = ConnectionResult.SUCCESS;
        }
    }
}
