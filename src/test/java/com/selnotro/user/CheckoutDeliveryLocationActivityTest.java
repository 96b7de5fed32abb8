/*
 * Signs a user in with no saved location, follows the start screen to the location screen and
 * answers its current-location request with a simulated GPS fix. It then checks that the session
 * holds that position and that the app moves on to the home screen.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CheckoutDeliveryLocationActivityTest extends BackendTestBase {

    /**
     * The session is shared across tests, so the user, token and location set here are cleared
     * afterwards.
     */
    @After
    public void logOut() {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.clearSession();
        session.setLocation("", "");
    }

    @Test
    public void userWithoutLocationGivesTheDeviceLocationAndGoesHome() {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Only an id and a token are set, so with no saved location the start screen sends the
        // user to pick one.
        session.setUserId("usr_1");
        session.setServerToken("token_1");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        Intent next = nextStarted(splash);
        assertEquals(CheckoutDeliveryLocationActivity.class.getName(), next.getComponent().getClassName());
        CheckoutDeliveryLocationActivity screen = Robolectric.buildActivity(CheckoutDeliveryLocationActivity.class, next).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.04);
        here.setLongitude(31.23);
        // The fix is placed before the button is pressed, so it is there once permission is
        // granted.
        shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(here);
        screen.findViewById(R.id.btnCurrentLocation).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Robolectric does not answer the permission request, so the permissions are granted on
        // the app and the result is handed to the screen with one granted code for each of the two
        // permissions.
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The session keeps the coordinates as strings, matching the simulated 30.04 and 31.23.
        assertEquals("30.04", session.getLatitude());
        assertEquals("31.23", session.getLongitude());
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
