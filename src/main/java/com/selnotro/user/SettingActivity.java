/*
 * Settings screen that loads stored preferences from sessionManager into switches and two
 * spinners, writes each change back, and opens account, address and document screens or a logout
 * prompt. onCreate binds views and sets their initial states before attaching listeners, so
 * restoring saved values does not write them back. Language and theme changes, from a spinner or
 * from the theme switch, store the new value, close the task's activities with finishAffinity and
 * call restartApp. The other switches only store their flag.
 */
package com.selnotro.user;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.models.singleton.CurrentBooking;

import app.dialog.CustomAlertDialog;
import app.util.AppColors;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout notificationLayout;

    private LinearLayoutCompat accountInfoLayout, saveAddressLayout, documentsLayout;
    private CustomFontTextViewTitle logoutView;
    /**
     * The push sound, store image and product image switches share this activity's
     * onCheckedChanged. The theme switch gets its own listener in onCreate.
     */
    private ToggleButton pushSoundSwitch, storeImageSwitch, productImageSwitch,darkThemeSwitch;
    /**
     * Kept so that a second tap on logout while the dialog is showing does not open another one.
     */
    private CustomAlertDialog logoutDialog;
    private Spinner languageSpinner,themeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_settings));
        bindViews();
        // Runs after bindViews has set each switch from sessionManager. Attaching the listeners
        // first would make those setChecked calls save the same values back.
        registerSwitchListeners();
        setupLanguageSpinner();
        setupThemeSpinner();
        // Attached after bindViews set its checked state, so restoring that state does not fire
        // it. Checked maps to theme mode 0 and unchecked to 1, matching bindViews, which checks
        // the switch only for mode 0.
        darkThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Each branch returns early when the stored mode already matches, so a restart
                // happens only on a real change. With mode 1 stored, unchecking does nothing; with
                // mode 0 stored, unchecking stores 1 and restarts.
                if(!isChecked)
                {
                    if(sessionManager.getThemeMode() == 1)
                    {
                        return;
                    }

                    sessionManager.setThemeMode(1);
                }
                else
                {

                    if(sessionManager.getThemeMode() == 0)
                    {
                        return;
                    }

                    sessionManager.setThemeMode(0);

                }

                AppColors.updateColors(SettingActivity.this);
                // finishAffinity closes this task's activities before restartApp, so no screen
                // built under the old setting stays on the back stack.
                finishAffinity();
                restartApp();
            }
        });

        accountInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountInfo();
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        saveAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSavedAddresses();
            }
        });

        documentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocuments(false);
            }
        });

    }

    /**
     * Builds the spinner from two parallel resource arrays: language_name supplies the labels and
     * language_code supplies the value at the same index. The two arrays must have the same order
     * and length.
     */
    private void setupLanguageSpinner()
    {
        String[] languageCodes = getResources().getStringArray(R.array.language_code);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.language_name, R.layout.spiner_view_small);
        adapter.setDropDownViewResource(R.layout.item_spiner_view_small);
        languageSpinner.setAdapter(adapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Looks up the code at the position of the chosen name, which is why the two
                // arrays must line up.
                String langCode = languageCodes[position];

                // Only a code that differs from the stored one triggers the save and restart. The
                // selection made below to restore the stored language therefore does nothing.
                if(!TextUtils.equals(sessionManager.getLanguageCode(), langCode))
                {
                    sessionManager.setLanguageCode(langCode);
                    // The resolved language comes from the new code together with currentBooking's
                    // language list. The change is also flagged on the CurrentBooking singleton.
                    sessionManager.setResolvedLanguage(resolveLanguage(langCode, currentBooking.getLangs(), false));
                    CurrentBooking.getInstance().setLanguageChanged(true);
                    finishAffinity();
                    restartApp();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Selects the stored code's position; for example, a stored code at index 2 gives
        // setSelection(2), so the listener sees a matching code. If no entry matches, the spinner
        // stays at position 0, and the initial selection callback then stores that entry's code
        // and restarts.
        for(int i = 0; i<languageCodes.length; i++)
        {
            if(TextUtils.equals(sessionManager.getLanguageCode(), languageCodes[i]))
            {
                languageSpinner.setSelection(i);
                break;
            }
        }

    }

    /**
     * Follows the language spinner's pattern, but each theme_code entry is parsed with
     * Integer.parseInt, so a non-numeric entry throws. Indexes in theme must match those in
     * theme_code.
     */
    private void setupThemeSpinner()
    {
        String[] themeCodes = getResources().getStringArray(R.array.theme_code);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.theme, R.layout.spiner_view_small);
        adapter.setDropDownViewResource(R.layout.item_spiner_view_small);
        themeSpinner.setAdapter(adapter);
        themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                int selectedThemeCode = Integer.parseInt(themeCodes[position]);

                // Only a change of mode stores it and restarts. The restoring selection below
                // matches the stored mode and does nothing.
                if(sessionManager.getThemeMode() != selectedThemeCode)
                {
                    sessionManager.setThemeMode(selectedThemeCode);
                    AppColors.updateColors(SettingActivity.this);
                    finishAffinity();
                    restartApp();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        for(int i = 0; i<themeCodes.length; i++)
        {
            if(sessionManager.getThemeMode() == Integer.parseInt(themeCodes[i]))
            {
                themeSpinner.setSelection(i);
                break;
            }
        }

    }

    /**
     * The left button only dismisses the dialog. The right button calls logOut(false) and then
     * dismisses.
     */
    private void showLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isShowing())
            return;
        logoutDialog = new CustomAlertDialog(SettingActivity.this, getResources().getString(R.string.text_log_out), getResources().getString(R.string.msg_are_you_sure_to_logout), getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {
                logOut(false);
                dismiss();
            }
        };
        logoutDialog.show();
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up the views and copies stored preferences into the switches. It runs before any
     * listener is attached.
     */
    protected void bindViews()
    {
        accountInfoLayout = findViewById(R.id.llAccountInfo);
        logoutView = findViewById(R.id.tvLogout);
        saveAddressLayout = findViewById(R.id.llSaveAddress);
        documentsLayout = findViewById(R.id.llDocuments);

        pushSoundSwitch = findViewById(R.id.switchPushNotificationSound);
        storeImageSwitch = findViewById(R.id.switchStoreImage);
        darkThemeSwitch = findViewById(R.id.switchDarkTheme);
        productImageSwitch = findViewById(R.id.switchProductImage);

        pushSoundSwitch.setChecked(sessionManager.isPushNotificationSoundOn());
        storeImageSwitch.setChecked(sessionManager.isShowStoreImage());
        productImageSwitch.setChecked(sessionManager.isShowProductImage());
        darkThemeSwitch.setChecked(sessionManager.getThemeMode() == 0);

        notificationLayout = findViewById(R.id.llNotification);
        // The notification row is shown only below API level 26 and is hidden from 26 up.
        notificationLayout.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.GONE : View.VISIBLE);

        languageSpinner = findViewById(R.id.spinnerLanguage);
        themeSpinner = findViewById(R.id.spinnerTheme);

    }

    protected void registerSwitchListeners() {
        pushSoundSwitch.setOnCheckedChangeListener(this);
        storeImageSwitch.setOnCheckedChangeListener(this);
        productImageSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shared handler for the three preference switches, told apart by view id. Any other id is
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switchPushNotificationSound) {
            sessionManager.setPushNotificationSoundOn(isChecked);
        } else if (id == R.id.switchStoreImage) {
            sessionManager.setShowStoreImage(isChecked);
        } else if (id == R.id.switchProductImage) {
            sessionManager.setShowProductImage(isChecked);
        }
    }
}
