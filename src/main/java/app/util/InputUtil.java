package app.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Patterns;
import android.widget.EditText;

import com.selnotro.user.R;
import com.selnotro.user.models.validations.Validator;

/**
 * The checks of the account forms (email, phone, password) and the set-up of phone fields.
 */
public final class InputUtil {

    private static final int MIN_PHONE_LENGTH = 7;
    private static final int MAX_PHONE_LENGTH = 15;
    private static final int MIN_PASSWORD_LENGTH = 6;

    private InputUtil() {
    }

    /**
     * Lets the field take digits only, at most MAX_PHONE_LENGTH of them.
     */
    public static void setupPhoneInput(Context context, EditText editText) {
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    /**
     * True when the text is a phone number: MIN_PHONE_LENGTH to MAX_PHONE_LENGTH digits.
     */
    private static boolean isPhone(String text) {
        return text != null && text.matches("\\d{" + MIN_PHONE_LENGTH + "," + MAX_PHONE_LENGTH + "}");
    }

    private static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * True when the text is neither an email address nor a phone number.
     */
    public static boolean isInvalidEmailOrPhone(Context context, String text) {
        String value = text == null ? "" : text.trim();
        return !isEmail(value) && !isPhone(value);
    }

    public static String getEmailOrPhoneError(Context context) {
        return context.getString(R.string.msg_please_enter_valid_email_or_phone);
    }

    public static boolean isInvalidPhoneNumber(Context context, String phone) {
        return !isPhone(phone == null ? "" : phone.trim());
    }

    public static String getPhoneNumberError(Context context) {
        return context.getString(R.string.msg_please_enter_valid_phone);
    }

    public static Validator validateEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            return new Validator(false, context.getString(R.string.msg_please_enter_email));
        }
        if (!isEmail(email)) {
            return new Validator(false, context.getString(R.string.msg_please_enter_valid_email));
        }
        return new Validator(true, null);
    }

    /**
     * A password has at least MIN_PASSWORD_LENGTH characters.
     */
    public static Validator validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return new Validator(false, context.getString(R.string.msg_please_enter_password));
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return new Validator(false, context.getString(R.string.msg_please_enter_valid_password));
        }
        return new Validator(true, null);
    }
}
