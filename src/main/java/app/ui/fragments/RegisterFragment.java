/*
 * Runs a sign-up screen inside LoginActivity: it gathers profile, contact, merchant and country
 * details, an optional profile photo and an optional referral code, then posts them as a multipart
 * registration request. After the host activity is created it loads the country list from the API,
 * then asks the activity's location helper for a position and reverse-geocodes it to preselect a
 * country. The photo path goes permission check, source dialog, camera or gallery, cropper, then
 * path resolution; it leaves imageUri and imagePath set for the upload. The register path goes
 * validateForm, then an OTP request chosen by activity.getVerificationType(), then the code
 * dialog, then submitRegistration, with the typed codes carried in fields. prefillSocialProfile
 * hides the password fields and stores socialId, which switches the request's login_by from manual
 * to social.
 */
package app.ui.fragments;

import com.bumptech.glide.request.RequestListener;

import app.util.AppUtils;
import app.util.glide.GlideApp;
import app.util.ImageLoader;
import app.util.ImagePathTask;
import app.util.InputUtil;
import app.util.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.Target;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.selnotro.user.LoginActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontCheckBox;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Country;
import com.selnotro.user.models.responsemodels.CountriesResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.OtpResponse;
import com.selnotro.user.models.responsemodels.UserDataResponse;
import com.selnotro.user.models.validations.Validator;
import com.selnotro.user.parser.ApiInterface;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import okhttp3.RequestBody;

import app.dialog.ChoosePictureDialog;
import app.dialog.CountryCodeDialog;
import app.dialog.CustomAlertDialog;
import app.dialog.VerificationDialog;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the register, profile-image, country, referral-apply and
 * login-now views, and onClick routes each one by view id.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreate by casting getActivity(). Every other method uses it for the session
     * manager, response checker, location helper and as the Context.
     */
    private LoginActivity activity;
    private ImageView profileImage;
    private FrameLayout profileImageSelect;
    /**
     * Bound in onCreateView. retypePasswordInput and confirmPasswordInput are different views:
     * prefillSocialProfile hides the first, and validateForm compares the second with
     * passwordInput.
     */
    private CustomFontEditTextView merchantNameInput, lastNameInput, retypePasswordInput, emailInput, passwordInput, confirmPasswordInput, firstNameInput, addressInput, mobileInput, countryInput, cityInput, nationalNumberInput, referralCodeInput;
    private CountryCodePicker countryCodePicker;
    private CustomFontButton registerButton;
    private CustomFontTextView referralApplyView, policyView;
    private ImageView successIcon;
    private CardView referralCard;
    private TextInputLayout addressLayout,  passwordLayout, retypePasswordLayout;
    private ImageView passwordToggle;
    private LinearLayout socialButtonLayout;
    private ImageView confirmPasswordToggle;
    /**
     * Stays null until selectCountry runs. validateForm rejects a null value, and
     * applyReferralCode is only reached from onClick once it is set.
     */
    private Country selectedCountry;
    /**
     * Created in onActivityCreated. launchCamera uses it to get the file that the camera writes
     * into.
     */
    private ImageLoader photoFileCreator;
    /**
     * referralCodeApplied is filled only after the server accepts the code, and stays empty
     * otherwise. An empty socialId means a manual sign-up, and submitRegistration branches on it.
     */
    private String referralCodeApplied = "", socialId = "";
    /**
     * Shared by the camera, gallery, crop and social-prefill paths. launchCamera sets it before
     * the camera starts, so cropCurrentImage can reuse it once the camera returns.
     */
    private Uri imageUri;
    /**
     * Local file path uploaded as image_url. When it is null or empty, submitRegistration sends no
     * image part.
     */
    private String imagePath;
    /**
     * Kept so showPermissionRationale can skip creating a second dialog while one is showing. It
     * is set back to null when the dialog is dismissed.
     */
    private CustomAlertDialog permissionDialog;
    private CountryCodeDialog countryPickerDialog;
    /**
     * Filled from the verification dialog and sent as otp_for_sms and otp_for_email. Each stays
     * empty when its kind of code was not requested.
     */
    private String smsOtp = "", emailOtp = "";
    private CustomFontCheckBox termsCheckBox;
    private VerificationDialog otpDialog;
    /**
     * Set to an empty list in onActivityCreated and replaced by the API result. Several methods
     * read index 0 as the fallback country.
     */
    public ArrayList<Country> countries;
    /**
     * One-element arrays so the anonymous toggle listeners in onCreateView can flip them. false
     * means the text is masked.
     */
    final boolean[] passwordVisible = {false};
    final boolean[] confirmPasswordVisible = {false};

    /**
     * Picks the first country whose upper-cased name starts with the upper-cased given name, else
     * the first entry. For example, "germany" matches an entry named "Germany" because
     * "GERMANY".startsWith("GERMANY"). A null name skips matching and falls back to index 0, so
     * countries must be non-empty here.
     */
    private void selectCountryByName(String countryName) {
        Country matchedCountry = countries.get(0);
        for (int i = 0; i < countries.size(); i++) {
            if (countryName != null && countries.get(i).getName().toUpperCase().startsWith(countryName.toUpperCase())) {
                matchedCountry = countries.get(i);
                break;
            }
        }
        selectCountry(matchedCountry);
    }

    /**
     * Asks the server to check the typed referral code for the selected country's code. On
     * acceptance it locks the field, swaps the apply link for the success icon and records the
     * code for submitRegistration. On rejection it shows the server error and clears the field.
     */
    private void applyReferralCode() {
        AppUtils.showProgress(activity,false);
        HashMap<String, Object> checkReferralHashMap = new HashMap<>();
        checkReferralHashMap.put("referral_code", referralCodeInput.getText().toString().trim());
        // country_id goes out empty, so only country_code identifies the country in this request.
        checkReferralHashMap.put("country_id", "");
        checkReferralHashMap.put("country_code", selectedCountry.getCode());
        checkReferralHashMap.put("type", 7);
        ApiClient.getClient().create(ApiInterface.class).getCheckReferral(checkReferralHashMap).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(final Call<IsSuccessResponse> call, final Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                // The progress indicator is already dismissed above, so it closes on every
                // response. The body is read only when the activity's responseChecker accepts the
                // response.
                if (activity.responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        referralApplyView.setVisibility(View.GONE);
                        successIcon.setVisibility(View.VISIBLE);
                        referralCodeInput.setEnabled(false);
                        referralCodeApplied = referralCodeInput.getText().toString();
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                        referralCodeInput.getText().clear();
                    }
                }
            }

            @Override
            public void onFailure(final Call<IsSuccessResponse> call, final Throwable t) {
                Logger.logError("REGISTER_FRAGMENT", t);
                AppUtils.dismissProgress();
            }
        });
    }

    private void setSocialLoginVisible(boolean isVisible) {
        if (isVisible) {
            socialButtonLayout.setVisibility(View.GONE);
        } else {
            socialButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs validateForm first and does nothing if it fails. Verification type 2 sends the email,
     * type 1 sends the phone with its calling code, and type 3 sends both. Any other type skips
     * the OTP step and registers straight away.
     */
    private void requestVerificationOtp() {
        HashMap<String, Object> map;
        if (validateForm()) {
            map = new HashMap<>();
            map.put("type", String.valueOf(7));
            switch (activity.getVerificationType()) {
                case 2:
                    System.out.println("comeee>>>>EMAIL_VERIFICATION_ON");
                    map.put("email", emailInput.getText().toString());
                    break;
                case 1:
                    map.put("phone", mobileInput.getText().toString());
                    map.put("country_phone_code", selectedCountry.getCallingCode());
                    System.out.println("comeee>>>>SMS_VERIFICATION_ON");
                    break;
                case 3:
                    map.put("email", emailInput.getText().toString());
                    map.put("phone", mobileInput.getText().toString());
                    map.put("country_phone_code", selectedCountry.getCallingCode());
                    System.out.println("comeee>>>>SMS_AND_EMAIL_VERIFICATION_ON");
                    break;
                default:
                    System.out.println("comeee>>>>default");
                    // The return skips sendOtp, because no code is needed for this verification
                    // type.
                    submitRegistration();
                    return;
            }
            sendOtp(map);
        }
    }

    /**
     * Starts a content picker for any image type. Request code 1 routes the result to
     * handleGalleryResult through onActivityResult.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Clearing the field lets the next showPermissionRationale call build a fresh dialog.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Loads the country list. Only after a successful load does it start the location-settings
     * check, because handleLocation and GeocodeTask read from countries. On failure it just logs,
     * and countries stays the empty list set in onActivityCreated.
     */
    private void fetchCountries() {
        ApiClient.getClient().create(ApiInterface.class).getCountries().enqueue(new Callback<CountriesResponse>() {

            @Override
            public void onResponse(final Call<CountriesResponse> call, final Response<CountriesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Replaces the list with the server's list, which the country picker and
                        // every fallback to index 0 then use.
                        countries = response.body().getCountries();
                        activity.locationHelper.checkLocationSettings(
                                activity,
                                32,
                                locationSettingsResult -> requestLocation(
                                        locationSettingsResult
                                ),
                                RegisterFragment::onLocationUnavailable
                        );
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                    }
                } else {
                    AppUtils.showHttpError(response.code(), activity);
                }
            }

            @Override
            public void onFailure(final Call<CountriesResponse> call, final Throwable t) {
                t.printStackTrace();
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * Registers a callback with the activity's location helper. Each location it delivers goes to
     * handleLocation.
     */
    private void requestLocation(LocationSettingsResponse locationSettingsResult) {
        activity.locationHelper.addLocationCallback(location -> handleLocation(location));
    }

    /**
     * When location settings are not satisfied, no country is preselected. selectedCountry then
     * stays null until the user picks one in the country dialog, and validateForm asks for it.
     */
    private static void onLocationUnavailable() {
        //DO_NOTHING
    }

    /**
     * A null location falls back to the first country in the list. A real location is
     * reverse-geocoded off the main thread.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            new GeocodeTask(location.getLatitude(), location.getLongitude()).execute();
        } else {
            selectCountry(countries.get(0));
        }
    }

    /**
     * Reverse-geocodes on a background thread and applies the result on the main thread.
     * doInBackground only looks up the address, while the country selection that touches views
     * happens in onPostExecute or onProgressUpdate.
     */
    @SuppressLint("StaticFieldLeak")
    private class GeocodeTask extends AsyncTask<String, Void, Address> {
        double latitude;
        double longitude;

        public GeocodeTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected Address doInBackground(String... locationName) {
            Geocoder geocoder = new Geocoder(activity, new Locale("en_US"));
            try {
                // Asks for at most one address. A null or empty list returns null, and
                // onPostExecute then leaves the selection unchanged.
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                if (addressList == null || addressList.isEmpty())
                    return null;
                return addressList.get(0);
            } catch (IOException e) {
                Logger.logError(RegisterFragment.class.getName(), e);
                // On a geocoder I/O error, publishProgress makes onProgressUpdate select the first
                // country on the main thread. The null result then means onPostExecute does
                // nothing.
                publishProgress();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Address address) {
            if (address != null) {
                // The country name may be null, and selectCountryByName then falls back to the
                // first country.
                String countryName = address.getCountryName();
                selectCountryByName(countryName);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            selectCountry(countries.get(0));
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to one fixed file in the app's internal files
     * directory, replacing whatever it held before. On a write error the exception is logged and
     * the same File is still returned, so callers get a path whether or not the write completed.
     */
    private File saveBitmapAsJpeg(Bitmap bitmap) {
        File file = new File(activity.getFilesDir(), "name.jpg");
        try {
            OutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            Logger.logError(getClass().getSimpleName(), e);
        }
        return file;
    }

    /**
     * Requests the one-time codes with the map built in requestVerificationOtp. On success it
     * opens the code dialog and passes the map along, so the dialog's resend button repeats the
     * same request.
     */
    private void sendOtp(final HashMap<String, Object> map) {
        AppUtils.showProgress(activity,false);
        ApiClient.getClient().create(ApiInterface.class).getOtpVerify(map).enqueue(new Callback<OtpResponse>() {

            @Override
            public void onResponse(final Call<OtpResponse> call, final Response<OtpResponse> response) {
                AppUtils.dismissProgress();
                if (activity.responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // Types 1 and 2 open the dialog with one hint in the SMS slot and
                        // isBothEnabled false. Type 3 passes both hints with isBothEnabled true.
                        switch (activity.getVerificationType()) {
                            case 2:
                                showOtpDialog(map, "", getResources().getString(R.string.text_email_otp), false);
                                break;
                            case 1:
                                showOtpDialog(map, "", getResources().getString(R.string.text_phone_otp), false);
                                break;
                            case 3:
                                showOtpDialog(map, getResources().getString(R.string.text_email_otp), getResources().getString(R.string.text_phone_otp), true);
                                break;
                        }
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                    }
                }
            }

            @Override
            public void onFailure(final Call<OtpResponse> call, final Throwable t) {
                Logger.logError("REGISTER_FRAGMENT", t);
                AppUtils.dismissProgress();
            }
        });
    }


    /**
     * Index 0 is the camera and index 1 the media-read permission, the same order used in both
     * requestPermissions calls. If a denied permission may still show a rationale, the retry
     * dialog appears; otherwise any open rationale dialog is just closed. Only when both are
     * granted does the source dialog open.
     */
    private void handlePermissionResults(final int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                showPermissionRationale();
            } else {
                dismissPermissionDialog();
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionRationale();
            } else {
                dismissPermissionDialog();
            }
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * A successful crop stores the cropped URI and uses its path for now. ImagePathTask then
     * resolves the upload path asynchronously, and the preview loads once it does. A crop error
     * shows its message, and any other result code is ignored.
     */
    private void handleCropResult(final int resultCode, final Intent data) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK) {
            imageUri = result.getUri();
            // This provisional path stays in imagePath until onPathReady replaces it, so a
            // registration sent before then uploads from this path.
            imagePath = imageUri.getPath();
            new ImagePathTask(activity).setListener(new ImagePathTask.OnPathReady() {
                @Override
                public void onPathReady(String path) {
                    imagePath = path;
                    GlideApp.with(activity)
                            .load(imageUri)
                            .into(profileImage);
                }
            }).execute(imagePath);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            AppUtils.showToast(result.getError().getMessage(), activity);
        }
    }

    /**
     * The camera was told to write to imageUri through EXTRA_OUTPUT in launchCamera, so the
     * captured photo is already at that URI and is cropped from there.
     */
    private void cropCurrentImage() {
        startImageCrop(imageUri);
    }

    /**
     * A null intent means nothing was picked, and the previous imageUri is kept.
     */
    private void handleGalleryResult(final Intent data) {
        if (data != null) {
            imageUri = data.getData();
            startImageCrop(imageUri);
        }
    }

    /**
     * The retry button asks again for camera and media permissions with request code 3, so the
     * answer comes back through onRequestPermissionsResult to handlePermissionResults.
     */
    private void showPermissionRationale() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new CustomAlertDialog(activity, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_reason_for_camera_permission), getString(R.string.text_re_try)) {
            @Override
            public void onLeftClick() {
                dismissPermissionDialog();
            }

            @Override
            public void onRightClick() {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * Shows the current countries list. Picking a country goes through selectCountry and closes
     * the dialog.
     */
    private void showCountryPicker() {
        if (countryPickerDialog != null && countryPickerDialog.isShowing()) {
            return;
        }
        countryPickerDialog = new CountryCodeDialog(activity, countries) {
            @Override
            public void onCountrySelected(final Country country) {
                selectCountry(country);
                dismiss();
            }
        };
        countryPickerDialog.show();
    }

    /**
     * Returns early if a code dialog is already showing, so repeated OTP successes open only one.
     * Verify stores the typed codes in the fields and calls submitRegistration, which sends them.
     */
    private void showOtpDialog(final HashMap<String, Object> map, final String emailHint, final String smsHint, final boolean isBothEnabled) {
        if (otpDialog != null && otpDialog.isShowing()) {
            return;
        }
        otpDialog = new VerificationDialog(activity, getResources().getString(R.string.text_verify_detail), getResources().getString(R.string.msg_verify_detail), getResources().getString(R.string.text_ok),
                emailHint, smsHint, isBothEnabled, 2, 2, true) {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            // For types 1 and 2 the dialog was opened with its single hint in the SMS slot, so in
            // both cases the code is read from smsInput. Type 3 reads each field separately.
            @Override
            public void onVerifyClick(final CustomFontEditTextView emailInput, final CustomFontEditTextView smsInput) {
                // The typed codes go with the registration; the backend checks them.
                switch (activity.getVerificationType()) {
                    case 2:
                        emailOtp = smsInput.getText().toString();
                        submitRegistration();
                        break;
                    case 1:
                        smsOtp = smsInput.getText().toString();
                        submitRegistration();
                        break;
                    case 3:
                        emailOtp = emailInput.getText().toString();
                        smsOtp = smsInput.getText().toString();
                        submitRegistration();
                        break;
                }
            }

            @Override
            public void onResendClick() {
                sendOtp(map);
            }
        };
        otpDialog.show();
    }

    /**
     * Every caller reaches this only after validateForm has passed, either directly or through the
     * code dialog, so selectedCountry is non-null here. Text fields go out as they were typed,
     * except city, merchant name and national number, which are trimmed.
     */
    private void submitRegistration() {
        final HashMap<String, RequestBody> map = new HashMap<>();
        map.put("first_name", ApiClient.createRequestBody(firstNameInput.getText().toString()));
        map.put("last_name", ApiClient.createRequestBody(lastNameInput.getText().toString()));
        map.put("email", ApiClient.createRequestBody(emailInput.getText().toString()));
        map.put("address", ApiClient.createRequestBody(addressInput.getText().toString()));
        map.put("phone", ApiClient.createRequestBody(mobileInput.getText().toString()));
        map.put("city", ApiClient.createRequestBody(cityInput.getText().toString().trim()));
        map.put("merchant_name", ApiClient.createRequestBody(merchantNameInput.getText().toString().trim()));
        map.put("national_number", ApiClient.createRequestBody(nationalNumberInput.getText().toString().trim()));
        map.put("device_token", ApiClient.createRequestBody(activity.sessionManager.getDeviceToken()));
        map.put("referral_code", ApiClient.createRequestBody(referralCodeApplied));
        map.put("app_version", ApiClient.createRequestBody(activity.getAppVersion()));
        // These verification flags come from the session. prefillSocialProfile marks the email as
        // verified when the social profile supplies one.
        map.put("is_phone_number_verified", ApiClient.createRequestBody(activity.sessionManager.isPhoneVerified()));
        map.put("is_email_verified", ApiClient.createRequestBody(activity.sessionManager.isEmailVerified()));
        map.put("otp_for_email", ApiClient.createRequestBody(emailOtp));
        map.put("otp_for_sms", ApiClient.createRequestBody(smsOtp));
        map.put("device_type", ApiClient.createRequestBody("android"));
        map.put("social_id", ApiClient.createRequestBody(socialId));
        map.put("cart_unique_token", ApiClient.createRequestBody(activity.sessionManager.getCartUniqueToken()));
        // With no socialId the typed password is sent with login_by manual. A social sign-up sends
        // an empty password with login_by social.
        if (TextUtils.isEmpty(socialId)) {
            map.put("password", ApiClient.createRequestBody(passwordInput.getText().toString()));
            map.put("login_by", ApiClient.createRequestBody("manual"));
        } else {
            map.put("password", ApiClient.createRequestBody(""));
            map.put("login_by", ApiClient.createRequestBody("social"));
        }

        map.put("country_phone_code", ApiClient.createRequestBody(selectedCountry.getCallingCode()));
        map.put("country_code", ApiClient.createRequestBody(selectedCountry.getCode()));
        map.put("currency", ApiClient.createRequestBody(selectedCountry.getCurrencies()));
        map.put("country_name", ApiClient.createRequestBody(selectedCountry.getName()));

        AppUtils.showProgress(activity,false);
        // The image part is added only when imagePath is set, from a crop or a social profile
        // picture.
        ApiClient.getClient().create(ApiInterface.class).register(
                TextUtils.isEmpty(imagePath) ? null : ApiClient.createImagePart(activity,imagePath, "image_url")
                , map).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(final Call<UserDataResponse> call, final Response<UserDataResponse> response) {
                // Success needs both an accepted response and parsed user data. If the activity
                // was started for a result it returns RESULT_OK through onBackPressed; otherwise
                // it goes to the home screen. Any other outcome, including a network failure,
                // clears the session.
                if (activity.responseChecker.isSuccessful(response) && activity.responseChecker.parseUserData(response)) {
                    AppUtils.showMessage(response.body().getStatusPhrase(), activity);
                    if (activity.getCallingActivity() == null) {
                        activity.goToHomeActivity();
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.onBackPressed();
                    }
                } else {
                    AppUtils.dismissProgress();
                    activity.sessionManager.clearSession();
                }
            }

            @Override
            public void onFailure(final Call<UserDataResponse> call, final Throwable t) {
                activity.sessionManager.clearSession();
                Logger.logError("REGISTER_FRAGMENT", t);
                AppUtils.dismissProgress();
            }
        });

    }

    /**
     * Does nothing when the list is empty or the same country code is already selected; choosing
     * the current country again keeps the typed phone number. A new country clears the phone
     * number and any referral code, and unlocks the referral field, since the referral check is
     * tied to the country code.
     */
    private void selectCountry(final Country country) {
        if (!countries.isEmpty()
                && (selectedCountry == null || !TextUtils.equals(selectedCountry.getCode(), country.getCode()))) {
            selectedCountry = country;
            countryInput.setText(selectedCountry.getName());
            mobileInput.getText().clear();
            countryInput.setError(null);
            referralCodeInput.setEnabled(true);
            referralCodeInput.getText().clear();
            successIcon.setVisibility(View.GONE);
        }
    }


    /**
     * On API 24 and above, the file is exposed through a FileProvider whose authority is the
     * package name, and the camera app gets read and write grants. Older versions use a plain file
     * URI. Request code 2 sends the result to cropCurrentImage.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File photo = photoFileCreator.createImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName(), photo);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(photo);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 2);
    }


    /**
     * When the address field is hidden, the mobile field's keyboard action changes to Done.
     */
    private void setAddressVisible(boolean isVisible) {
        if (isVisible) {
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            mobileInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Starting the cropper with this fragment delivers its result to this fragment's
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startImageCrop(final Uri imageUri) {
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).start(activity, this);
    }

    /**
     * On API 33 and above the media permission is READ_MEDIA_IMAGES, otherwise
     * READ_EXTERNAL_STORAGE. Camera always comes first in the request array, which
     * handlePermissionResults relies on.
     */
    public void checkImagePermissions() {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageSourceDialog();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES},
                    3);
        }
    }

    /**
     * Checks the fields in a fixed order, and the first failure wins: it sets that field's error
     * and focus, and later fields are not marked. For example, a blank merchant name plus a bad
     * email flags only the merchant name. An unchecked terms box shows a toast only. The method
     * returns true exactly when no error message was set.
     */
    protected boolean validateForm() {
        String errorMsg = null;
        View focusView = null;
        // Both validators run every time, even when an earlier field has already failed.
        final Validator emailValidator = InputUtil.validateEmail(activity, emailInput.getText().toString().trim());
        final Validator passwordValidator = InputUtil.validatePassword(activity, passwordInput.getText().toString().trim());

        if (TextUtils.isEmpty(merchantNameInput.getText().toString().trim())) {
            errorMsg = activity.getString(R.string.msg_please_enter_valid_name);
            merchantNameInput.setError(errorMsg);
            focusView = merchantNameInput;
            focusView.requestFocus();
        } else if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
            errorMsg = activity.getString(R.string.msg_please_enter_valid_name);
            firstNameInput.setError(errorMsg);
            focusView = firstNameInput;
            focusView.requestFocus();
        } else if (TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
            errorMsg = activity.getString(R.string.msg_please_enter_valid_name);
            lastNameInput.setError(errorMsg);
            focusView = lastNameInput;
            focusView.requestFocus();
        } else if (!emailValidator.isValid()) {
            errorMsg = emailValidator.getErrorMsg();
            emailInput.setError(errorMsg);
            focusView = emailInput;
            focusView.requestFocus();
        } else  if (TextUtils.isEmpty(nationalNumberInput.getText().toString().trim())) {
            errorMsg = activity.getString(R.string.msg_please_enter_valid_national_number);
            nationalNumberInput.setError(errorMsg);
            focusView = nationalNumberInput;
            focusView.requestFocus();
        } else if (passwordInput.getVisibility() == View.VISIBLE && !passwordValidator.isValid()) {
            errorMsg = passwordValidator.getErrorMsg();
            passwordInput.setError(errorMsg, null);
            focusView = passwordInput;
            focusView.requestFocus();
        } else if (confirmPasswordInput.getVisibility() == View.VISIBLE
                && !confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())) {
            errorMsg = activity.getString(R.string.msg_incorrect_confirm_password);
            confirmPasswordInput.setError(errorMsg, null);
            focusView = confirmPasswordInput;
            focusView.requestFocus();
        } else if (selectedCountry == null) {
            errorMsg = activity.getString(R.string.msg_please_select_country);
            countryInput.setError(errorMsg);
            focusView = countryInput;
            focusView.requestFocus();
        } else if (InputUtil.isInvalidPhoneNumber(activity, mobileInput.getText().toString())) {
            errorMsg = InputUtil.getPhoneNumberError(activity);
            mobileInput.setError(errorMsg);
            focusView = mobileInput;
            focusView.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            errorMsg = getResources().getString(R.string.msg_plz_accept_tc);
            AppUtils.showToast(errorMsg, activity);
        }
        return TextUtils.isEmpty(errorMsg);
    }


    /**
     * Each choice starts its own intent and closes the dialog. The camera result comes back as
     * request 2 and the gallery result as request 1.
     */
    public void showImageSourceDialog() {
        new ChoosePictureDialog(activity, activity.getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClick() {
                launchCamera();
                dismiss();
            }

            @Override
            public void onGalleryClick() {
                openGalleryPicker();
                dismiss();
            }
        }.show();

    }


    /**
     * A non-empty email is filled in, locked and marked verified in the session. The password
     * views are hidden so validateForm skips the password rule, and socialId is stored for
     * submitRegistration. A non-null image URI is downloaded as a bitmap and saved to a local JPEG
     * so it can be uploaded like a picked photo.
     */
    public void prefillSocialProfile(final String email, final String socialId, final String firstName,
                                     final String lastName, final Uri imageUri) {
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setEnabled(false);
            emailInput.setFocusableInTouchMode(false);
            activity.sessionManager.setEmailVerified(true);

        }

        this.socialId = socialId;
        firstNameInput.setText(firstName);
        lastNameInput.setText(lastName);
        this.imageUri = imageUri;

        passwordInput.setVisibility(View.GONE);
        retypePasswordInput.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        retypePasswordLayout.setVisibility(View.GONE);
        if (this.imageUri != null) {
            AppUtils.showProgress(activity,false);
            GlideApp.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(this.imageUri.toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.man_user)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Logger.logError(getClass().getSimpleName(), e);
                            AppUtils.showToast(e.getMessage(), activity);
                            AppUtils.dismissProgress();
                            // Returning true stops Glide from handling the failure itself, so the
                            // toast and the dismissed progress are the only reaction.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning true below means Glide does not hand the bitmap to the
                            // target, so the image is set on the view here, after it has been
                            // saved to get an upload path.
                            RegisterFragment.this.imagePath = saveBitmapAsJpeg(resource).getPath();
                            profileImage.setImageBitmap(resource);
                            AppUtils.dismissProgress();
                            return true;
                        }
                    }).into(profileImage);

        }
    }


    /**
     * Runs after onCreateView, so every view field is bound. countries is reset before
     * fetchCountries, so the picker and selectCountry see an empty list rather than null until the
     * server answers.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAddressVisible(activity.sessionManager.isAddressVisible());
        setSocialLoginVisible(activity.sessionManager.isSocialLoginVisible());
        photoFileCreator = new ImageLoader(activity);
        referralApplyView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        countryInput.setOnClickListener(this);
        profileImageSelect.setOnClickListener(this);
        // Builds HTML text with two links whose URLs come from the session. LinkMovementMethod on
        // the next line makes them clickable.
        policyView.setText(AppUtils.fromHtml(activity.getResources().getString(R.string.text_link_sign_up_privacy) + " <a href=\"" + activity.sessionManager.getTermsUrl() +
                "\" style=\"color: #0AAFF7;\">" + getResources().getString(R.string.text_t_and_c) +
                "</a> " + activity.getResources().getString(R.string.text_and) + " <a href=\"" + activity.sessionManager.getPolicyUrl() + "\">" + getResources().getString(R.string.text_policy) + "</a>"));
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        countries = new ArrayList<>();
        fetchCountries();
        referralCard.setVisibility(activity.sessionManager.isReferralEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only RESULT_OK results go through, except cropper results, which always go through so
     * handleCropResult can show crop errors. Request 1 is the gallery and request 2 the camera.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            switch (requestCode) {
                case 1:
                    handleGalleryResult(data);
                    break;
                case 2:
                    cropCurrentImage();
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int itemId = v.getId();
        if (itemId == R.id.btnRegister) {
            requestVerificationOtp();
        } else if (itemId == R.id.ivRegisterProfileImageSelect) {
            checkImagePermissions();
        } else if (itemId == R.id.etSelectCountry) {
            if (countries != null) {
                showCountryPicker();

            }
        } else if (itemId == R.id.tvReferralApply) {
            // A blank or whitespace-only code gets a toast. A code entered before any country is
            // selected gets a different toast, since the check needs the country code.
            if (TextUtils.isEmpty(referralCodeInput.getText().toString().trim()))
                AppUtils.showToast(activity.getResources().getString(R.string.msg_plz_enter_valid_referral), activity);
            else if (selectedCountry != null) {
                applyReferralCode();
            } else {
                AppUtils.showToast(activity.getResources().getString(R.string.msg_select_your_country_first), activity);
            }
        } else if (itemId == R.id.btnLoginNow) {
            activity.showLoginScreen(true);
        }

    }

    /**
     * The host must be LoginActivity; the cast throws a ClassCastException for any other host.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LoginActivity) getActivity();

    }

    /**
     * Binds every view field that later callbacks use, configures the mobile input through
     * InputUtil and lets the activity wire its social login buttons into this layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_register, container,
                false);
        profileImage = rootView.findViewById(R.id.ivRegisterProfileImage);
        profileImageSelect = rootView.findViewById(R.id.ivRegisterProfileImageSelect);
        merchantNameInput = rootView.findViewById(R.id.etRegisterMerchantName);
        lastNameInput = rootView.findViewById(R.id.etRegisterLastName);
        emailInput = rootView.findViewById(R.id.etRegisterEmail);
        passwordInput = rootView.findViewById(R.id.etRegisterPassword);
        passwordToggle = rootView.findViewById(R.id.ivEyetoggle);
        confirmPasswordToggle = rootView.findViewById(R.id.ivEyetoggleConfirm);
        confirmPasswordInput = rootView.findViewById(R.id.etRegisterConfirmPassword);
        firstNameInput = rootView.findViewById(R.id.etRegisterFirstName);
        addressInput = rootView.findViewById(R.id.etRegisterAddress);
        mobileInput = rootView.findViewById(R.id.etRegisterMobileNumber);
        InputUtil.setupPhoneInput(activity,mobileInput);
        countryInput = rootView.findViewById(R.id.etSelectCountry);
        cityInput = rootView.findViewById(R.id.etSelectCity);
        nationalNumberInput = rootView.findViewById(R.id.etRegisterNationalNumber);
        countryCodePicker = rootView.findViewById(R.id.etSelectCountryPhCode);
        registerButton = rootView.findViewById(R.id.btnRegister);
        addressLayout = rootView.findViewById(R.id.tilRegisterAddress);
        referralCodeInput = rootView.findViewById(R.id.etReferralCode);
        referralApplyView = rootView.findViewById(R.id.tvReferralApply);
        successIcon = rootView.findViewById(R.id.ivSuccess);
        retypePasswordInput = rootView.findViewById(R.id.etRegisterPasswordRetype);
        referralCard = rootView.findViewById(R.id.llReferral);
        passwordLayout = rootView.findViewById(R.id.tilPassword);
        retypePasswordLayout = rootView.findViewById(R.id.tilRetypePassword);
        socialButtonLayout = rootView.findViewById(R.id.llSocialButton);
        termsCheckBox = rootView.findViewById(R.id.cbTcPolicy);
        policyView = rootView.findViewById(R.id.tvPolicy);

        activity.initFBLogin(rootView);
        activity.initGoogleLogin(rootView);
        activity.initTwitterLogin(rootView);

        TextView tvLoginNow = rootView.findViewById(R.id.btnLoginNow);
        tvLoginNow.setOnClickListener(this);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and swapping the transformation method switches between plain
                // and masked text. The icon shows the state it has just switched to.
                passwordVisible[0] = !passwordVisible[0];
                if (passwordVisible[0]) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.eye_show);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.eye_hide);
                }
                // Move cursor to the end of the text
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });

        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above, for the confirm-password field and its own flag.
                confirmPasswordVisible[0] = !confirmPasswordVisible[0];
                if (confirmPasswordVisible[0]) {
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordToggle.setImageResource(R.drawable.eye_show);
                } else {
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordToggle.setImageResource(R.drawable.eye_hide);
                }
                // Move cursor to the end of the text
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
            }
        });

        return rootView;
    }

    /**
     * Only request code 3 is handled. An empty result array, which the platform returns when a
     * request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && requestCode == 3) {
            handlePermissionResults(grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
