/*
 * Collects and confirms a new password in a non-cancelable bottom sheet, then sends it with the id
 * and token given to the constructor. Submission starts from the right button or from Done on the
 * confirm field. Both paths go through submit, which validates locally before any network call. On
 * success the sheet closes and shows the server's status phrase; rejections go to the shared error
 * handler and leave the sheet open.
 */
package app.dialog;

import app.util.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import app.util.Logger;

import api.ApiClient;
import app.parser.ResponseChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResetPasswordDialog extends BottomSheetDialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private final EditText newPassword;
    private final EditText confirmPassword;
    private final ImageView closeIcon;
    private final Button submitButton;
    private final String userId;
    private final String serverToken;
    private final Context context;

    public ResetPasswordDialog(Context context, String id, String token) {
        super(context);
        this.context = context;
        serverToken = token;
        userId = id;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reset_password);
        newPassword = findViewById(R.id.etNewPassword);
        confirmPassword = findViewById(R.id.etConfirmNewPassword);

        closeIcon = findViewById(R.id.btnDialogAlertLeft);
        submitButton = findViewById(R.id.btnDialogAlertRight);

        closeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only the confirm field gets the editor listener, so Done on the first field does not
        // submit.
        confirmPassword.setOnEditorActionListener(this);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnDialogAlertLeft) {
            this.dismiss();
        } else if (id == R.id.btnDialogAlertRight) {
            submit();
        }
    }

    /**
     * Submits only for Done coming from the confirm password field.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (textView.getId() == R.id.etConfirmNewPassword && actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            // Returning true consumes Done, so the keyboard's default handling for that action
            // does not also run.
            return true;
        }

        return false;
    }


    /**
     * Checks run in order. A trimmed new password shorter than 6 characters is flagged first.
     * Otherwise the trimmed values must match, so "secret1 " and "secret1" pass, and any mismatch
     * is flagged on the confirm field. Only when both checks pass is the request sent, carrying
     * the trimmed password.
     */
    public void submit() {

        View focusView;

        if (newPassword.getText().toString().trim().length() < 6) {
            newPassword.setError(context.getString(R.string.msg_please_enter_valid_password));
            focusView = newPassword;
            // Focus moves to the field in error so its message is seen and it can be edited at
            // once.
            focusView.requestFocus();
        } else if (TextUtils.equals(newPassword.getText().toString().trim(), confirmPassword.getText().toString().trim())) {


            HashMap<String, Object> param = new HashMap<>();
            // Progress is dismissed in both callbacks, so it clears on success, rejection and
            // network failure alike.
            AppUtils.showProgress(context, false);

            param.put("type", 7);
            param.put("id", userId);
            param.put("server_token", serverToken);
            param.put("password", newPassword.getText().toString().trim());

            ApiClient.getClient().create(ApiInterface.class).resetPassword(param).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

                    AppUtils.dismissProgress();

                    if (ResponseChecker.getInstance().isSuccessful(response)) {

                        if (response.body().isSuccess()) {
                            // The sheet closes before the status message is shown, and the message
                            // uses the dialog's stored context.
                            dismiss();
                            AppUtils.showMessage(response.body().getStatusPhrase(), context);

                        } else {

                            int code = response.body().getErrorCode();
                            String phrase = response.body().getStatusPhrase();

                            AppUtils.handleError(code, phrase, context);
                        }

                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    // Network failures are only logged; the sheet stays open for another try.
                    Logger.logError("LOG_IN_FRAGMENT", t);
                    AppUtils.dismissProgress();
                }
            });

        } else {
            confirmPassword.setError(context.getResources().getString(R.string.msg_incorrect_confirm_password));
            focusView = confirmPassword;
            focusView.requestFocus();

        }
    }
}
