package app.ui.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selnotro.user.PaymentActivity;

/**
 * A page of the payment screen (a gateway's tab), with the screen it is on.
 */
public abstract class CheckoutBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The payment screen hosting this page; set once the page is attached.
     */
    protected PaymentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (PaymentActivity) context;
    }
}
