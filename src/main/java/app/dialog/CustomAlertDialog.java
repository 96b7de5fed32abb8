/*
 * Builds a non-cancelable, full-width alert bottom sheet with a title, a message, a left icon and
 * a right button whose label the caller supplies. Both controls only forward to subclass
 * callbacks. Nothing here dismisses the sheet, so each subclass decides when it closes.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;

import app.util.AppColors;

public abstract class CustomAlertDialog extends BottomSheetDialog implements View.OnClickListener {

    private final TextView messageView;
    private final TextView titleView;
    private final ImageView leftIcon;
    /**
     * Public, so callers can change the button beyond its label after construction.
     */
    public Button rightButton;


    public CustomAlertDialog(Context context, String title, String message, String btnPositive) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert);

        messageView = findViewById(R.id.tvDialogAlertMessage);
        titleView = findViewById(R.id.tvDialogAlertTitle);
        leftIcon = findViewById(R.id.btnDialogAlertLeft);
        rightButton = findViewById(R.id.btnDialogAlertRight);

        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        titleView.setText(title);
        messageView.setText(message);

        rightButton.setText(btnPositive);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(false);
    }

    public abstract void onLeftClick();

    public abstract void onRightClick();

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnDialogAlertLeft) {
            onLeftClick();
        } else if (id == R.id.btnDialogAlertRight) {
            onRightClick();
        }
    }

    /**
     * Swaps the icon image and tints the resulting drawable with the app theme color; it relies on
     * leftIcon having been found in the constructor.
     */
    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.getDrawable().setTint(AppColors.themeColor);
    }


}
