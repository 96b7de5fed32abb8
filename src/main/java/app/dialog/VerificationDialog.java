/*
 * Configures a general two-field verification bottom sheet from constructor flags: title, message,
 * button label, hints, input types, whether the first field is shown and whether a resend
 * countdown appears. The right button and Done on the second field both call onVerifyClick with
 * the two field views. The left icon calls onLeftClick. The resend label calls onResendClick and
 * restarts the 60-second countdown. The sheet never dismisses itself and cannot be cancelled by
 * back presses or outside taps, so subclasses decide when it closes.
 */
package app.dialog;

import app.util.InputUtil;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontEditTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.util.AppColors;

public abstract class VerificationDialog extends BottomSheetDialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private final TextView messageView;
    private final TextView titleView;
    private final ImageView leftIcon;
    private final CustomFontEditTextView firstInput;
    private final CustomFontEditTextView secondInput;
    private final Button rightButton;
    private final TextInputLayout firstInputLayout;
    private final TextInputLayout secondInputLayout;
    private final TextView resendInText;
    private final TextView resendText;
    private final LinearLayout resendLayout;
    /**
     * Countdown length in seconds, used for the first countdown and for each one after a resend.
     */
    private final int resendSeconds = 60;
    private CountDownTimer resendTimer;
    /**
     * Set while a countdown runs; it blocks resend taps and a second timer.
     */
    private boolean timerRunning = false;


    public VerificationDialog(Context context, String title, String message, String btnPositive, String hintFirst, String hintSecond, boolean isFirstEditTextShow, int inputTypeFirst, int inputTypeSecond, boolean isResendShow) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_verification);

        messageView = findViewById(R.id.tvDialogAlertMessage);
        titleView = findViewById(R.id.tvDialogAlertTitle);
        leftIcon = findViewById(R.id.btnDialogAlertLeft);
        rightButton = findViewById(R.id.btnDialogAlertRight);
        firstInput = findViewById(R.id.etDialogEditTextOne);
        secondInput = findViewById(R.id.etDialogEditTextTwo);

        firstInputLayout = findViewById(R.id.dialogItlOne);
        secondInputLayout = findViewById(R.id.dialogItlTwo);

        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        titleView.setText(title);
        messageView.setText(message);

        rightButton.setText(btnPositive);

        secondInput.setInputType(inputTypeSecond);
        firstInput.setInputType(inputTypeFirst);

        secondInput.setOnEditorActionListener(this);

        firstInputLayout.setHint(hintFirst);
        secondInputLayout.setHint(hintSecond);

        // An exact match is required, so the combined value TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD is a different number and gets no visibility toggle.
        if (inputTypeSecond == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            secondInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        }

        // The first field is only made visible here; when the flag is false it keeps whatever
        // visibility the layout gives it.
        if (isFirstEditTextShow) {
            firstInput.setVisibility(View.VISIBLE);
            firstInputLayout.setVisibility(View.VISIBLE);
        }


        // Phone setup likewise needs the input type to equal TYPE_CLASS_PHONE exactly.
        if (inputTypeFirst == InputType.TYPE_CLASS_PHONE) {
            InputUtil.setupPhoneInput(context, firstInput);
        }

        if (inputTypeSecond == InputType.TYPE_CLASS_PHONE) {
            InputUtil.setupPhoneInput(context, secondInput);
        }

        resendInText = findViewById(R.id.tvResendIn);
        resendText = findViewById(R.id.tvResend);
        resendText.setOnClickListener(this);

        resendLayout = findViewById(R.id.llResentOtp);

        // Without the resend flag the row is removed from the layout and no countdown starts, so
        // the resend label cannot be tapped.
        if (isResendShow) {

            resendLayout.setVisibility(View.VISIBLE);
            startResendTimer(resendSeconds);

        } else {
            resendLayout.setVisibility(View.GONE);
        }


        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCancelable(false);
    }

    private void startResendTimer(final int seconds) {

        // Label and color are reset before the guard, so they change even if the start is skipped.
        resendText.setText(getContext().getString(R.string.text_resend_code_in));
        resendText.setTextColor(AppColors.getDisabledTextColor(getContext()));

        if (timerRunning || seconds < 1) {
            return;
        }

        timerRunning = true;
        resendTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Shows the remaining time as mm:ss with hours removed; at 42000 ms it gives
                // 00:42.
                String time = String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                resendInText.setText(time);
            }

            @Override
            public void onFinish() {
                // Clearing the running flag here re-enables the resend label for the next tap.
                stopResendTimer();
                resendInText.setText("");
                resendText.setText(getContext().getString(R.string.text_resend_code));
                resendText.setTextColor(AppColors.themeColor);
            }
        }.start();
    }

    private void stopResendTimer() {
        if (timerRunning) {
            timerRunning = false;
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    public abstract void onLeftClick();

    /**
     * Receives the field views themselves rather than their text, so the subclass reads and
     * validates the input.
     */
    public abstract void onVerifyClick(CustomFontEditTextView phone, CustomFontEditTextView otp);

    public abstract void onResendClick();

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnDialogAlertLeft)
            onLeftClick();
        else if (id == R.id.btnDialogAlertRight)
            onVerifyClick(firstInput, secondInput);
        else if (id == R.id.tvResend) {
            // Taps during a countdown do nothing.
            if (timerRunning) {
                return;
            }
            onResendClick();
            // The countdown restarts right after the callback returns, whatever the outcome of the
            // resend the subclass starts.
            startResendTimer(resendSeconds);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is stopped on detach so it no longer updates views after the sheet leaves the
        // screen.
        stopResendTimer();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only Done from the second field submits; returning true consumes the action.
        if (textView.getId() == R.id.etDialogEditTextTwo && actionId == EditorInfo.IME_ACTION_DONE) {
            onVerifyClick(firstInput, secondInput);
            return true;
        }

        return false;
    }
}
