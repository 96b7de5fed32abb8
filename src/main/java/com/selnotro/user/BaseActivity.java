package com.selnotro.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.selnotro.user.models.datamodels.Language;
import com.selnotro.user.models.singleton.CurrentBooking;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dialog.CustomAlertDialog;
import app.parser.ResponseChecker;
import app.util.AppColors;
import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;

/**
 * Base of the app's screens: the session, the response checker and the current booking, the
 * back hook, the internet dialog and the moves between the app's main screens.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Told when the user has dealt with a prompt the screen waits on (the internet dialog).
     */
    public interface PermissionListener {
        void onLocationResult(boolean enabled);
    }

    /**
     * Told when the screen's data should be loaded again.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public final String TAG = getClass().getSimpleName();

    public SessionManager sessionManager;
    public ResponseChecker responseChecker;
    public CurrentBooking currentBooking;
    public Toolbar toolbar;

    private PermissionListener permissionListener;
    private RefreshListener refreshListener;
    private CustomAlertDialog internetDialog;

    /**
     * Asks for the location permissions; whatever the answer, the next screen follows.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onLocationPermissionResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sessionManager = SessionManager.getInstance(this);
        responseChecker = ResponseChecker.getInstance();
        responseChecker.init(this);
        currentBooking = CurrentBooking.getInstance();
        applyLanguage();
        applyThemeMode();
        AppColors.updateColors(this);
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Off while the hook runs: a hook that calls onBackPressed() gets the default
                // back (the screen closes) instead of coming here again.
                setEnabled(false);
                onBackNavigation();
                setEnabled(true);
            }
        });
    }

    /**
     * Shows the screen in the stored language.
     */
    @SuppressWarnings("deprecation")
    private void applyLanguage() {
        Locale locale = Locale.forLanguageTag(sessionManager.getLanguageCode());
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Starts the app again from its first screen in a new task, after a language or theme change.
     */
    public void restartApp() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The stored theme mode: 0 night, 1 day, 2 the system's.
     */
    private void applyThemeMode() {
        int mode = sessionManager.getThemeMode();
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_YES
                : mode == 1 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * What Back (the key or the toolbar arrow) does; by default the screen's own onBackPressed().
     */
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Makes the screen's toolbar (R.id.toolbar, from include_toolbar) its action bar; the back
     * arrow runs the back hook.
     */
    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(title);
    }

    /**
     * Shows the toolbar's right icon with the given image and click listener.
     */
    protected void setToolbarRightIcon3(int drawableId, View.OnClickListener listener) {
        ImageView icon = findViewById(R.id.ivToolbarRightIcon3);
        icon.setImageResource(drawableId);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(listener);
    }

    /**
     * The screen to tell when its data should be loaded again (null: none).
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Tells the user there is no network. The button opens the network settings (request 4);
     * the icon closes the dialog and lets the screen check again.
     */
    public void openInternetDialog(Activity activity) {
        if (internetDialog != null && internetDialog.isShowing()) {
            return;
        }
        internetDialog = new CustomAlertDialog(activity, getString(R.string.text_attention),
                getString(R.string.msg_no_internet), getString(R.string.text_settings)) {
            @Override
            public void onLeftClick() {
                closeInternetDialog();
                if (permissionListener != null) {
                    permissionListener.onLocationResult(false);
                }
            }

            @Override
            public void onRightClick() {
                closeInternetDialog();
                activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 4);
            }
        };
        internetDialog.show();
    }

    public void closeInternetDialog() {
        if (internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
        }
        internetDialog = null;
    }

    /**
     * Index of the language code in the backend's languages; 0 (the first) when none matches.
     * Without exactMatch, "en" also matches "en-US".
     */
    public int resolveLanguage(String code, List<Language> langs, boolean exactMatch) {
        if (langs == null || TextUtils.isEmpty(code)) {
            return 0;
        }
        for (int i = 0; i < langs.size(); i++) {
            String langCode = langs.get(i).getCode();
            if (TextUtils.equals(langCode, code)
                    || (!exactMatch && langCode != null && langCode.split("[-_]")[0].equalsIgnoreCase(code.split("[-_]")[0]))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Opens the login screen, the first step after the welcome slides.
     */
    public void goToNextScreen() {
        openAndClearTask(LoginActivity.class);
    }

    /**
     * Asks for the location permission, then goes on to the next screen.
     */
    public void goToLocationPermission() {
        locationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    private void onLocationPermissionResult(Map<String, Boolean> result) {
        goToNextScreen();
    }

    public void goToHomeActivity() {
        openAndClearTask(HomeActivity.class);
    }

    /**
     * Opens the screen where the user gives the delivery location.
     */
    public void goToLocationActivity() {
        openAndClearTask(CheckoutDeliveryLocationActivity.class);
    }

    /**
     * Opens the user's saved addresses.
     */
    public void openSavedAddresses() {
        startActivity(new Intent(this, FavouriteAddressActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the user's documents; for a result when isOpenForResult.
     */
    public void openDocuments(boolean isOpenForResult) {
        Intent intent = new Intent(this, DocumentActivity.class);
        if (isOpenForResult) {
            startActivityForResult(intent, 5);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Opens a mail app with a new mail to the support address from the backend's settings.
     */
    public void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + sessionManager.getContactEmail()));
        startActivity(Intent.createChooser(intent, getString(R.string.support)));
    }

    /**
     * The app's version name, as the manifest gives it.
     */
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, e);
            return "";
        }
    }

    /**
     * Opens the user's account screen (view and edit the profile).
     */
    public void openAccountInfo() {
        startActivity(new Intent(this, ProfileActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the login screen as the only screen of the app.
     */
    public void openLoginScreen() {
        openAndClearTask(LoginActivity.class);
    }

    /**
     * Signs the user out on this device (the cart and the user's session go, a fresh random
     * token stays) and opens the login screen. isSessionExpired tells a logout the backend asked
     * for from one the user chose; both do the same here.
     */
    public void logOut(boolean isSessionExpired) {
        currentBooking.getCartProductWithSelectedSpecificationList().clear();
        sessionManager.clearSession();
        sessionManager.setServerToken(AppUtils.randomString());
        openLoginScreen();
    }

    private void openAndClearTask(Class<? extends Activity> screen) {
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
