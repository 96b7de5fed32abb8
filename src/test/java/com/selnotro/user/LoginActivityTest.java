/*
 * Reaches the login screen the way the app does, splash then welcome then Skip, and checks logging
 * in against the test backend. It covers a phone login that stores the user and goes home, a wrong
 * password shown with the backend's message, and empty fields marked with errors. It also covers a
 * forgotten password reset through an SMS code, and a language choice that restarts the app in
 * Arabic until settings changes it back. Each screen is built from the intent its predecessor
 * started, so a wrong navigation fails the class-name assertion at that step.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.SessionManager;
import com.selnotro.user.models.singleton.CurrentBooking;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTestBase {

    /**
     * The login screen as the app reaches it: splash, welcome, Skip.
     */
    static LoginActivity openLoginFromStart() {
        return openLoginAfter(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /**
     * Each step asserts the target of the started intent before building that activity from it;
     * fine location is granted on the application before Skip is tapped.
     */
    private static LoginActivity openLoginAfter(SplashScreenActivity splash) {
        Intent welcomeIntent = nextStarted(splash);
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        shadowOf(welcome.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.btnSkip).performClick();
        Intent loginIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /**
     * Fills both fields and taps login; callers then check the next screen, a toast or the field
     * errors.
     */
    private static void logIn(LoginActivity login, String identifier, String password) {
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText(identifier);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * A phone number works as the identifier: success starts HomeActivity and stores the backend
     * user's id and email in SessionManager.
     */
    @Test
    public void loginWithPhoneAndPasswordGoesHome() {
        LoginActivity login = openLoginFromStart();

        logIn(login, "9876543210", "secret1");

        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        SessionManager session = SessionManager.getInstance(login);
        assertEquals("5f1a2b3c4d5e6f7a8b9c0d1e", session.getUserId());
        assertEquals("sam@example.com", session.getEmail());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBackendMessage() {
        LoginActivity login = openLoginFromStart();

        logIn(login, "sam@example.com", "wrong-one");

        // The toast carries the backend's own message; the wait allows for the asynchronous
        // answer.
        waitUntil(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and the session stays logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SessionManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void emptyFieldsShowTheirMessagesAndSendNothing() {
        LoginActivity login = openLoginFromStart();
        EditText email = login.findViewById(R.id.etLoginEmail);
        EditText password = login.findViewById(R.id.etLoginPassword);

        // An empty identifier sets the email field's error, and an empty password sets the
        // password field's error.
        logIn(login, "", "secret1");
        assertEquals(login.getString(R.string.msg_please_enter_valid_email_or_phone), email.getError().toString());

        logIn(login, "sam@example.com", "");
        assertEquals(login.getString(R.string.msg_please_enter_password), password.getError().toString());
        // The first backend user's server_token is still empty, which shows neither attempt logged
        // in.
        assertTrue(backend.getState().getAsJsonArray("users").get(0).getAsJsonObject().get("server_token").getAsString().isEmpty());
    }

    /**
     * The showing dialog that holds the view, waiting for it.
     */
    static Dialog dialogWith(int viewId) {
        // Only the latest dialog is checked, so this returns once the sheet holding viewId has
        // replaced the previous one and is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forgotPasswordByPhoneSetsANewPasswordThatLogsIn() {
        LoginActivity login = openLoginFromStart();
        // Forgot password opens a sheet for the phone number.
        login.findViewById(R.id.tvForgotPassword).performClick();
        Dialog phoneSheet = dialogWith(R.id.etDialogEditTextTwo);
        ((EditText) phoneSheet.findViewById(R.id.etDialogEditTextTwo)).setText("9876543210");
        phoneSheet.findViewById(R.id.btnDialogAlertRight).performClick();

        Dialog codeSheet = dialogWith(R.id.etOtp);
        // The code is read from the backend's record of sent codes, keyed by the phone number.
        String sms = backend.getState().getAsJsonObject("sent_codes").get("9876543210").getAsString();
        ((EditText) codeSheet.findViewById(R.id.etOtp)).setText(sms);
        codeSheet.findViewById(R.id.btnPositive).performClick();

        Dialog passwordSheet = dialogWith(R.id.etNewPassword);
        ((EditText) passwordSheet.findViewById(R.id.etNewPassword)).setText("fresh-pass");
        ((EditText) passwordSheet.findViewById(R.id.etConfirmNewPassword)).setText("fresh-pass");
        // The two passwords match; afterwards none of the three sheets is left showing.
        passwordSheet.findViewById(R.id.btnDialogAlertRight).performClick();
        waitUntil(() -> !passwordSheet.isShowing());
        assertFalse(phoneSheet.isShowing() || codeSheet.isShowing());

        // The new password now logs in.
        logIn(login, "9876543210", "fresh-pass");
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void languageChosenOnLoginIsStoredAndTheAppRestartsInItUntilSettingsChangesItBack() {
        LoginActivity login = openLoginFromStart();

        ((Spinner) login.findViewById(R.id.spinnerLanguage)).setSelection(1);
        // Idling the main looper runs the spinner's selection callback, which Android posts
        // instead of calling from setSelection.
        shadowOf(Looper.getMainLooper()).idle();

        SessionManager session = SessionManager.getInstance(login);
        // Position 1 is stored as "ar" with resolved language 1, and the change flag is set on
        // CurrentBooking.
        assertEquals("ar", session.getLanguageCode());
        assertEquals(1, session.getResolvedLanguage());
        assertTrue(CurrentBooking.getInstance().isLanguageChanged());
        // The app restarts from the splash screen, which must apply the Arabic locale to its
        // resources.
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
        assertEquals("ar", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        LoginActivity arabic = openLoginAfter(splash);
        // The login screen reached after the restart shows its button and link in Arabic.
        assertEquals("تسجيل الدخول", ((TextView) arabic.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("نسيت كلمة المرور؟", ((TextView) arabic.findViewById(R.id.tvForgotPassword)).getText().toString());

        logIn(arabic, "9876543210", "secret1");
        // Logging in while Arabic is still chosen leads to a settings screen in Arabic.
        SettingActivity settings = openSettings(nextStarted(arabic));
        assertEquals("تسجيل الخروج", ((TextView) settings.findViewById(R.id.tvLogout)).getText().toString());
        ((Spinner) settings.findViewById(R.id.spinnerLanguage)).setSelection(0);
        // Choosing position 0 in settings stores "en" and starts the splash screen again, after
        // which settings reads English.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", session.getLanguageCode());
        splash = Robolectric.buildActivity(SplashScreenActivity.class, nextStarted(settings)).setup().get();
        settings = openSettings(nextStarted(splash));
        assertEquals("Log out", ((TextView) settings.findViewById(R.id.tvLogout)).getText().toString());
    }

    /**
     * Builds home from the intent, opens the profile tab and its settings icon, and builds the
     * settings screen that starts.
     */
    private static SettingActivity openSettings(Intent homeIntent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.nav_profile).performClick();
        home.findViewById(R.id.ivSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(home)).setup().get();
    }
}
