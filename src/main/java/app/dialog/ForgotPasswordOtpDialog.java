/*
 * Verifies a password-reset code sent to a phone number inside a non-cancelable bottom sheet.
 * Construction starts a 60-second countdown that blocks resending. The verify button checks that
 * the entry is six characters and posts it with the phone to the server; on success the sheet
 * dismisses and hands the returned id and server token to the subclass through onVerified. The
 * resend label requests a new code and restarts the countdown only after the server reports
 * success. timerRunning and resendTimer are shared by start, stop, the click guard and detach, so
 * one countdown runs at a time.
 */
package app.dialog;

import app.util.AppUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.models.responsemodels.ForgotPasswordOTPVerificationResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.util.AppColors;
import app.util.Logger;

import api.ApiClient;
import app.parser.ResponseChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ForgotPasswordOtpDialog extends BottomSheetDialog implements View.OnClickListener {

    private final String phone;
    private final CustomFontEditTextView otpInput;
    private final Context context;
    private final TextInputLayout otpLayout;
    private final TextView resendInText;
    private final TextView resendText;
    private CountDownTimer resendTimer;
    /**
     * Length of each countdown in seconds, used at construction and after each successful resend.
     */
    private final int resendSeconds = 60;
    /**
     * True from the start of a countdown until it finishes or is stopped; it blocks resend taps
     * and keeps a second timer from starting.
     */
    private boolean timerRunning = false;

    public ForgotPasswordOtpDialog(Context context, String phone) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forgot_password_otp_verification);
        this.phone = phone;
        this.context = context;
        otpInput = findViewById(R.id.etOtp);
        otpLayout = findViewById(R.id.textInputLayoutOtp);
        otpLayout.setHint(context.getString(R.string.text_phone_otp));
        resendInText = findViewById(R.id.tvResendIn);
        resendText = findViewById(R.id.tvResend);
        resendText.setOnClickListener(this);
        findViewById(R.id.btnDialogAlertLeft).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btnPositive).setOnClickListener(view -> onVerifyClick(this.context, view));
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(false);
        startResendTimer(resendSeconds);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void verifyOtp(String otp) {

        HashMap<String, Object> param = new HashMap<>();
        // The progress indicator is shown before the request and dismissed in both onResponse and
        // onFailure, so it clears whichever way the call ends.
        AppUtils.showProgress(context, false);

        param.put("type", 7);
        param.put("phone", phone);
        param.put("otp", otp);

        ApiClient.getClient().create(ApiInterface.class).verifyForgotPasswordOTP(param).enqueue(new Callback<ForgotPasswordOTPVerificationResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordOTPVerificationResponse> call, Response<ForgotPasswordOTPVerificationResponse> response) {
                AppUtils.dismissProgress();
                if (ResponseChecker.getInstance().isSuccessful(response)) {

                    if (response.body().isSuccess()) {
                        // The sheet is dismissed before onVerified runs, so a subclass can open
                        // the next step without this one still showing.
                        dismiss();
                        ForgotPasswordOTPVerificationResponse forgotPasswordOTPVerificationResponse = response.body();

                        onVerified(forgotPasswordOTPVerificationResponse.getId(), forgotPasswordOTPVerificationResponse.getServerToken());

                    } else {

                        int code = response.body().getErrorCode();
                        String phrase = response.body().getStatusPhrase();

                        // A body that reports failure goes to the shared error handler with its
                        // code and phrase, and the sheet stays open so the user can retry.
                        AppUtils.handleError(code, phrase, context);
                    }
                }

            }

            @Override
            public void onFailure(Call<ForgotPasswordOTPVerificationResponse> call, Throwable t) {
                // Network failures are only logged and the progress is cleared; the user gets no
                // message here.
                Logger.logError("LOG_IN_FRAGMENT", t);
                AppUtils.dismissProgress();
            }
        });
    }

    public abstract void onVerified(String id, String token);

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onVerifyClick(Context context, View view) {

        // Requires exactly 6 characters after trimming, and the trimmed text is what gets sent, so
        // "123456 " is sent as "123456".
        if (otpInput.getText().toString().trim().length() == 6) {
            verifyOtp(otpInput.getText().toString().trim());
        } else {
            AppUtils.showToast(context.getResources().getString(R.string.please_enter_otp), context);
        }
    }

    private void startResendTimer(final int seconds) {

        // The label is reset to its waiting text and disabled color even when the guard below
        // returns early.
        resendText.setText(getContext().getString(R.string.text_resend_code_in));
        resendText.setTextColor(AppColors.getDisabledTextColor(context));

        // A second start while a countdown runs is ignored, as is a length below one second.
        if (timerRunning || seconds < 1) {
            return;
        }
        timerRunning = true;
        resendTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Formats the remaining time as minutes and seconds with any hour part removed.
                // For 75000 ms, minutes 1 minus 0 hours gives 01, and seconds 75 minus 60 gives
                // 15, so it shows 01:15.
                String time = String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                resendInText.setText(time);
            }

            @Override
            public void onFinish() {
                // Clearing the flag here is what allows the next resend tap and the next
                // countdown.
                stopResendTimer();
                resendInText.setText("");
                resendText.setText(getContext().getString(R.string.text_resend_code));
                resendText.setTextColor(AppColors.themeColor);
            }
        }.start();
    }

    /**
     * Cancels and drops the countdown only while one is running, so a second call, for example
     * from onFinish and then on detach, does nothing.
     */
    private void stopResendTimer() {
        if (timerRunning) {
            timerRunning = false;
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    private void resendOtp(String phone) {

        HashMap<String, Object> param = new HashMap<>();
        AppUtils.showProgress(context, false);

        param.put("type", 7);
        param.put("phone", phone);

        ApiClient.getClient().create(ApiInterface.class).forgotPassword(param).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                AppUtils.dismissProgress();
                if (ResponseChecker.getInstance().isSuccessful(response)) {

                    if (response.body().isSuccess()) {
                        // The countdown restarts only after the server confirms a new code was
                        // sent; a failed or rejected request leaves resending available.
                        startResendTimer(resendSeconds);
                        AppUtils.showToast(context.getResources().getString(R.string.text_resent_code), context);

                    } else {

                        int code = response.body().getErrorCode();
                        String phrase = response.body().getStatusPhrase();

                        AppUtils.handleError(code, phrase, context);
                    }
                }

            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                Logger.logError("LOG_IN_FRAGMENT", t);
                AppUtils.dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tvResend) {
            if (timerRunning) {
                return;
            }
            resendOtp(phone);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping the countdown on detach keeps its callbacks from updating views of a sheet that
        // is no longer shown.
        stopResendTimer();
        super.onDetachedFromWindow();
    }

}
