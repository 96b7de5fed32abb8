/*
 * Shows the signed-in user's profile from the session and lets the user edit it, then sends the
 * changes, or an account deletion, to the backend. The toolbar icon first unlocks the fields; the
 * next tap validates them. If a verified email or phone was changed, an OTP is requested, and the
 * codes the user types are kept in fields until the profile upload. Manual-login users must then
 * re-enter their password in a dialog, while social-login users go straight to the update or
 * delete call. A new photo comes from the camera or gallery after a permission check and goes
 * through the cropper; its path becomes the image part of the multipart update.
 */
package com.selnotro.user;

import app.util.ApiConstants;
import app.util.AppColors;
import app.util.AppUtils;
import app.util.glide.GlideApp;
import app.util.ImagePathTask;
import app.util.ImageLoader;
import app.util.InputUtil;
import app.util.Logger;
import app.util.SessionManager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import app.dialog.ChoosePictureDialog;
import app.dialog.CountryCodeDialog;
import app.dialog.CustomAlertDialog;
import app.dialog.VerificationDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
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

import data.LocalDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import api.ApiClient;
import app.parser.ResponseChecker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import social.SocialSignIn;

public class ProfileActivity extends BaseActivity {
    private CustomFontEditTextView firstNameField, mobileNumberField, lastNameField, emailField, addressField, newPasswordField, confirmPasswordField, countryField;
    private CountryCodePicker countryCodePicker;
    private ImageView profileImage, profileImageSelect;
    /**
     * Shared by the camera, gallery and crop steps: openCamera sets it before launching the
     * camera, handleGalleryResult sets it from the picked content, and handleCropResult replaces
     * it with the cropped result that showProfileImage displays.
     */
    private Uri imageUri;
    private ScrollView scrollView;
    /**
     * Holds the path of the cropped image. When it is non-empty, updateProfile attaches it as the
     * "image_url" part; when it is null or empty, no image part is sent.
     */
    private String imagePath;
    private LinearLayout changePasswordLayout;
    private TextInputLayout addressLayout;
    /**
     * Set only through selectCountry, either from the country list loaded at start or from the
     * picker. saveProfile and updateProfile read its calling code, code and currencies, so they
     * rely on one of those paths having run.
     */
    private Country selectedCountry;
    /**
     * Created in onCreate. openCamera calls it to make the file the camera writes into, so it must
     * exist before the image source dialog can be used.
     */
    private ImageLoader photoFileHelper;
    private CustomFontTextView changePasswordText;
    /**
     * Stays null until loadCountries succeeds. onClick opens the picker only when this list is
     * non-null.
     */
    private ArrayList<Country> countries;
    private VerificationDialog verifyAccountDialog;
    /**
     * password is filled by the confirm-password dialog and sent by deleteAccount. The two OTP
     * strings start empty, so updateProfile sends empty codes when nothing needed verification.
     */
    private String password, emailOtp = "", smsOtp = "";
    private CustomAlertDialog deleteAccountDialog, cameraPermissionDialog;
    private TextView deleteAccountText;
    private VerificationDialog verifyDetailDialog;
    private CountryCodeDialog countriesDialog;

    private boolean isEmailChanged() {
        return sessionManager.isEmailVerified() && !TextUtils.equals(emailField.getText().toString(), sessionManager.getEmail());
    }

    /**
     * Same rule as isEmailChanged, applied to the phone: the typed number must differ from the
     * stored one and the stored number must be verified.
     */
    private boolean isPhoneChanged() {
        return sessionManager.isPhoneVerified() && !TextUtils.equals(mobileNumberField.getText().toString(), sessionManager.getPhoneNumber());
    }

    // 0: nothing to verify, 1: phone, 2: email, 3: email and phone
    private int getVerificationType() {
        // Both changes are tested first, so the combined case 3 is not hidden by the single-field
        // branches below. The result is recomputed from the live field text on every call, so
        // callers that run later see the fields as they are at that moment.
        if (isEmailChanged() && isPhoneChanged()) {
            return 3;
        } else if (isPhoneChanged()) {
            return 1;
        } else if (isEmailChanged()) {
            return 2;
        }
        return 0;
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 sends the picked content back to onActivityResult, which hands it to
        // handleGalleryResult.
        startActivityForResult(intent, 1);
    }

    private void dismissDeleteAccountDialog() {
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            deleteAccountDialog.dismiss();
            // The reference is cleared after dismissing, so showDeleteAccountDialog builds a fresh
            // dialog next time.
            deleteAccountDialog = null;
        }
    }

    private void dismissCameraPermissionDialog() {
        if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.dismiss();
            cameraPermissionDialog = null;
        }
    }

    /**
     * Runs after the password step in confirmProfileUpdate, so password holds what the user typed;
     * for social-login users nothing sets it on that path.
     */
    private void deleteAccount() {
        AppUtils.showProgress(this, false);
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("server_token", sessionManager.getServerToken());
        requestParams.put("user_id", sessionManager.getUserId());
        requestParams.put("social_id", sessionManager.getSocialId());
        requestParams.put("password", password);
        ApiClient.getClient().create(ApiInterface.class).deleteAccount(requestParams).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                if (ResponseChecker.getInstance().isSuccessful(response)) {
                    if (response.body() != null) {
                        // On success, the local state is wiped in this order: the server token is
                        // overwritten with a random string, the session is cleared, the user is
                        // signed out of social sign-in, the local database and the current booking
                        // are cleared, and the login screen opens.
                        if (response.body().isSuccess()) {
                            sessionManager.setServerToken(AppUtils.randomString());
                            sessionManager.clearSession();
                            SocialSignIn.signOut();
                            LocalDatabase.getInstance(ProfileActivity.this).clearAll();
                            currentBooking.clearCurrentBookingModel();
                            openLoginScreen();
                        } else {
                            AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), ProfileActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable throwable) {
                Logger.logError(TAG, throwable);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * The same toolbar tap has two roles. While the fields are read-only, it only unlocks them and
     * swaps the icon to save. Once the fields are editable, it validates them and either goes
     * straight to the password or upload step, or first requests an OTP for each changed verified
     * contact.
     */
    private void saveProfile() {
        if (!firstNameField.isEnabled()) {
            setFieldsEnabled(true);
            setToolbarRightIcon3(R.drawable.ic_save, this);
        } else {
            if (validateInputs()) {
                HashMap<String, Object> requestParams = new HashMap<>();
                requestParams.put("id", sessionManager.getUserId());
                // The value "7" is sent as the OTP request type. The id, email and phone keys that
                // follow tell the backend which codes to send.
                requestParams.put("type", String.valueOf(7));
                switch (getVerificationType()) {
                    // Nothing verified was changed, so no OTP is needed; the return skips
                    // requestOtp below.
                    case 0:
                        confirmProfileUpdate(false);
                        return;

                    case 1:
                        requestParams.put("phone", mobileNumberField.getText().toString());
                        // The calling code comes from selectedCountry, which must already be set
                        // from loadCountries or the picker.
                        requestParams.put("country_phone_code", selectedCountry.getCallingCode());
                        break;

                    case 2:
                        requestParams.put("email", emailField.getText().toString());
                        break;

                    case 3:
                        requestParams.put("email", emailField.getText().toString());
                        requestParams.put("phone", mobileNumberField.getText().toString());
                        requestParams.put("country_phone_code", selectedCountry.getCallingCode());
                        break;
                }
                requestOtp(requestParams);
            }
        }
    }

    /**
     * Called once from onCreate. The call is asynchronous, so the picker and selectedCountry stay
     * unset until it returns.
     */
    private void loadCountries() {
        ApiClient.getClient().create(ApiInterface.class).getCountries().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        countries = response.body().getCountries();
                        // The saved country is found by matching both the calling code and the
                        // country code, because several countries share one calling code; "+1",
                        // for example, covers more than one country. The loop stops at the first
                        // country that matches both.
                        for (Country country : countries) {
                            if (TextUtils.equals(sessionManager.getCountryPhoneCode(), country.getCallingCode())) {
                                if (TextUtils.equals(sessionManager.getCountryCode(), country.getCode())) {
                                    selectCountry(country);
                                    break;
                                }
                            }
                        }
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), ProfileActivity.this);
                    }
                } else {
                    AppUtils.showHttpError(response.code(), ProfileActivity.this);
                }
            }

            @Override
            public void onFailure(Call<CountriesResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * requestParams is kept by the dialog opened on success, so that the resend button can repeat
     * this same request.
     */
    private void requestOtp(final HashMap<String, Object> requestParams) {
        AppUtils.showProgress(this, false);
        ApiClient.getClient().create(ApiInterface.class).getOtpVerify(requestParams).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                AppUtils.dismissProgress();
                if (responseChecker.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // The verification type is computed again here rather than passed in. Case
                        // 3 shows both inputs, email in the first and phone in the second; cases 1
                        // and 2 pass an empty first hint, show only the second input and give it
                        // the phone or email hint.
                        switch (getVerificationType()) {
                            case 1:
                                showOtpDialog(requestParams, "", getResources().getString(R.string.text_phone_otp), false);
                                break;

                            case 2:
                                showOtpDialog(requestParams, "", getResources().getString(R.string.text_email_otp), false);
                                break;

                            case 3:
                                showOtpDialog(requestParams, getResources().getString(R.string.text_email_otp), getResources().getString(R.string.text_phone_otp), true);
                                break;

                            default:
                                break;
                        }
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), ProfileActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable throwable) {
                Logger.logError("REGISTER_FRAGMENT", throwable);
                AppUtils.dismissProgress();
            }
        });
    }

    /**
     * grantResults follows the order of the array passed to requestPermissions: index 0 is the
     * camera and index 1 is the storage or media-images permission. When a permission is denied
     * and the system still allows a rationale, the retry dialog is shown; otherwise any open retry
     * dialog is closed. The image source dialog opens only when neither entry is denied.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            } else {
                dismissCameraPermissionDialog();
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            String storagePermission;
            // From Android 13 (TIRAMISU), image access is requested as READ_MEDIA_IMAGES instead
            // of READ_EXTERNAL_STORAGE, matching the array built in checkCameraPermission and in
            // the retry dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                storagePermission = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission)) {
                showCameraPermissionDialog();
            } else {
                dismissCameraPermissionDialog();
            }
        } else {
            showImageSourceDialog();
        }
    }

    private void handleCropResult(int resultCode, Intent data) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        // A result that is neither OK nor the cropper's error code, such as a cancelled crop,
        // leaves imageUri and imagePath unchanged.
        if (resultCode == RESULT_OK) {
            imageUri = result.getUri();
            // imagePath first takes the raw path of the cropped URI. ImagePathTask then runs on
            // it, and its listener, showProfileImage, replaces imagePath with the path the task
            // returns.
            imagePath = imageUri.getPath();
            new ImagePathTask(this).setListener(this::showProfileImage).execute(imagePath);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            AppUtils.showToast(result.getError().getMessage(), this);
        }
    }

    private void showProfileImage(String path) {
        imagePath = path;
        // The preview loads from imageUri, the cropped URI, while the upload uses the path in
        // imagePath.
        GlideApp.with(this).load(imageUri).into(profileImage);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void cropCurrentImage() {
        startCrop(imageUri);
    }

    private void handleGalleryResult(Intent data) {
        if (data != null) {
            imageUri = data.getData();
            // A null data intent, for example when the picker returns nothing, leaves everything
            // unchanged.
            startCrop(imageUri);
        }
    }

    private void showCameraPermissionDialog() {
        if (cameraPermissionDialog == null || !cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog = new CustomAlertDialog(this, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_reason_for_camera_permission),
                    getString(R.string.text_re_try)) {
                @Override
                public void onLeftClick() {
                    dismissCameraPermissionDialog();
                }

                @Override
                public void onRightClick() {
                    // Asks again for the same two permissions under request code 3, so the answer
                    // comes back through onRequestPermissionsResult and handlePermissionResult.
                    ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES}, 3);
                    dismissCameraPermissionDialog();
                }
            };
            cameraPermissionDialog.show();
        }
    }

    private void showCountryPicker() {
        if (countriesDialog == null || !countriesDialog.isShowing()) {
            // Opened only when countries is non-null, because onClick checks it. Picking a country
            // updates the selection, hides the keyboard and closes the dialog.
            countriesDialog = new CountryCodeDialog(this, countries) {
                @Override
                public void onCountrySelected(Country country) {
                    selectCountry(country);
                    AppUtils.hideKeyboard(ProfileActivity.this);
                    dismiss();
                }
            };
            countriesDialog.show();
        }
    }

    private void showDeleteAccountDialog() {
        // The isFinishing check keeps a dialog from being shown on an activity that is closing.
        // The isShowing check prevents a second copy when the delete link is tapped again.
        if (!isFinishing() && (deleteAccountDialog == null || !deleteAccountDialog.isShowing())) {
            deleteAccountDialog = new CustomAlertDialog(this, getString(R.string.text_delete_account), getString(R.string.msg_are_you_sure_delete_account), getString(R.string.text_yes)) {
                @Override
                public void onLeftClick() {
                    dismissDeleteAccountDialog();
                }

                @Override
                public void onRightClick() {
                    dismissDeleteAccountDialog();
                    // Deletion reuses the password confirmation step with the delete flag, so
                    // manual-login users must enter their password before deleteAccount runs.
                    confirmProfileUpdate(true);
                }
            };
            deleteAccountDialog.show();
        }
    }

    /**
     * hint1 and hint2 label the first and second inputs, and isSecondInputVisible decides whether
     * both are shown. Both inputs accept numbers only.
     */
    private void showOtpDialog(final HashMap<String, Object> requestParams, String hint1, String hint2, boolean isSecondInputVisible) {
        if (verifyDetailDialog == null || !verifyDetailDialog.isShowing()) {
            verifyDetailDialog = new VerificationDialog(this, getResources().getString(R.string.text_verify_detail),
                    getResources().getString(R.string.msg_verify_detail), getResources().getString(R.string.text_ok), hint1, hint2, isSecondInputVisible, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER, true) {
                @Override
                public void onLeftClick() {
                    dismiss();
                }

                @Override
                public void onVerifyClick(CustomFontEditTextView etFirst, CustomFontEditTextView etSecond) {
                    // The typed codes go with the profile update; the backend checks them.
                    switch (getVerificationType()) {
                        case 1:
                            // With only one input shown, the code is read from etSecond, the input
                            // that carries the phone or email hint passed in as hint2.
                            smsOtp = etSecond.getText().toString();
                            dismiss();
                            confirmProfileUpdate(false);
                            break;

                        case 2:
                            emailOtp = etSecond.getText().toString();
                            dismiss();
                            confirmProfileUpdate(false);
                            break;

                        case 3:
                            emailOtp = etFirst.getText().toString();
                            smsOtp = etSecond.getText().toString();
                            dismiss();
                            confirmProfileUpdate(false);
                            break;
                    }
                }

                @Override
                public void onResendClick() {
                    // Repeats the OTP request with the same parameters captured when the dialog
                    // was created.
                    requestOtp(requestParams);
                }
            };
            verifyDetailDialog.show();
        }
    }

    /**
     * Manual-login users, who have an empty social id, must pass a password dialog first;
     * social-login users go straight to the delete or update call. The same flag routes both
     * paths: true deletes the account, false updates the profile.
     */
    private void confirmProfileUpdate(final boolean isAccountDelete) {
        if (TextUtils.isEmpty(sessionManager.getSocialId())) {
            if (verifyAccountDialog == null || !verifyAccountDialog.isShowing()) {
                verifyAccountDialog = new VerificationDialog(ProfileActivity.this, getResources().getString(R.string.text_verify_account),
                        getResources().getString(R.string.msg_enter_password_which_used_in_register), getResources().getString(R.string.text_ok), "", getResources().getString(R.string.text_password),
                        false, InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_PASSWORD, false) {
                    @Override
                    public void onLeftClick() {
                        dismiss();
                    }

                    @Override
                    public void onVerifyClick(CustomFontEditTextView etFirst, CustomFontEditTextView etSecond) {
                        //it contains the old password for current user which is in editText
                        if (etSecond.getText().toString().isEmpty()) {
                            etSecond.setError(getString(R.string.msg_enter_password));
                        } else if (etSecond.getText().toString().trim().length() < 6) {
                            etSecond.setError(getString(R.string.msg_please_enter_valid_password));
                        } else {
                            password = etSecond.getText().toString();
                            dismiss();
                            if (isAccountDelete) {
                                deleteAccount();
                            } else {
                                // The typed password is passed on as old_password, which
                                // updateProfile sends alongside any new password from the
                                // change-password fields.
                                updateProfile(etSecond.getText().toString());
                            }
                        }
                    }

                    @Override
                    public void onResendClick() {
                    }
                };
                verifyAccountDialog.show();
            }
        } else {
            if (isAccountDelete) {
                deleteAccount();
            } else {
                // Social-login users have no password step, so an empty old password is passed;
                // updateProfile replaces the password values with empty strings for social users
                // anyway.
                updateProfile("");
            }
        }
    }

    private void selectCountry(Country country) {
        // Nothing happens until countries holds at least one entry. Picking the country that is
        // already selected, judged by its code, leaves the field text unchanged.
        if (!countries.isEmpty()) {
            if (selectedCountry == null || !TextUtils.equals(selectedCountry.getCode(), country.getCode())) {
                selectedCountry = country;
                countryField.setText(country.getName());
            }
        }
    }

    /**
     * Toggles editing and touch focus together, so locked fields can neither be typed into nor
     * focused. The email field stays locked for social-login users even in edit mode. The photo
     * button gets its click listener only while editing.
     */
    private void setFieldsEnabled(boolean isEnable) {
        firstNameField.setEnabled(isEnable);
        mobileNumberField.setEnabled(isEnable);
        lastNameField.setEnabled(isEnable);
        addressField.setEnabled(isEnable);
        newPasswordField.setEnabled(isEnable);
        confirmPasswordField.setEnabled(isEnable);
        changePasswordText.setEnabled(isEnable);
        countryField.setEnabled(isEnable);

        firstNameField.setFocusableInTouchMode(isEnable);
        mobileNumberField.setFocusableInTouchMode(isEnable);
        lastNameField.setFocusableInTouchMode(isEnable);
        addressField.setFocusableInTouchMode(isEnable);
        newPasswordField.setFocusableInTouchMode(isEnable);
        confirmPasswordField.setFocusableInTouchMode(isEnable);
        changePasswordText.setFocusableInTouchMode(isEnable);
        countryField.setFocusableInTouchMode(isEnable);

        if (TextUtils.isEmpty(sessionManager.getSocialId())) {
            emailField.setEnabled(isEnable);
            emailField.setFocusableInTouchMode(isEnable);
        } else {
            emailField.setEnabled(false);
            emailField.setFocusableInTouchMode(false);
        }

        if (isEnable) {
            profileImageSelect.setOnClickListener(this);
        } else {
            profileImageSelect.setOnClickListener(null);
        }
    }

    private void populateFields() {
        firstNameField.setText(sessionManager.getFirstName());
        mobileNumberField.setText(sessionManager.getPhoneNumber());
        lastNameField.setText(sessionManager.getLastName());
        addressField.setText(sessionManager.getAddress());
        emailField.setText(sessionManager.getEmail());
        countryCodePicker.setAutoDetectedCountry(true);
        // The stored profile image is a path joined to BASE_IMAGE_URL. The default user drawable
        // is shown while loading and whenever loading fails.
        GlideApp.with(this).load(ApiConstants.BASE_IMAGE_URL + sessionManager.getProfileImage()).dontAnimate().placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.man_user, null)).error(ResourcesCompat.getDrawable(getResources(), R.drawable.man_user, null)).into(profileImage);
    }

    /**
     * Static and package-visible, so it can be called with any Activity. The shared text is the
     * app name, a line break, the referral message, a space and the session's referral code, sent
     * through a chooser.
     */
    static void shareReferralCode(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + activity.getString(R.string.msg_use_referral_code) + " " + SessionManager.getInstance(activity).getReferralCode());
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.msg_share_referral)));
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = photoFileHelper.createImageFile();
        // From Android 7 (N) onward, the camera gets a FileProvider content URI, with the package
        // name as the authority, plus read and write grants. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, this.getPackageName(), photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 returns to onActivityResult, which crops imageUri, the file the camera
        // was told to write into.
        startActivityForResult(intent, 2);
    }

    private void updateProfile(String oldPassword) {
        // Every value is wrapped as a request body, because the call is multipart with an optional
        // image part.
        HashMap requestParams = new HashMap<>();
        requestParams.put("server_token", ApiClient.createRequestBody(sessionManager.getServerToken()));
        requestParams.put("user_id", ApiClient.createRequestBody(sessionManager.getUserId()));
        requestParams.put("first_name", ApiClient.createRequestBody(firstNameField.getText().toString()));
        requestParams.put("last_name", ApiClient.createRequestBody(lastNameField.getText().toString()));
        requestParams.put("phone", ApiClient.createRequestBody(mobileNumberField.getText().toString()));
        requestParams.put("address", ApiClient.createRequestBody(addressField.getText().toString()));
        requestParams.put("email", ApiClient.createRequestBody(emailField.getText().toString()));
        requestParams.put("is_phone_number_verified", ApiClient.createRequestBody(sessionManager.isPhoneVerified()));
        requestParams.put("is_email_verified", ApiClient.createRequestBody(sessionManager.isEmailVerified()));
        // The OTP codes are empty unless the verification dialog filled them, and the backend
        // checks them against the changed email or phone.
        requestParams.put("otp_for_email", ApiClient.createRequestBody(emailOtp));
        requestParams.put("otp_for_sms", ApiClient.createRequestBody(smsOtp));
        String loginBy;
        // Manual-login users send their old and new passwords with an empty social id and login_by
        // "manual". Social-login users send empty passwords, their social id and login_by
        // "social".
        if (TextUtils.isEmpty(sessionManager.getSocialId())) {
            requestParams.put("old_password", ApiClient.createRequestBody(oldPassword));
            requestParams.put("new_password", ApiClient.createRequestBody(newPasswordField.getText().toString()));
            requestParams.put("social_id", ApiClient.createRequestBody(""));
            loginBy = "manual";
        } else {
            requestParams.put("old_password", ApiClient.createRequestBody(""));
            requestParams.put("new_password", ApiClient.createRequestBody(""));
            requestParams.put("social_id", ApiClient.createRequestBody(sessionManager.getSocialId()));
            loginBy = "social";
        }
        requestParams.put("login_by", ApiClient.createRequestBody(loginBy));
        requestParams.put("country_phone_code", ApiClient.createRequestBody(selectedCountry.getCallingCode()));
        requestParams.put("country_code", ApiClient.createRequestBody(selectedCountry.getCode()));
        requestParams.put("currency", ApiClient.createRequestBody(selectedCountry.getCurrencies()));
        // country_name is taken from the field text rather than from selectedCountry. The two
        // agree whenever selectCountry set the field.
        requestParams.put("country_name", ApiClient.createRequestBody(countryField.getText()));
        AppUtils.showProgress(this, false);
        // The image part is added only when imagePath is non-empty; otherwise null is passed and
        // only the text fields are sent.
        ApiClient.getClient().create(ApiInterface.class).updateProfile(TextUtils.isEmpty(imagePath) ? null : ApiClient.createImagePart(this, imagePath, "image_url"), requestParams).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                // When parseUserData accepts the response, the status message is shown and the
                // screen closes. An HTTP-level failure shows the HTTP error code instead.
                if (responseChecker.parseUserData(response)) {
                    AppUtils.showMessage(response.body().getStatusPhrase(), ProfileActivity.this);
                    onBackPressed();
                } else if (!responseChecker.isSuccessful(response)) {
                    AppUtils.showHttpError(response.code(), ProfileActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable throwable) {
                Logger.logError("PROFILE_ACTIVITY", throwable);
                AppUtils.dismissProgress();
            }
        });
    }

    private void setAddressLayoutVisible(boolean isVisible) {
        addressLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setChangePasswordVisible() {
        // The change-password link is shown only to manual-login users. validateInputs uses its
        // visibility to decide whether the confirm-password check applies.
        changePasswordText.setVisibility(TextUtils.isEmpty(sessionManager.getSocialId()) ? TextView.VISIBLE : TextView.GONE);
    }

    public void startCrop(Uri imageUri) {
        // The cropper returns to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE, where
        // handleCropResult picks up the cropped image.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    public void checkCameraPermission() {
        // If the camera and image-read permissions are both already granted, the source dialog
        // opens at once. Otherwise both are requested under code 3, and handlePermissionResult
        // continues from there.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageSourceDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES}, 3);
        }
    }

    protected void bindViews() {
        firstNameField = findViewById(R.id.etProfileFirstName);
        lastNameField = findViewById(R.id.etProfileLastName);
        emailField = findViewById(R.id.etProfileEmail);
        addressField = findViewById(R.id.etProfileAddress);
        mobileNumberField = findViewById(R.id.etProfileMobileNumber);
        // The phone field gets the input setup from InputUtil, whose isInvalidPhoneNumber check
        // later decides whether validateInputs accepts the number.
        InputUtil.setupPhoneInput(this, mobileNumberField);
        profileImage = findViewById(R.id.ivProfileImage);
        profileImageSelect = findViewById(R.id.ivProfileImageSelect);
        profileImageSelect.setImageDrawable(AppUtils.createIconDrawable(this, R.drawable.ic_photo_camera));
        newPasswordField = findViewById(R.id.etNewPassword);
        confirmPasswordField = findViewById(R.id.etConfirmPassword);
        addressLayout = findViewById(R.id.tilProfileAddress);
        changePasswordLayout = findViewById(R.id.llChangePassword);
        changePasswordText = findViewById(R.id.tvChangePassword);
        countryField = findViewById(R.id.etSelectCountry);
        countryCodePicker = findViewById(R.id.etSelectCountryPhCode);
        scrollView = findViewById(R.id.scrollView);
        deleteAccountText = findViewById(R.id.tvDeleteAccount);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: first name, last name, country,
     * phone, new password, confirm password, then email. That field gets the error and the focus.
     * The method returns true only when no check failed, because msg stays null only then.
     */
    protected boolean validateInputs() {
        String firstName, lastName, phone, newPassword;
        View focusView = null;
        String msg = null;
        Validator emailValidator = InputUtil.validateEmail(this, emailField.getText().toString().trim());
        Validator passwordValidator = InputUtil.validatePassword(this, newPasswordField.getText().toString().trim());
        firstName = firstNameField.getText().toString().trim();
        lastName = lastNameField.getText().toString().trim();
        phone = mobileNumberField.getText().toString();
        newPassword = newPasswordField.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            msg = getResources().getString(R.string.msg_please_enter_valid_name);
            firstNameField.setError(msg);
            focusView = firstNameField;
        } else if (TextUtils.isEmpty(lastName)) {
            msg = getResources().getString(R.string.msg_please_enter_valid_name);
            lastNameField.setError(msg);
            focusView = lastNameField;
        } else if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
            msg = getResources().getString(R.string.msg_please_select_country);
            countryField.setError(msg);
            focusView = countryField;
        } else if (InputUtil.isInvalidPhoneNumber(this, phone)) {
            msg = InputUtil.getPhoneNumberError(this);
            mobileNumberField.setError(msg);
            focusView = mobileNumberField;
        } else if (!TextUtils.isEmpty(newPassword) && !passwordValidator.isValid()) {
            msg = passwordValidator.getErrorMsg();
            newPasswordField.setError(msg);
            focusView = newPasswordField;
        } else if (changePasswordText.getVisibility() == View.VISIBLE && !newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            msg = getString(R.string.msg_incorrect_confirm_password);
            confirmPasswordField.setError(msg);
            focusView = confirmPasswordField;
        } else if (!emailValidator.isValid()) {
            msg = emailValidator.getErrorMsg();
            emailField.setError(msg);
            focusView = emailField;
        }

        if (focusView != null) {
            focusView.requestFocus();
        }

        return TextUtils.isEmpty(msg);
    }

    @Override
    protected void onBackNavigation() {
        AppUtils.hideKeyboard(this);
        onBackPressed();
    }

    public void showImageSourceDialog() {
        // Camera and gallery each start their own activity for a result before the dialog closes.
        new ChoosePictureDialog(this, getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClick() {
                openCamera();
                dismiss();
            }

            @Override
            public void onGalleryClick() {
                openGallery();
                dismiss();
            }
        }.show();
    }

    protected void setClickListeners() {
        changePasswordText.setOnClickListener(this);
        countryField.setOnClickListener(this);
        deleteAccountText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropper's results pass even when they are not OK, so handleCropResult can report a
        // crop error. Camera and gallery results are handled only when they come back OK.
        if (resultCode == Activity.RESULT_OK || requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            switch (requestCode) {
                case 2:
                    cropCurrentImage();
                    break;

                case 1:
                    handleGalleryResult(data);
                    break;

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Adds a slide-out animation to every back navigation, including the close after a
        // successful update.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // Every click handler on this screen is routed through this one method by view id. The
        // photo-select case works only while editing, because setFieldsEnabled attaches its
        // listener only then.
        int id = view.getId();
        if (id == R.id.ivProfileImageSelect) {
            checkCameraPermission();
        } else if (id == R.id.etSelectCountry) {
            if (countries != null) {
                showCountryPicker();
            }
        } else if (id == R.id.ivToolbarRightIcon3) {
            saveProfile();
        } else if (id == R.id.tvChangePassword) {
            if (changePasswordLayout.getVisibility() == View.VISIBLE) {
                changePasswordLayout.setVisibility(View.GONE);
            } else {
                changePasswordLayout.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after the newly shown password layout is laid
                // out; otherwise the scroll view would not yet include the new height.
                scrollView.post(this::scrollToBottom);
            }
        } else if (id == R.id.cvReferral) {
            shareReferralCode(this);
        } else if (id == R.id.tvDeleteAccount) {
            showDeleteAccountDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, and bindViews must run before
        // setClickListeners, populateFields and setFieldsEnabled, all of which use the bound
        // views.
        setContentView(R.layout.activity_profile);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.account_info));
        setToolbarRightIcon3(R.drawable.ic_edit, this);
        bindViews();
        setClickListeners();
        populateFields();
        photoFileHelper = new ImageLoader(this);
        setAddressLayoutVisible(sessionManager.isAddressVisible());
        // The screen starts read-only. The toolbar edit icon set above triggers saveProfile, which
        // unlocks the fields on the first tap.
        setFieldsEnabled(false);
        loadCountries();
        setChangePasswordVisible();
        TextView tvReferralCode = findViewById(R.id.tvReferralCode);
        tvReferralCode.setText(String.format("%s %s", getString(R.string.msg_share_referral), sessionManager.getReferralCode()));
        tvReferralCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppColors.getTintedDrawable(R.drawable.ic_share_stroke, this), null, null, null);
        findViewById(R.id.cvReferral).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 3 with at least one entry reach handlePermissionResult. An
        // empty array is skipped, since the system can deliver one when a permission request is
        // interrupted.
        if (grantResults.length > 0 && requestCode == 3) {
            handlePermissionResult(grantResults);
        }
    }
}
