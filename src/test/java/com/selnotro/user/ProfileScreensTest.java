/*
 * Robolectric tests of the profile tab and account screen, run against the fake backend of
 * BackendTestBase. The helpers walk the app's own navigation: login from the start, then the home
 * screen, then the profile tab, then the account screen. Each screen is built from the intent the
 * previous one started. On the account screen, the first tap on the toolbar's right icon enters
 * edit mode and the second saves. A save can raise one verification sheet after another, and
 * answerSheet answers the newest one. The tests check the result in the backend's JSON state and
 * in SessionManager.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.fragments.HomeTabFragment;
import app.ui.fragments.ProfileTabFragment;
import app.util.SessionManager;

/**
 * The profile tab and the account screen for a user who logged in from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends BackendTestBase {

    /**
     * Logs Sam in from the start (splash, welcome, login) and opens the profile tab.
     */
    static HomeActivity logInAndOpenProfileTab() {
        LoginActivity login = LoginActivityTest.openLoginFromStart();
        logIn(login, "sam@example.com", "secret1");
        // nextStarted gives the intent the login screen started after logging in, so the home
        // screen opens as the app would open it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup().get();
        home.findViewById(R.id.nav_profile).performClick();
        return home;
    }

    /**
     * Only types and taps; callers wait for the outcome themselves, since the login answer arrives
     * asynchronously.
     */
    static void logIn(LoginActivity login, String identifier, String password) {
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText(identifier);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * The account screen as the tab's name opens it, with the user's country shown.
     */
    private static ProfileActivity openAccountScreen() {
        HomeActivity home = logInAndOpenProfileTab();
        // The profile tab must already show the backend user's name and balance, the balance with
        // two decimals followed by the currency sign.
        assertEquals("Sam Reed", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("25.50 $", ((TextView) home.findViewById(R.id.tvMpayBalance)).getText().toString());
        home.findViewById(R.id.tvUserName).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
        // The country field fills in once the user's data has loaded, so waiting for it keeps
        // tests from typing before the screen is ready.
        waitUntil(() -> "India".equals(text(profile, R.id.etSelectCountry)));
        return profile;
    }

    private static void type(ProfileActivity profile, int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    /**
     * Types into the second field of the newest verification sheet (not the given one) and
     * confirms it.
     */
    private static Dialog answerSheet(Dialog previous, String value) {
        // A null previous accepts any showing sheet. Passing the sheet just answered skips it
        // while it is still the latest dialog. The field check keeps a plain confirm dialog
        // without the second text field from being taken.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etDialogEditTextTwo) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etDialogEditTextTwo)).setText(value);
        sheet.findViewById(R.id.btnDialogAlertRight).performClick();
        return sheet;
    }

    /**
     * Picks the file from the gallery as the new photo and crops it (edit mode).
     */
    private static void pickAndCropPhoto(ProfileActivity profile, File photo) {
        // Both permissions are granted up front so tapping the photo goes straight to the source
        // choice without a permission prompt.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        profile.findViewById(R.id.ivProfileImageSelect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        pickAndCrop(profile, Uri.fromFile(photo));
    }

    private JsonObject sam() {
        // Read fresh on each call, so every assertion sees the backend state after the save; the
        // first entry of users is the seeded account.
        return backend.getState().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void editedNamePhonePasswordAndPhotoAreSavedAfterTheSmsCodeAndPassword() throws IOException {
        ProfileActivity profile = openAccountScreen();

        // The first tap on this icon switches the screen into edit mode, and the second tap at the
        // end saves.
        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
        File photo = new File(profile.getCacheDir(), "picked.png");
        // A few bytes are written so the crop step has a real file to open;
        // failedCropShowsItsError uses a file that is never written.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        pickAndCropPhoto(profile, photo);
        type(profile, R.id.etProfileFirstName, "Samuel");
        type(profile, R.id.etProfileMobileNumber, "9876500000");
        profile.findViewById(R.id.tvChangePassword).performClick();
        type(profile, R.id.etNewPassword, "newpass1");
        type(profile, R.id.etConfirmPassword, "newpass1");
        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();

        // Changing the phone makes the backend send a code to the phone code plus the typed
        // number, giving the key +919876500000.
        waitUntil(() -> backend.getState().getAsJsonObject("sent_codes").has("+919876500000"));
        // The first sheet takes the code read from the backend and the second the current
        // password, passing the code sheet so the wait skips it.
        Dialog codeSheet = answerSheet(null, backend.getState().getAsJsonObject("sent_codes").get("+919876500000").getAsString());
        answerSheet(codeSheet, "secret1");

        waitUntil(profile::isFinishing);
        assertEquals("Samuel", sam().get("first_name").getAsString());
        assertEquals("9876500000", sam().get("phone").getAsString());
        // The country was not changed, so the code loaded with the user is sent back unchanged.
        assertEquals("IN", sam().get("country_code").getAsString());
        assertEquals("newpass1", sam().get("password").getAsString());
        assertTrue(sam().get("is_phone_number_verified").getAsBoolean());
        assertTrue(sam().get("image_url").getAsString().startsWith("images/"));
        assertEquals("Samuel", SessionManager.getInstance(profile).getFirstName());
    }

    @Test
    public void updateAnsweredWithoutABodyLeavesTheScreenOpen() {
        ProfileActivity profile = openAccountScreen();
        // The update route answers with no body, and the screen must neither finish nor keep its
        // sheet open.
        backend.route("api/user/update_profile", request -> null);

        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
        type(profile, R.id.etProfileFirstName, "Samuel");
        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
        // Only the name changed, so no code is sent and the first sheet asks for the password.
        answerSheet(null, "secret1");
        // Lets the backend's pending answers be handled before the screen state is checked.
        waitForAnswers();

        assertFalse(profile.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void freeCreditShowsTheCodeAndBonusAndSharesTheCode() {
        HomeActivity home = logInAndOpenProfileTab();
        home.findViewById(R.id.llFreeCredit).performClick();
        FreeCreditActivity credit = Robolectric.buildActivity(FreeCreditActivity.class, nextStarted(home)).setup().get();

        assertEquals("SAM1234", ((TextView) credit.findViewById(R.id.tvPromoCode)).getText().toString());
        assertEquals("Free credit 3.00", ((TextView) credit.findViewById(R.id.tvRefAmnt)).getText().toString());
        credit.findViewById(R.id.llShareCode).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual share intent carrying the
        // code.
        Intent share = nextStarted(credit).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" SAM1234"));
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        ProfileActivity profile = openAccountScreen();

        profile.findViewById(R.id.tvDeleteAccount).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDialogAlertRight).performClick();
        // The confirm dialog is passed so the wait takes the password sheet that follows it.
        answerSheet(confirm, "secret1");

        Intent next = nextStarted(profile);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SessionManager.getInstance(profile).isLoggedIn());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        logIn(login, "sam@example.com", "secret1");
        // The backend no longer holds the account, so logging in with the same credentials fails
        // with this toast.
        waitUntil(() -> "You are not registered yet.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyNameIsRefused() {
        ProfileActivity profile = openAccountScreen();

        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
        // A name of one space is refused like an empty one, and the backend keeps the old first
        // name.
        type(profile, R.id.etProfileFirstName, " ");
        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();

        assertEquals(profile.getString(R.string.msg_please_enter_valid_name),
                ((EditText) profile.findViewById(R.id.etProfileFirstName)).getError().toString());
        assertEquals("Sam", sam().get("first_name").getAsString());
    }

    @Test
    public void confirmedPasswordMustMatchInCase() {
        ProfileActivity profile = openAccountScreen();

        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
        profile.findViewById(R.id.tvChangePassword).performClick();
        // The two entries differ only in the case of their first letter, which must be enough to
        // refuse them.
        type(profile, R.id.etNewPassword, "Newpass1");
        type(profile, R.id.etConfirmPassword, "newpass1");
        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();

        assertEquals(profile.getString(R.string.msg_incorrect_confirm_password),
                ((EditText) profile.findViewById(R.id.etConfirmPassword)).getError().toString());
    }

    @Test
    public void failedCropShowsItsError() {
        ProfileActivity profile = openAccountScreen();

        profile.findViewById(R.id.ivToolbarRightIcon3).performClick();
        // The file is never created, so cropping fails and the toast names the file.
        pickAndCropPhoto(profile, new File(profile.getCacheDir(), "gone.png"));

        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.png"));
    }

    @Test
    public void recreatedHomeKeepsOneScreenOnEachTabShown() {
        signIn();
        HomeActivity shown = openProfileTab();
        Bundle saved = new Bundle();
        // The saved bundle is what the system would keep before recreating the activity;
        // setup(saved) restores from it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, saved);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shown.getIntent()).setup(saved).get();
        for (Class<?> tabClass : new Class<?>[] {HomeTabFragment.class, ProfileTabFragment.class}) {
            // Tabs are tagged with their class names, and each must hold exactly one child screen
            // after the restore rather than a restored one plus a new one.
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag(tabClass.getName());
            assertEquals(tabClass.getSimpleName(), 1, tab.getChildFragmentManager().getFragments().size());
        }
    }
}
