/*
 * Robolectric tests of the register form shown in the login screen's container, run against the
 * fake backend. The helpers open the form and pick a country by searching the picker. They fill
 * the fixed fields and set a photo through the crop screen. One test goes all the way to the home
 * screen and checks every saved field, then checks that a referral code is accepted only for a
 * matching country. The others check refusals: a wrong SMS code, a mismatched confirmation and a
 * failed crop. They also check the country guessed from a location and switching between the login
 * and register forms.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ui.fragments.LoginFragment;
import app.ui.fragments.RegisterFragment;
import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest extends BackendTestBase {

    private static RegisterFragment openRegister(LoginActivity login) {
        login.findViewById(R.id.btnRegisterNow).performClick();
        // The button swaps the fragment in flLoginContainer, and idling the main looper commits
        // that change before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (RegisterFragment) login.getSupportFragmentManager().findFragmentById(R.id.flLoginContainer);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Picks the one country the search finds in the form's country picker.
     */
    private static void pickCountry(View form, String search) {
        form.findViewById(R.id.etSelectCountry).performClick();
        // dialogWith finds the shown dialog that holds the country list.
        Dialog picker = LoginActivityTest.dialogWith(R.id.rcvCountryCode);
        ((EditText) picker.findViewById(R.id.etSearchCountry)).setText(search);
        RecyclerView countries = picker.findViewById(R.id.rcvCountryCode);
        // The search filters the list asynchronously; tapping only after exactly one item is in
        // the adapter and laid out makes the tap hit the searched country.
        waitUntil(() -> countries.getAdapter().getItemCount() == 1 && countries.getChildCount() == 1);
        tapFirstRow(countries);
    }

    /**
     * Fills the form's own fields (no country, photo or referral) and accepts the terms.
     */
    private static void fillForm(View form, String password, String confirmation) {
        // The mobile number is left out so each test sets its own, and the wrong-confirmation test
        // passes two different passwords.
        type(form, R.id.etRegisterMerchantName, "Ria Foods");
        type(form, R.id.etRegisterFirstName, "Ria");
        type(form, R.id.etRegisterLastName, "Shah");
        type(form, R.id.etRegisterEmail, "ria@example.com");
        type(form, R.id.etRegisterNationalNumber, "N-4711");
        type(form, R.id.etRegisterPassword, password);
        type(form, R.id.etRegisterConfirmPassword, confirmation);
        ((CheckBox) form.findViewById(R.id.cbTcPolicy)).setChecked(true);
    }

    /**
     * Sets the profile photo from the gallery through the crop screen.
     */
    private static void pickAndCropPhoto(LoginActivity login, View form, File photo) {
        form.findViewById(R.id.ivRegisterProfileImageSelect).performClick();
        LoginActivityTest.dialogWith(R.id.tvGallery).findViewById(R.id.tvGallery).performClick();
        pickAndCrop(login, Uri.fromFile(photo));
    }

    @Test
    public void registerWithCountryReferralPhotoAndSmsCodeGoesHome() throws Exception {
        LoginActivity login = LoginActivityTest.openLoginFromStart();
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Without the location the form guesses no country: the user picks it.
        shadowOf(login.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterFragment register = openRegister(login);
        View form = register.getView();
        // The form's country list loads from the backend, and the picker search has nothing to
        // filter until it has.
        waitUntil(() -> !register.countries.isEmpty());
        assertEquals("", ((TextView) form.findViewById(R.id.etSelectCountry)).getText().toString());

        pickCountry(form, "indi");
        assertEquals("India", ((TextView) form.findViewById(R.id.etSelectCountry)).getText().toString());

        fillForm(form, "ria-pass", "ria-pass");
        type(form, R.id.etRegisterMobileNumber, "9123456780");
        type(form, R.id.etReferralCode, "SAM1234");
        form.findViewById(R.id.tvReferralApply).performClick();
        // The success icon shows once the backend accepts the referral code for the chosen
        // country.
        waitUntil(() -> form.findViewById(R.id.ivSuccess).getVisibility() == View.VISIBLE);

        File photo = new File(login.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        pickAndCropPhoto(login, form, photo);

        // Registering sends a code to the phone code plus the number, +91 and 9123456780, which
        // the sheet then asks for.
        form.findViewById(R.id.btnRegister).performClick();
        Dialog codeSheet = LoginActivityTest.dialogWith(R.id.etDialogEditTextTwo);
        String sms = backend.getState().getAsJsonObject("sent_codes").get("+919123456780").getAsString();
        ((EditText) codeSheet.findViewById(R.id.etDialogEditTextTwo)).setText(sms);
        codeSheet.findViewById(R.id.btnDialogAlertRight).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        JsonArray users = backend.getState().getAsJsonArray("users");
        // The new account is appended, so it is the last entry of users.
        JsonObject user = users.get(users.size() - 1).getAsJsonObject();
        assertEquals("ria@example.com", user.get("email").getAsString());
        assertEquals("IN", user.get("country_code").getAsString());
        assertEquals("+91", user.get("country_phone_code").getAsString());
        assertEquals("Ria Foods", user.get("merchant_name").getAsString());
        assertEquals("N-4711", user.get("national_number").getAsString());
        assertEquals("SAM1234", user.get("referred_by").getAsString());
        assertTrue(user.get("image_url").getAsString().startsWith("images/"));
        assertTrue(user.get("is_phone_number_verified").getAsBoolean());
        // The session holds the new account's id, so the app treats it as logged in.
        assertEquals(user.get("_id").getAsString(), SessionManager.getInstance(login).getUserId());

        // A next new user types Ria's code: refused from Indonesia, accepted from India.
        RegisterFragment next = openRegister(Robolectric.buildActivity(LoginActivity.class).setup().get());
        waitUntil(() -> !next.countries.isEmpty());
        pickCountry(next.getView(), "indo");
        // The code is refused with Indonesia picked, then typed and applied again after switching
        // to India, where it is accepted.
        type(next.getView(), R.id.etReferralCode, user.get("referral_code").getAsString());
        next.getView().findViewById(R.id.tvReferralApply).performClick();
        waitUntil(() -> "This referral code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        pickCountry(next.getView(), "indi");
        type(next.getView(), R.id.etReferralCode, user.get("referral_code").getAsString());
        next.getView().findViewById(R.id.tvReferralApply).performClick();
        waitUntil(() -> next.getView().findViewById(R.id.ivSuccess).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheBackend() {
        LoginActivity login = LoginActivityTest.openLoginFromStart();
        shadowOf(login.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterFragment register = openRegister(login);
        View form = register.getView();
        waitUntil(() -> !register.countries.isEmpty());
        pickCountry(form, "indi");
        fillForm(form, "ria-pass", "ria-pass");
        type(form, R.id.etRegisterMobileNumber, "9123456780");

        form.findViewById(R.id.btnRegister).performClick();
        Dialog codeSheet = LoginActivityTest.dialogWith(R.id.etDialogEditTextTwo);
        ((EditText) codeSheet.findViewById(R.id.etDialogEditTextTwo)).setText("000000");
        codeSheet.findViewById(R.id.btnDialogAlertRight).performClick();

        waitUntil(() -> "The code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.getState().getAsJsonArray("users").size());
    }

    @Test
    @Config(shadows = SeaGeocoder.class)
    public void locationWithoutACountryNameGuessesTheFirstCountry() {
        LoginActivity login = LoginActivityTest.openLoginFromStart();
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        sea.setLatitude(0);
        sea.setLongitude(-30);
        // The simulated fix at latitude 0, longitude -30 reaches the form, whose geocoder finds an
        // address with no country name, so the form falls back to the first country, India.
        shadowOf(login.getSystemService(LocationManager.class)).simulateLocation(sea);

        View form = openRegister(login).getView();

        waitUntil(() -> "India".equals(text(form, R.id.etSelectCountry)));
    }

    /**
     * A geocoder that finds an address without a country name, as at sea.
     */
    @Implements(Geocoder.class)
    public static class SeaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same single address with only a locale, whatever the coordinates or
            // result count.
            return Collections.singletonList(new Address(Locale.US));
        }
    }

    @Test
    public void validPasswordWithDifferentConfirmationIsRefused() {
        LoginActivity login = LoginActivityTest.openLoginFromStart();
        View form = openRegister(login).getView();

        fillForm(form, "ria-pass", "ria-pazz");
        form.findViewById(R.id.btnRegister).performClick();

        assertEquals(login.getString(R.string.msg_incorrect_confirm_password),
                ((EditText) form.findViewById(R.id.etRegisterConfirmPassword)).getError().toString());
        // The mismatch is caught on the form, so no code is ever sent to the backend.
        assertEquals(0, backend.getState().getAsJsonObject("sent_codes").size());
    }

    @Test
    public void loginAndRegisterFormsSwitchBothWays() {
        LoginActivity login = LoginActivityTest.openLoginFromStart();

        // The login link on the register form switches back, and the looper is idled so the swap
        // is committed.
        openRegister(login).getView().findViewById(R.id.btnLoginNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.flLoginContainer) instanceof LoginFragment);
    }

    @Test
    public void failedCropShowsItsError() {
        LoginActivity login = LoginActivityTest.openLoginFromStart();
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        View form = openRegister(login).getView();

        // The photo file is never created, so the crop fails and its error toast names the file.
        pickAndCropPhoto(login, form, new File(login.getCacheDir(), "gone.png"));

        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.png"));
    }
}
