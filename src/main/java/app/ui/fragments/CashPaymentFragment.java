/*
 * Shows the cash-payment message for checkout and an optional bring-change switch, and keeps the
 * host activity's isBringChange flag in step with that switch. onCreateView binds the message
 * view, the bring-change row and the switch. updateCashAmount can be called at any time, but it
 * has no effect until those views exist. onActivityCreated then sets the row's visibility and
 * seeds the flag once before the listener takes over.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomSwitch;
import com.selnotro.user.models.singleton.CurrentBooking;

import app.parser.ResponseChecker;

public class CashPaymentFragment extends CheckoutBaseFragment {

    private CustomFontTextView cashMessageView;
    private View bringChangeLayout;
    private CustomSwitch bringChangeSwitch;

    /**
     * Copies each later switch change into the host's isBringChange flag, overwriting the value
     * seeded in onActivityCreated.
     */
    private void onBringChangeChecked(CompoundButton buttonView, boolean isChecked) {
        activity.isBringChange = isChecked;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cash, container, false);
        cashMessageView = rootView.findViewById(R.id.tvPayCashMessage);
        bringChangeLayout = rootView.findViewById(R.id.llBringChange);
        bringChangeSwitch = rootView.findViewById(R.id.swBringChange);
        return rootView;
    }

    @SuppressLint("StringFormatInvalid")
    public void updateCashAmount(double amount) {
        // cashMessageView is null until onCreateView has run, so an earlier call is skipped
        // quietly and a later call is needed to show the message.
        if (cashMessageView != null) {
            String message;
            // Zero or negative amounts, such as 0.0 when nothing is owed in cash, show the no-cash
            // text without any amount. Positive amounts are prefixed with the booking currency and
            // formatted by the shared decimal format.
            if (amount <= 0.0d) {
                message = activity.getResources().getString(R.string.text_no_pay_cash_amount);
            } else if (activity.sessionManager.isCashQrEnabled()) {
                message = activity.getResources().getString(R.string.text_pay_cash_qr_amount,
                        CurrentBooking.getInstance().getCurrency() + ResponseChecker.getInstance().decimalFormat.format(amount));
            } else {
                message = activity.getResources().getString(R.string.text_pay_cash_amount,
                        CurrentBooking.getInstance().getCurrency() + ResponseChecker.getInstance().decimalFormat.format(amount));
            }
            cashMessageView.setText(message);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bring-change row shows only when it is enabled and cash QR is off.
        // isBringChangeFromIntent then forces it hidden either way.
        if (activity.sessionManager.isBringChangeEnabled() && !activity.sessionManager.isCashQrEnabled()) {
            bringChangeLayout.setVisibility(View.VISIBLE);
        } else {
            bringChangeLayout.setVisibility(View.GONE);
        }
        if (activity.isBringChangeFromIntent) {
            bringChangeLayout.setVisibility(View.GONE);
        }
        bringChangeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBringChangeChecked(buttonView, isChecked));
        // The listener fires only on later changes, so the checkout's choice, else the switch's
        // starting state, is copied to the host once here.
        activity.isBringChange = activity.isBringChangeFromIntent || bringChangeSwitch.isChecked();
    }
}
