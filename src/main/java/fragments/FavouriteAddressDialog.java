/*
 * Shows two text fields for an address name and the address text, fills them from the "address"
 * argument when one is given, and sends them to the backend when save is tapped. The same request
 * adds or edits; it carries address_id only when the dialog was opened with an address. On a
 * successful answer the hosting FavouriteAddressActivity reloads its list and the dialog closes.
 * On a refused one the error is handled and the dialog stays open.
 */
package fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selnotro.user.FavouriteAddressActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.models.datamodels.Address;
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
 * Adds a saved address, or edits the one given as the "address" argument; on success the list
 * of FavouriteAddressActivity is loaded again.
 */
public class FavouriteAddressDialog extends DialogFragment {

    private CustomFontEditTextView nameField;
    private CustomFontEditTextView addressField;
    /**
     * Null when adding; set from the arguments when editing.
     */
    private Address address;

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_favourite_address, container, false);
        nameField = view.findViewById(R.id.etAddressName);
        addressField = view.findViewById(R.id.etAddress);
        // Any arguments bundle must carry the address to edit under "address", as its fields are
        // read straight away.
        if (getArguments() != null) {
            address = getArguments().getParcelable("address");
            nameField.setText(address.getAddressName());
            addressField.setText(address.getAddress());
        }
        view.findViewById(R.id.btnSaveAddress).setOnClickListener(v -> saveAddress());
        return view;
    }

    private void saveAddress() {
        String name = nameField.getText().toString().trim();
        String text = addressField.getText().toString().trim();
        // Both fields are trimmed first, so input of blanks only counts as empty; the name is
        // checked before the address, so only the first missing field gets an error at a time.
        if (TextUtils.isEmpty(name)) {
            nameField.setError(getString(R.string.msg_please_enter_address_name));
            return;
        }
        if (TextUtils.isEmpty(text)) {
            addressField.setError(getString(R.string.msg_please_enter_address));
            return;
        }
        SessionManager session = SessionManager.getInstance(requireContext());
        HashMap<String, Object> request = new HashMap<>();
        request.put("server_token", session.getServerToken());
        request.put("user_id", session.getUserId());
        request.put("address_name", name);
        request.put("address", text);
        // address_id is the only difference between an edit request and an add request.
        if (address != null) {
            request.put("address_id", address.getId());
        }
        ApiClient.getClient().create(ApiInterface.class).saveFavAddress(request).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // Ends here if the dialog was detached before the answer came, since
                // requireActivity and requireContext would throw.
                if (!isAdded() || !ResponseChecker.getInstance().isSuccessful(response)) {
                    return;
                }
                if (response.body().isSuccess()) {
                    ((FavouriteAddressActivity) requireActivity()).fetchFavouriteAddresses();
                    dismiss();
                } else {
                    // On a refusal the dialog stays open with the user's text, so the save can be
                    // tried again.
                    AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(), requireContext());
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                // Only logged; the dialog stays open and shows nothing.
                Logger.logError("FavouriteAddressDialog", t);
            }
        });
    }
}
