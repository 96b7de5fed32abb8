package bottomsheets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.OrdersActivity;
import com.selnotro.user.R;

/**
 * The sheet shown once an order is placed: the news and a button to the order list, which opens
 * as after a completed order (its back goes home).
 */
public class OrderSuccessDialog extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_success, container, false);
        view.findViewById(R.id.btnViewOrders).setOnClickListener(v -> openOrders());
        return view;
    }

    /**
     * Opens the order list in place of the screen that paid.
     */
    private void openOrders() {
        startActivity(new Intent(requireContext(), OrdersActivity.class).putExtra("is_from_complete_order", true));
        requireActivity().finish();
    }
}
