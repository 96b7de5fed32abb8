package app.parser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Checks backend responses and holds the formats that screens use for dates, times and amounts.
 */
public final class ResponseChecker {

    private static ResponseChecker instance;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    public final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * The backend's timestamps (UTC).
     */
    public final SimpleDateFormat webFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    public final NumberFormat amountFormat = new DecimalFormat("0.00");

    private ResponseChecker() {
        webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static synchronized ResponseChecker getInstance() {
        if (instance == null) {
            instance = new ResponseChecker();
        }
        return instance;
    }

    /**
     * True when the request reached the backend, which answered with HTTP success and a body.
     */
    public boolean isSuccessful(Response<?> response) {
        return response != null && response.isSuccessful() && response.body() != null;
    }
}
