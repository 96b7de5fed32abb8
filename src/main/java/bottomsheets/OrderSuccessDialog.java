package bottomsheets;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Shell for issue 6 (checkout and paying an order): the sheet shown once an order is placed.
 */
public class OrderSuccessDialog extends BottomSheetDialogFragment {
}
