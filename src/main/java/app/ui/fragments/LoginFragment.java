/*
 * Runs the login screen: it checks an email-or-phone and a password, posts them to the login
 * endpoint, and on success either returns RESULT_OK to the caller or opens the home screen. The
 * same login method serves social sign-in when given a non-empty social id, while the host
 * activity wires the social buttons on the inflated view. Forgot-password chains three dialogs:
 * phone entry, an OTP dialog once the server accepts the phone, then password reset after
 * verification. A language spinner restarts the app on a new choice. Session and parser state are
 * read through the LoginActivity captured in onCreate, which every later callback relies on.
 */
package app.ui.fragments;

import app.util.InputUtil;
import app.util.AppUtils;
import app.util.Logger;

import app.dialog.ForgotPasswordOtpDialog;
import app.dialog.ResetPasswordDialog;
import app.dialog.VerificationDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.selnotro.user.LoginActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.UserDataResponse;
import com.selnotro.user.models.singleton.CurrentBooking;
import com.selnotro.user.models.validations.Validator;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Public and static, so all instances share them and onCreateView reassigns them each time;
     * every listener here reads whichever view was inflated last.
     */
    public static EditText emailField, passwordField;
    private CountryCodePicker countryPicker;
    private TextInputLayout emailLayout, passwordLayout;
    /**
     * Phone-entry dialog for a forgotten password, kept so repeated taps open at most one copy and
     * so it can be closed once the server accepts the phone.
     */
    private VerificationDialog forgotDialog;
    private LinearLayout socialLayout;
    private CustomFontTextView forgotPasswordText;
    private CustomFontButton loginButton;
    /**
     * A one-element array lets the anonymous toggle listener flip the flag; false means the
     * password is masked.
     */
    final boolean[] passwordVisible = {false};
    private SignInButton googleButton;
    private ImageView passwordToggle;
    private LoginActivity loginActivity;
    private Spinner languageSpinner;
    private View appLogo;

    // The social login buttons are hidden whatever the flag says.
    private void hideSocialButtons(boolean hide) {
        socialLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the hint from the session's allowed login modes. Only the phone-only case switches the
     * field to phone input and applies the phone input setup; the other cases keep the layout's
     * input type.
     */
    private void updateEmailHint() {
        if (loginActivity.sessionManager.isLoginByEmail() && loginActivity.sessionManager.isLoginByPhone()) {
            emailLayout.setHint(getResources().getString(R.string.text_email_or_phone));
        } else if (loginActivity.sessionManager.isLoginByPhone()) {
            emailLayout.setHint(getResources().getString(R.string.text_phone));
            emailField.setInputType(InputType.TYPE_CLASS_PHONE);
            InputUtil.setupPhoneInput(loginActivity, emailField);
        } else {
            emailLayout.setHint(getResources().getString(R.string.text_email));
        }
    }

    /**
     * Sends the phone and the picker's country code with type 7 to the forgot-password endpoint.
     * On success, the phone-entry dialog closes and an OTP dialog opens; its onVerified hands the
     * user id and server token to a reset-password dialog. An error in the body goes to
     * AppUtils.handleError, and a network failure is only logged.
     */
    private void requestPasswordReset(String phone) {
        AppUtils.showProgress(loginActivity, false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 7);
        map.put("phone", phone);
        map.put("country_phone_code", countryPicker.getSelectedCountryCodeWithPlus());
        ApiClient.getClient().create(ApiInterface.class).forgotPassword(map).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> apiCall, Response<IsSuccessResponse> apiResponse) {
                AppUtils.dismissProgress();
                if (loginActivity.responseChecker.isSuccessful(apiResponse)) {
                    if (apiResponse.body().isSuccess()) {
                        if (forgotDialog != null && forgotDialog.isShowing()) {
                            forgotDialog.dismiss();
                        }
                        // This local shares the field's name, so the field still points at the
                        // phone-entry dialog, and the guard in showForgotPasswordDialog only sees
                        // that dialog.
                        ForgotPasswordOtpDialog forgotDialog = new ForgotPasswordOtpDialog(loginActivity, phone) {
                            @Override
                            public void onVerified(String userId, String serverToken) {
                                new ResetPasswordDialog(loginActivity, userId, serverToken) {
                                }.show();
                            }
                        };
                        forgotDialog.show();
                    } else {
                        AppUtils.handleError(apiResponse.body().getErrorCode(), apiResponse.body().getStatusPhrase(), loginActivity);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> apiCall, Throwable th) {
                Logger.logError("LOG_IN_FRAGMENT", th);
                AppUtils.dismissProgress();
            }
        });

    }

    /**
     * The spinner shows language_name, and language_code is read by the same position, so both
     * arrays must list languages in the same order. Picking a code that differs from the stored
     * one saves it, stores the resolved language, flags the change on CurrentBooking, and restarts
     * the app. Picking the stored code does nothing.
     */
    private void setupLanguageSpinner() {
        final TypedArray languageCodes = loginActivity.getResources().obtainTypedArray(R.array.language_code);
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(loginActivity,
                R.array.language_name, R.layout.spiner_view_small);
        languageAdapter.setDropDownViewResource(R.layout.item_spiner_view_small);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String lang = languageCodes.getString(position);
                if (!TextUtils.equals(loginActivity.sessionManager.getLanguageCode(), lang)) {
                    loginActivity.sessionManager.setLanguageCode(lang);
                    loginActivity.sessionManager.setResolvedLanguage(loginActivity.resolveLanguage(lang, loginActivity.currentBooking.getLangs(), false));
                    CurrentBooking.getInstance().setLanguageChanged(true);
                    loginActivity.finishAffinity();
                    loginActivity.restartApp();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the stored language after the listener is attached; if the spinner reports
        // this selection to the listener, the codes match, so no restart follows.
        int size = languageCodes.length();
        for (int i = 0; i < size; i++) {
            final String code = languageCodes.getString(i);
            if (TextUtils.equals(loginActivity.sessionManager.getLanguageCode(), code)) {
                languageSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns early while the dialog is showing, so taps never stack copies. The dialog takes only
     * a phone: onVerifyClick checks it with the email-or-phone rule and puts any error on the
     * field, or otherwise starts requestPasswordReset. Resend does nothing here.
     */
    private void showForgotPasswordDialog() {
        if (forgotDialog != null && forgotDialog.isShowing()) {
            return;
        }
        forgotDialog = new VerificationDialog(loginActivity,
                loginActivity.getString(R.string.text_forgot_password),
                loginActivity.getString(R.string.msg_forgot_password),
                loginActivity.getString(R.string.text_reset_password),
                null,
                loginActivity.getString(R.string.text_phone), false, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_PHONE, false) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onVerifyClick(CustomFontEditTextView emailEdittext, CustomFontEditTextView phoneEdittext) {
                String phone = phoneEdittext.getText().toString();
                if (InputUtil.isInvalidEmailOrPhone(loginActivity, phone)) {
                    phoneEdittext.setError(InputUtil.getEmailOrPhoneError(loginActivity));
                } else {
                    requestPasswordReset(phone);
                }
            }

            @Override
            public void onResendClick() {

            }
        };
        forgotDialog.show();
    }

    /**
     * Runs after onCreateView has bound every view; the hint and input type are settled from the
     * session before the spinner and listeners are set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateEmailHint();
        hideSocialButtons(loginActivity.sessionManager.isLoginBySocial());
        setupLanguageSpinner();
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        passwordField.setOnEditorActionListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Login is only attempted when validation passes; the empty social id makes login send the
     * typed credentials.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                if (validateInputs()) {
                    login("");
                }
                break;
            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;
            case R.id.btnRegisterNow:
                loginActivity.showRegisterFragment(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be LoginActivity, or the cast throws; every other method reaches session
        // and response state through this field.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(loginActivity).inflate(R.layout.fragment_login, container,
                false);
        emailField = (EditText) rootView.findViewById(R.id.etLoginEmail);
        countryPicker = (CountryCodePicker) rootView.findViewById(R.id.etSelectCountryPhCode);
        passwordField = (EditText) rootView.findViewById(R.id.etLoginPassword);
        forgotPasswordText = (CustomFontTextView) rootView.findViewById(R.id.tvForgotPassword);
        loginButton = (CustomFontButton) rootView.findViewById(R.id.btnLogin);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.tilEmail);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.tilPassword);
        languageSpinner = (Spinner) rootView.findViewById(R.id.spinnerLanguage);
        appLogo = rootView.findViewById(R.id.ivAppLogo);
        ((TextView) rootView.findViewById(R.id.btnRegisterNow)).setOnClickListener(this);
        socialLayout = (LinearLayout) rootView.findViewById(R.id.llSocialButton);
        googleButton = (SignInButton) rootView.findViewById(R.id.btnGoogleLogin);
        passwordToggle = (ImageView) rootView.findViewById(R.id.ivEyetoggle);
        // The activity wires its Facebook, Google and Twitter sign-in handling to buttons inside
        // this view.
        loginActivity.initFBLogin(rootView);
        loginActivity.initGoogleLogin(rootView);
        loginActivity.initTwitterLogin(rootView);

        // Relies on the SignInButton's first child being a TextView, so its label can be replaced
        // with the sign-up text.
        TextView tv = (TextView) googleButton.getChildAt(0);
        tv.setText(getResources().getString(R.string.google_sign_up));

        // Each tap flips the flag and swaps the transformation method and the eye icon; the
        // selection is then set to the end so the cursor stays after the last character.
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible[0] = !passwordVisible[0];
                if (passwordVisible[0]) {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.eye_show);
                } else {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.eye_hide);
                }
                passwordField.setSelection(passwordField.getText().length());

            }
        });

        // Both watchers tint the login button: enabled colours when both fields have text,
        // disabled colours when the edited field becomes empty while the other has text. When the
        // other field is empty, nothing changes, so the button keeps its current tint.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("charSequence>>>>>>>" + charSequence.length());
                System.out.println("charSequence>>>>>>>" + emailField.getText().toString().length());
                // Resets the password text to black on every edit.
                passwordField.setTextColor(ContextCompat.getColor(loginActivity, R.color.color_black));

                if (TextUtils.isEmpty(emailField.getText().toString())) ;

                else {
                    if (charSequence.length() == 0) {
                        loginButton.setBackgroundTintList(ContextCompat.getColorStateList(loginActivity, R.color.btn_disable_color));
                        loginButton.setTextColor(ContextCompat.getColor(loginActivity, R.color.btn_disable_color_txt));

                    } else {
                        loginButton.setBackgroundTintList(ContextCompat.getColorStateList(loginActivity, R.color.sky_main));
                        loginButton.setTextColor(ContextCompat.getColor(loginActivity, R.color.color_white));
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("charSequence>>>>>>>" + charSequence.length());
                System.out.println("charSequence>>>>>>>" + passwordField.getText().toString().length());

                if (TextUtils.isEmpty(passwordField.getText().toString())) ;

                else {
                    if (charSequence.length() == 0) {
                        loginButton.setBackgroundTintList(ContextCompat.getColorStateList(loginActivity, R.color.btn_disable_color));
                        loginButton.setTextColor(ContextCompat.getColor(loginActivity, R.color.btn_disable_color_txt));
                    } else {
                        loginButton.setBackgroundTintList(ContextCompat.getColorStateList(loginActivity, R.color.sky_main));
                        loginButton.setTextColor(ContextCompat.getColor(loginActivity, R.color.color_white));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return rootView;
    }

    /**
     * Pressing Done on the password keyboard runs the same validate-then-login path as the button
     * and consumes the event; any other action or view returns false so default handling
     * continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.etLoginPassword:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInputs()) {
                        login("");
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Checks the untrimmed email-or-phone text first. The password is validated, and its error
     * shown, only when that passes, so at most one field shows an error. Returns true only when no
     * error message was produced.
     */
    protected boolean validateInputs() {
        String email = emailField.getText().toString().trim();
        String errMsg = null;
        InputUtil.validateEmail(loginActivity, email);
        if (InputUtil.isInvalidEmailOrPhone(loginActivity, emailField.getText().toString())) {
            errMsg = InputUtil.getEmailOrPhoneError(loginActivity);
            emailField.requestFocus();
            emailField.setError(errMsg);
        } else {
            errMsg = validatePassword();
        }
        return TextUtils.isEmpty(errMsg);
    }

    /**
     * Returns the validator's message and focuses the password field when the trimmed password
     * fails, or null when it passes.
     */
    private String validatePassword() {
        String errorMsg = null;
        String password = passwordField.getText().toString().trim();
        final Validator passwordValidator = InputUtil.validatePassword(loginActivity, password);
        if (!passwordValidator.isValid()) {
            errorMsg = passwordValidator.getErrorMsg();
            passwordField.requestFocus();
            passwordField.setError(errorMsg);
        }
        return errorMsg;
    }

    /**
     * An empty socialId means manual login with the typed email and password sent untrimmed;
     * otherwise email and password go as empty strings and login_by is social. The cart unique
     * token, device token and app version are always added. Only when the response checker's
     * parseUserData returns true does the screen show the status phrase and leave: with RESULT_OK
     * if the activity was opened for a result, otherwise to the home screen after clearing the
     * booking city id.
     */
    public void login(String socialId) {
        HashMap<String, Object> map = new HashMap<>();
        String loginBy = "";
        if (TextUtils.isEmpty(socialId)) {
            loginBy = "manual";
            map.put("email", emailField.getText().toString());
            map.put("password", passwordField.getText().toString());
            map.put("social_id", socialId);
        } else {
            loginBy = "social";
            map.put("email", "");
            map.put("password", "");
            map.put("social_id", socialId);
        }
        map.put("login_by", loginBy);
        map.put("cart_unique_token", loginActivity.sessionManager.getCartUniqueToken());
        map.put("device_type", "android");
        map.put("device_token", loginActivity.sessionManager.getDeviceToken());
        map.put("app_version", loginActivity.getAppVersion());
        AppUtils.showProgress(loginActivity, false);
        ApiClient.getClient().create(ApiInterface.class).login(map).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> apiCall, Response<UserDataResponse> apiResponse) {
                if (loginActivity.responseChecker.parseUserData(apiResponse)) {
                    AppUtils.showMessage(apiResponse.body().getStatusPhrase(), loginActivity);
                    if (loginActivity.isOpenForResult) {
                        loginActivity.setResult(Activity.RESULT_OK);
                        loginActivity.finishAfterTransition();
                    } else {
                        CurrentBooking.getInstance().setBookCityId("");
                        loginActivity.goToHomeActivity();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> apiCall, Throwable th) {
                // A network failure is only logged; the user sees no message.
                Logger.logError("LOG_IN_FRAGMENT", th);
                AppUtils.dismissProgress();
            }
        });

    }

}
