/*
 * Asks the user for one value that a payment check needs, chosen by requiredParam, and passes it
 * on as a request map. The constructor picks the title, hint, example text and keyboard type from
 * requiredParam, and submitInput later picks the map key from the same value, so both switches
 * must list the same cases. The submit button and the keyboard's Done action both submit. The
 * close button hides the keyboard and calls onClose, and dismissing the dialog is left to the
 * subclass.
 */
package app.dialog;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.component.CustomImageView;

import java.util.HashMap;

public abstract class VerifyPaymentDialog extends BottomSheetDialog implements View.OnClickListener, TextView.OnEditorActionListener
{
    private final CustomFontButton submitButton;
    private final TextInputLayout pinInputLayout;
    private final CustomImageView closeButton;
    private final CustomFontTextViewTitle titleText;
    private final CustomFontTextView messageText;
    /**
     * Recognised values are send_otp, send_address, send_birthdate, send_phone and send_pin. It
     * must not be null, because switching on a null String throws NullPointerException.
     */
    private final String requiredParam;
    /**
     * Sent back unchanged with every submission under the key "reference".
     */
    private final String reference;
    private EditText inputField;

    public VerifyPaymentDialog(@NonNull Context context, String requiredParam, String reference)
    {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_payments);

        this.requiredParam = requiredParam;
        this.reference = reference;

        String title = "";
        String hint = "";
        String eg = "";
        int inputType = InputType.TYPE_CLASS_TEXT;

        // An unrecognised value keeps the empty texts and TYPE_CLASS_TEXT set above.
        switch (this.requiredParam)
        {
            case "send_otp":
                title = context.getString(R.string.please_enter_otp);
                hint = context.getString(R.string.enter_otp);
                eg = context.getString(R.string.eg_123456);
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;

            case "send_address":
                title = context.getString(R.string.please_enter_address);
                hint = context.getString(R.string.enter_address);
                eg = context.getString(R.string.enter_address);
                inputType = InputType.TYPE_CLASS_TEXT;
                break;

            case "send_birthdate":
                title = context.getString(R.string.please_enter_birthdate);
                hint = context.getString(R.string.enter_birthdate);
                eg = context.getString(R.string.eg_dd_mm_yyyy);
                inputType = InputType.TYPE_CLASS_TEXT;
                break;

            case "send_phone":
                title = context.getString(R.string.please_enter_phone_no);
                hint = context.getString(R.string.enter_phone_number);
                eg = context.getString(R.string.minimum_10_digits);
                inputType = InputType.TYPE_CLASS_PHONE;
                break;

            case "send_pin":
                title = context.getString(R.string.please_enter_pin);
                hint = context.getString(R.string.enter_pin);
                eg = context.getString(R.string.eg_1234);
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
        }

        inputField = findViewById(R.id.etPin);
        submitButton = findViewById(R.id.btnDialogAlertRight);
        pinInputLayout = findViewById(R.id.tilPin);
        closeButton = findViewById(R.id.btnDialogAlertLeft);
        closeButton.setOnClickListener(view -> hideKeyboardAndClose(context, view));
        titleText = findViewById(R.id.tvDialogAlertTitle);
        titleText.setText(title);
        submitButton.setOnClickListener(this);

        inputField = findViewById(R.id.etPin);
        // The keyboard type follows requiredParam: numeric for OTP and PIN, the phone keypad for
        // phone, and plain text otherwise.
        inputField.setInputType(inputType);
        // Registering this class as the editor listener lets the Done key submit the same way the
        // button does.
        inputField.setOnEditorActionListener(this);
        pinInputLayout.setHint(hint);

        messageText = findViewById(R.id.tvDialogAlertMessage);
        messageText.setText(eg);

        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside touches are ignored, so the close button and the subclass
        // decide when the dialog ends.
        setCancelable(false);
    }

    private void submitInput(EditText pinInputField)
    {
        // Blankness is tested on the trimmed text, but the value is sent as typed, spaces
        // included.
        if (!TextUtils.isEmpty(inputField.getText().toString().trim()))
        {
            String value = pinInputField.getText().toString();

            HashMap<String, Object> param = new HashMap<>();

            // Every map has reference and required_param, and the switch adds one more key for a
            // recognised value. For example, send_pin yields reference, required_param and pin.
            param.put("reference", reference);
            param.put("required_param", requiredParam);

            switch (requiredParam)
            {
                case "send_otp":
                    param.put("otp", value);
                    break;

                case "send_address":
                    param.put("address", value);
                    break;

                case "send_birthdate":
                    param.put("birthday", value);
                    break;

                case "send_phone":
                    param.put("phone", value);
                    break;

                case "send_pin":
                    param.put("pin", value);
                    break;

            }

            onSubmit(param);
        }
        else
        {
            // Blank input only shows a toast, and onSubmit is not called.
            AppUtils.showToast(getContext().getString(R.string.msg_plz_enter_valid_field), getContext());

        }

    }

    private void hideKeyboardAndClose(Context context, View v)
    {
        // The keyboard is hidden only when some view has focus; onClose runs either way.
        View view = getCurrentFocus();

        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // This method does not dismiss the dialog itself; closing is left to onClose.
        onClose();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnDialogAlertRight)
        {
            submitInput(inputField);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Returning true consumes the Done action; other actions return false so the default
        // handling applies.
        if (v.getId() == R.id.etPin && actionId == EditorInfo.IME_ACTION_DONE)
        {
            submitInput(inputField);
            return true;
        }

        return false;
    }

    /**
     * Receives the map built in submitInput, called only for non-blank input.
     */
    public abstract void onSubmit(HashMap<String, Object> param);

    public abstract void onClose();
}
