/*
 * Tests two screens reached from the profile tab of a signed-in user. The first test covers the
 * settings switches, the dark-theme restart and log-out. The second covers the offers sheet, which
 * lists the selected store's offers. Each test signs in first. After each test the shared booking
 * singleton is cleared, so the store that the cart flow selected does not carry into later tests.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.models.singleton.CurrentBooking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.SessionManager;

/**
 * Settings and a store's offers, both reached from the profile tab of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndOffersTest extends StoreScreenTestBase {

    @Before
    public void signInUser() {
        // Runs before every test, so openProfileTab always meets a signed-in session.
        signIn();
    }

    @After
    public void forgetStore() {
        // openCartWithFunghiAndLasagne leaves a selected store in the CurrentBooking singleton,
        // and the offers test also overrides it with "str_grill"; clearing the model stops either
        // choice from leaking into other tests.
        CurrentBooking.getInstance().clearCurrentBookingModel();
    }

    private static boolean isChecked(SettingActivity settings, int id) {
        // The id must name a CompoundButton such as a switch, or the cast throws
        // ClassCastException.
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreKeptAfterARestartThemeRestartsAndLogOutOpensLogin() throws Exception {
        HomeActivity home = openProfileTab();
        home.findViewById(R.id.ivSetting).performClick();
        Intent settingsIntent = nextStarted(home);
        // The intent is kept so that the same settings screen can be rebuilt from scratch later,
        // as an app restart would.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();

        settings.findViewById(R.id.switchPushNotificationSound).performClick();
        settings.findViewById(R.id.switchStoreImage).performClick();
        settings.findViewById(R.id.switchProductImage).performClick();
        // A fresh activity has only stored values to draw on, so seeing all three switches
        // unchecked proves each single click turned its switch off and the change was saved.
        SettingActivity restarted = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        assertFalse(isChecked(restarted, R.id.switchPushNotificationSound));
        assertFalse(isChecked(restarted, R.id.switchStoreImage));
        assertFalse(isChecked(restarted, R.id.switchProductImage));

        restarted.findViewById(R.id.switchDarkTheme).performClick();
        // Turning the dark switch on stores theme mode 0 and then restarts the app from the splash
        // screen.
        assertEquals(0, SessionManager.getInstance(restarted).getThemeMode());
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(restarted).getComponent().getClassName());
        forgetScreens();
        SettingActivity dark = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        // A new settings screen reads mode 0 back as the dark switch being on; a second click
        // turns it off and stores 1.
        assertTrue(isChecked(dark, R.id.switchDarkTheme));
        dark.findViewById(R.id.switchDarkTheme).performClick();
        assertEquals(1, SessionManager.getInstance(dark).getThemeMode());

        // Log-out runs on the earlier restarted screen, which still exists; the right button of
        // the confirm dialog accepts, opens login and clears the logged-in flag.
        restarted.findViewById(R.id.tvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogAlertRight).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(restarted).getComponent().getClassName());
        assertFalse(SessionManager.getInstance(restarted).isLoggedIn());
    }

    @Test
    public void offersRowListsTheSelectedStoresOffersOrTheEmptyView() {
        openCartWithFunghiAndLasagne();
        HomeActivity home = openProfileTab();

        home.findViewById(R.id.llOffers).performClick();
        View sheet = openedSheet(home);
        RecyclerView offers = sheet.findViewById(R.id.rcvOffers);
        // The sheet fills its list asynchronously, so the test waits for the adapter before it
        // lays out and reads the rows.
        waitUntil(() -> offers.getAdapter() != null);
        layOutRows(offers);
        assertEquals("PIZZA10", ((TextView) offers.getChildAt(0).findViewById(R.id.tvPromoCode)).getText().toString());

        sheet.findViewById(R.id.btnClosed).performClick();
        // The test waits until the first sheet's fragment is gone, so the next openedSheet cannot
        // return the old one.
        waitUntil(() -> home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        // Selecting a store with no offers should make the sheet show its empty image instead of
        // rows.
        CurrentBooking.getInstance().setSelectedStoreId("str_grill");
        home.findViewById(R.id.llOffers).performClick();
        View emptyView = openedSheet(home).findViewById(R.id.ivEmpty);
        waitUntil(() -> emptyView.getVisibility() == View.VISIBLE);
    }

    private static View openedSheet(HomeActivity home) {
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // found fragment out of the wait condition.
        DialogFragment[] sheet = new DialogFragment[1];
        // Only a DialogFragment whose view already exists is accepted, because requireView would
        // throw on one that was added but not yet created.
        waitUntil(() -> (sheet[0] = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && f.getView() != null).findFirst().orElse(null)) != null);
        return sheet[0].requireView();
    }
}
