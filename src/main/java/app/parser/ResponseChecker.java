package app.parser;

import android.content.Context;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Invoice;
import com.selnotro.user.models.datamodels.OrderPayment;
import com.selnotro.user.models.datamodels.UserDetail;
import com.selnotro.user.models.responsemodels.UserDataResponse;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import app.util.AppUtils;
import app.util.SessionManager;
import retrofit2.Response;

/**
 * Checks backend responses and holds the formats that screens use for dates, times and amounts.
 */
public final class ResponseChecker {

    private static ResponseChecker instance;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    public final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * The backend's timestamps (UTC): the same format as apiDateFormat.
     */
    public final SimpleDateFormat webFormat = apiDateFormat;
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    public final NumberFormat amountFormat = new DecimalFormat("0.00");

    private WeakReference<Context> screen = new WeakReference<>(null);

    private ResponseChecker() {
        apiDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static synchronized ResponseChecker getInstance() {
        if (instance == null) {
            instance = new ResponseChecker();
        }
        return instance;
    }

    /**
     * Keeps the newest screen, for the session and the messages (a logout starts from it).
     */
    public void init(Context context) {
        screen = new WeakReference<>(context);
    }

    /**
     * True when the request reached the backend, which answered with HTTP success and a body.
     */
    public boolean isSuccessful(Response<?> response) {
        return response != null && response.isSuccessful() && response.body() != null;
    }

    /**
     * Takes the answer to a login or registration: on success the user is stored in the session
     * and true returned; otherwise the backend's message shows. The progress closes either way.
     */
    public boolean parseUserData(Response<UserDataResponse> response) {
        AppUtils.dismissProgress();
        if (!isSuccessful(response)) {
            return false;
        }
        UserDataResponse body = response.body();
        Context context = screen.get();
        if (!body.isSuccess() || body.getUser() == null) {
            AppUtils.handleError(body.getErrorCode(), body.getStatusPhrase(), context);
            return false;
        }
        UserDetail user = body.getUser();
        SessionManager session = SessionManager.getInstance(context);
        session.setUserId(user.getId());
        session.setServerToken(user.getServerToken());
        session.setFirstName(user.getFirstName());
        session.setLastName(user.getLastName());
        session.setEmail(user.getEmail());
        session.setPhoneNumber(user.getPhone());
        session.setCountryPhoneCode(user.getCountryPhoneCode());
        session.setCountryCode(user.getCountryCode());
        session.setAddress(user.getAddress());
        session.setProfileImage(user.getImageUrl());
        session.setReferralCode(user.getReferralCode());
        session.setSocialId(user.getSocialId());
        session.setPhoneVerified(user.isPhoneNumberVerified());
        session.setEmailVerified(user.isEmailVerified());
        session.setWalletAmount(user.getWallet());
        return true;
    }

    /**
     * The invoice lines of a payment: items, delivery, the tax (when isShowTax and the prices did
     * not include it), a table's booking fee and a promo when there are; amounts as currency +
     * decimalFormat.
     */
    public ArrayList<Invoice> parseInvoice(OrderPayment payment, String currency, boolean isShowTax) {
        ArrayList<Invoice> invoices = new ArrayList<>();
        invoices.add(new Invoice(R.string.text_item_price, currency + decimalFormat.format(payment.getTotalCartPrice())));
        invoices.add(new Invoice(R.string.text_delivery_price, currency + decimalFormat.format(payment.getTotalDeliveryPrice())));
        if (isShowTax && !payment.isTaxIncluded()) {
            invoices.add(new Invoice(R.string.text_tax, currency + decimalFormat.format(payment.getTotalTax())));
        }
        if (payment.getBookingFees() > 0) {
            invoices.add(new Invoice(R.string.text_booking_fee, currency + decimalFormat.format(payment.getBookingFees())));
        }
        if (payment.getPromoPayment() > 0) {
            invoices.add(new Invoice(R.string.text_promo, "-" + currency + decimalFormat.format(payment.getPromoPayment())));
        }
        return invoices;
    }
}
