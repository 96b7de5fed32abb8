/*
 * Startup screen that prepares stored state, asks for notification permission, checks network and
 * Play services, then downloads app settings and picks the next screen. onCreate turns a stored
 * theme mode of 2 into 0 or 1 from the system night mode, creates a device token if none is
 * stored, and starts the permission step. Each path out of that step reaches
 * checkPermissionsAndProceed, which fetches settings only when the network is up and Play services
 * are available. Dialogs, activity results and listener callbacks call it again after the user
 * acts. The settings response stores languages and settings, then routes to an update prompt, the
 * welcome screen, the location screen or home; a failed call offers a retry.
 */
package com.selnotro.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selnotro.user.models.responsemodels.AppSettingDetailResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;
import app.dialog.CustomAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ApiConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;

public class SplashScreenActivity extends BaseActivity implements BaseActivity.PermissionListener
{

    /**
     * Both dialog fields let a repeated call skip building a second dialog while one is already
     * showing.
     */
    private CustomAlertDialog notificationDialog;
    private CustomAlertDialog retryDialog;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. The answer arrives in onNotificationPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult
            );


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Theme mode 2 follows the system night mode
        if(SessionManager.getInstance(this).getThemeMode() == 2)
        {
            // Resolving here overwrites the stored 2, so later launches read 0 or 1 and no longer
            // follow the system setting.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                SessionManager.getInstance(this).setThemeMode(0);
            else
                SessionManager.getInstance(this).setThemeMode(1);
        }

        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        ApiConstants.initialize(this);

        // Runs before the permission step, so a token is stored whatever path startup takes next.
        saveDeviceTokenIfMissing();

        requestNotificationPermission();
    }

    /**
     * When offline, this activity becomes the permission listener and the internet dialog opens;
     * nothing proceeds until onActivityResult or onLocationResult runs this method again. When
     * online, any open internet dialog is closed, and settings are fetched only if the Play
     * services check passes.
     */
    private void checkPermissionsAndProceed()
    {
        if (!AppUtils.isNetworkAvailable(this))
        {
            setPermissionListener(this);
            openInternetDialog(this);
        }
        else
        {
            closeInternetDialog();

            if (checkPlayServices())
            {
                fetchAppSettings();
            }
        }
    }

    /**
     * Request code 12, given to the error dialog, is the one onActivityResult watches. The method
     * returns false both when a dialog is shown and when the activity finishes, so
     * fetchAppSettings is skipped in either case.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability playServicesChecker = GoogleApiAvailability.getInstance();
        int resultCode = playServicesChecker.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (playServicesChecker.isUserResolvableError(resultCode))
            {
                playServicesChecker.getErrorDialog(this, resultCode, 12).show();
            }
            else
            {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * A random string is saved only when no token is stored, so an existing token survives later
     * launches.
     */
    private void saveDeviceTokenIfMissing()
    {
        if (TextUtils.isEmpty(sessionManager.getDeviceToken()))
        {
            sessionManager.setDeviceToken(AppUtils.randomString());
        }
    }

    /**
     * The runtime notification permission exists only from API 33. On older versions, or when the
     * permission is already granted, startup goes straight to the network check.
     */
    private void requestNotificationPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        {

            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

        }
        else
        {
            checkPermissionsAndProceed();
        }
    }

    /**
     * A denial also continues to the network check, except when the system says a rationale should
     * be shown; in that case the explanation dialog comes first.
     */
    private void onNotificationPermissionResult(Boolean granted) {
        if (granted) {
            checkPermissionsAndProceed();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            showNotificationPermissionDialog();
        } else {
            checkPermissionsAndProceed();
        }
    }

    /**
     * The left button continues without the permission. The right button dismisses the dialog and
     * asks again, and that answer returns to onNotificationPermissionResult.
     */
    private void showNotificationPermissionDialog()
    {
        if (notificationDialog != null && notificationDialog.isShowing())
        {
            return;
        }

        notificationDialog =
                new CustomAlertDialog(
                        this,
                        getString(R.string.text_attention),
                        getString(R.string.msg_reason_for_notification_permission),
                        getString(R.string.text_re_try)
                )
                {
                    @Override
                    public void onLeftClick()
                    {
                        dismissNotificationDialog();
                        checkPermissionsAndProceed();
                    }

                    @Override
                    public void onRightClick()
                    {
                        dismissNotificationDialog();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        {
                            permissionLauncher.launch(
                                    Manifest.permission.POST_NOTIFICATIONS
                            );
                        }
                    }
                };

        notificationDialog.show();
    }

    private void dismissNotificationDialog()
    {
        if (notificationDialog != null && notificationDialog.isShowing())
        {
            notificationDialog.dismiss();
            // Cleared so that the next showNotificationPermissionDialog call builds a new dialog.
            notificationDialog = null;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // 4 comes back from the internet settings, 12 from the Play services error dialog.
        if (resultCode == Activity.RESULT_OK && (requestCode == 4 || requestCode == 12))
        {
            checkPermissionsAndProceed();
        }
    }

    @Override
    protected void onBackNavigation() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && requestCode == 2)
        {
            handlePermissionResult(grantResults);
        }
    }

    /**
     * Reads only the first result. Both granted and denied continue to the network check, so the
     * outcome of this request does not stop startup.
     */
    private void handlePermissionResult(int[] grantResults)
    {
        int firstResult = grantResults[0];

        if (firstResult == PackageManager.PERMISSION_GRANTED ||
                firstResult == PackageManager.PERMISSION_DENIED)
        {
            checkPermissionsAndProceed();
        }
    }

    /**
     * Passes on the action and data of the current intent, which onNewIntent keeps up to date. The
     * flags clear the task, so pressing back cannot return to the splash screen.
     */
    private void openWelcomeActivity()
    {
        Intent i = new Intent(this, WelcomeActivity.class);
        i.setAction(getIntent().getAction());
        i.setData(getIntent().getData());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Sends the settings request asynchronously; its callback decides which screen comes next.
     */
    private void fetchAppSettings()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 7);
        params.put("device_type", "android");

        ApiClient.getClient().create(ApiInterface.class).getAppSettingDetail(params)
                .enqueue(new Callback<AppSettingDetailResponse>() {
                    @Override
                    public void onResponse(Call<AppSettingDetailResponse> call, Response<AppSettingDetailResponse> response) {
                        if (responseChecker.isSuccessful(response))
                        {

                            // Languages are stored first because resolveLanguage reads them from
                            // currentBooking.
                            currentBooking.setLangs(response.body().getLang());
                            sessionManager.setAppSettings(response.body());
                            sessionManager.setResolvedLanguage(resolveLanguage(sessionManager.getLanguageCode(), currentBooking.getLangs(), false));

                            // An available update prompt takes priority over every other route.
                            // Otherwise a logged-out user goes to the welcome screen. A logged-in
                            // user goes to the location screen only when neither location
                            // permission is granted and both stored latitude and longitude are
                            // empty, and goes home in every other case.
                            if (response.body().isOpenUpdateDialog() && isUpdateAvailable(response.body().getVersionCode()))
                            {
                                showUpdateDialog(response.body().isForceUpdate());
                            }
                            else if (!sessionManager.isLoggedIn())
                            {
                                openWelcomeActivity();
                            }
                            else if(ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    TextUtils.isEmpty(sessionManager.getLatitude()) && TextUtils.isEmpty(sessionManager.getLongitude()))
                            {
                                goToLocationActivity();
                            }
                            else
                            {
                                goToHomeActivity();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettingDetailResponse> call, Throwable t) {
                        // On failure, any progress indicator is dismissed and the retry dialog
                        // offers another attempt.
                        Logger.logError("SPLASH_SCREEN_ACTIVITY", t);
                        AppUtils.dismissProgress();
                        showRetryDialog();
                    }
                });

    }

    boolean isUpdateAvailable(String versionCode) {
        // True above the installed version: with 5 installed, "6" gives true and "5" gives false.
        // A non-numeric value throws NumberFormatException inside the response callback.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < Integer.parseInt(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If no package record is found, the error is logged and no update is reported.
            Logger.logError(SplashScreenActivity.class.getName(), e);
            return false;
        }
    }

    /**
     * Left button: with forceUpdate the app closes through finishAffinity; otherwise the user goes
     * home. Right button: opens the store page and then closes the app in either case.
     */
    void showUpdateDialog(final boolean forceUpdate) {
        final String cancelText = getResources().getString(forceUpdate ? R.string.text_exit : R.string.text_later);
        new CustomAlertDialog(SplashScreenActivity.this, getResources().getString(R.string.text_update_app), getResources().getString(R.string.msg_new_app_update_available), getResources().getString(R.string.text_update)) {
            @Override
            public void onLeftClick() {
                dismiss();
                if (forceUpdate) {
                    finishAffinity();
                } else {
                    goToHomeActivity();
                }
            }

            @Override
            public void onRightClick() {
                String packageName = getPackageName();
                try {
                    // Tries the market: scheme first. If no activity handles it, the
                    // ActivityNotFoundException path opens the web page for the same package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Logger.logError(SplashScreenActivity.class.getName(), anfe);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                dismiss();
                finishAffinity();

            }
        }.show();
    }

    /**
     * The left button closes the splash screen. The right button sends the settings request again
     * directly, without repeating the network and Play services checks.
     */
    protected void showRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing())
            return;
        retryDialog = new CustomAlertDialog(SplashScreenActivity.this, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_try_again), getResources().getString(R.string.text_try_again)) {
            @Override
            public void onLeftClick() {
                dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                dismiss();
                fetchAppSettings();
            }
        };
        retryDialog.show();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that openWelcomeActivity forwards its action and data rather
        // than those of the first launch.
        setIntent(intent);

    }


    /**
     * Both outcomes run the network and Play services check again, which opens the internet dialog
     * again if the device is still offline.
     */
    @Override
    public void onLocationResult(boolean enabled) {
        if (enabled)
        {
            checkPermissionsAndProceed();
        }
        else
        {
            checkPermissionsAndProceed();
        }
    }
}
