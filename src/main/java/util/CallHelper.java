package util;

import android.app.Activity;
import android.view.View;

import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.parser.ApiInterface;

import java.util.HashMap;

import api.ApiClient;
import app.parser.ResponseChecker;
import app.util.AppUtils;
import app.util.Logger;
import app.util.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Masked calls: the backend connects the user with the other party of an order without either
 * seeing the other's number.
 */
public final class CallHelper {

    private CallHelper() {
    }

    /**
     * Asks the backend to connect the call for the order (type: who is called); the button is off
     * until the answer, which is shown.
     */
    public static void requestCall(Activity activity, View callButton, String orderId, String type) {
        SessionManager session = SessionManager.getInstance(activity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("server_token", session.getServerToken());
        map.put("user_id", session.getUserId());
        map.put("order_id", orderId);
        map.put("type", type);
        callButton.setEnabled(false);
        ApiClient.getClient().create(ApiInterface.class).requestCall(map).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                callButton.setEnabled(true);
                if (ResponseChecker.getInstance().isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        AppUtils.showMessage(response.body().getStatusPhrase(), activity);
                    } else {
                        AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                callButton.setEnabled(true);
                Logger.logError("CallHelper", t);
            }
        });
    }
}
