/*
 * Shows a non-cancelable, full-width bottom sheet that states a customization message and offers
 * three actions. Close dismisses the sheet. Choose and repeat are handed to subclass callbacks
 * without dismissing it. One click listener serves all three buttons and routes by view id.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;

public abstract class ChooseAndRepeatDialog extends BottomSheetDialog implements View.OnClickListener {

    private final View closeButton;
    private final Button chooseButton;
    private final Button repeatButton;
    private final TextView messageView;

    public ChooseAndRepeatDialog(Context context, String message) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_and_repeat);

        messageView = findViewById(R.id.tvMessage);
        closeButton = findViewById(R.id.btnClose);
        chooseButton = findViewById(R.id.btnIWllChoose);
        repeatButton = findViewById(R.id.btnRepeatLast);

        closeButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);

        // The message goes in as a format argument after the localized prefix, so "Large" shows as
        // the prefix followed by " : Large".
        messageView.setText(String.format(context.getString(R.string.text_customization) + " : %s", message));


        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Back presses and outside taps cannot close the sheet; only the close button or a
        // subclass calling dismiss can.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnClose) {
            this.dismiss();
        } else if (id == R.id.btnIWllChoose) {
            onChooseClick();
        } else if (id == R.id.btnRepeatLast) {
            onRepeatClick();
        }
    }

    public abstract void onChooseClick();

    public abstract void onRepeatClick();
}
