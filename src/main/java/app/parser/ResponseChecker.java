package app.parser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Invoice;
import com.selnotro.user.models.datamodels.OrderPayment;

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
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    public final NumberFormat amountFormat = new DecimalFormat("0.00");

    private ResponseChecker() {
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

    /**
     * The invoice lines of a payment: items, delivery, the tax (when isShowTax and the prices did
     * not include it) and a promo when there is one; amounts as currency + decimalFormat.
     */
    public ArrayList<Invoice> parseInvoice(OrderPayment payment, String currency, boolean isShowTax) {
        ArrayList<Invoice> invoices = new ArrayList<>();
        invoices.add(new Invoice(R.string.text_item_price, currency + decimalFormat.format(payment.getTotalCartPrice())));
        invoices.add(new Invoice(R.string.text_delivery_price, currency + decimalFormat.format(payment.getTotalDeliveryPrice())));
        if (isShowTax && !payment.isTaxIncluded()) {
            invoices.add(new Invoice(R.string.text_tax, currency + decimalFormat.format(payment.getTotalTax())));
        }
        if (payment.getPromoPayment() > 0) {
            invoices.add(new Invoice(R.string.text_promo, "-" + currency + decimalFormat.format(payment.getPromoPayment())));
        }
        return invoices;
    }
}
