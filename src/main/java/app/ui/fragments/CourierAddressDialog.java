/*
 * Bottom sheet that collects a courier delivery address together with the contact name, country
 * code, phone and note. The address comes from a separate location-picker activity, and its
 * coordinates are checked with the server against the booking's city. Contact fields start from
 * the session's user, but a parcelable Addresses passed under "bundle" overrides them and the
 * address. Confirm validates the fields, builds a new Addresses object and hands it to the
 * listener before the sheet closes. The listener comes from the constructor or, if none was given,
 * from a host activity that implements AddressListener.
 */
package app.ui.fragments;

import app.util.AppUtils;
import app.util.InputUtil;
import app.util.Logger;
import app.util.SessionManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnotro.user.CheckoutDeliveryLocationActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontEditTextView;
import com.selnotro.user.component.CustomImageView;
import com.selnotro.user.models.datamodels.Addresses;
import com.selnotro.user.models.datamodels.CartUserDetail;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.singleton.CurrentBooking;
import com.selnotro.user.parser.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import app.parser.ResponseChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourierAddressDialog extends BottomSheetDialogFragment implements View.OnClickListener {

  private AddressListener listener;
  /**
   * Set only by the picker result or a saved address with at least two coordinates. Confirm needs
   * it to be non-null.
   */
  private LatLng location;
  /**
   * This is the text sent on confirm; the text typed into addressInput is only checked for being
   * non-empty.
   */
  private String address;
  private SessionManager userSession;
  private CustomFontEditTextView addressInput, nameInput, countryCodeInput, phoneInput, noteInput;
  private CustomFontButton confirmButton;
  private CustomImageView closeButton;
  private Addresses savedAddress;
  private Activity activity;

  public CourierAddressDialog(AddressListener listener) {
    this.listener = listener;
  }

  /**
   * Used when the fragment manager recreates the sheet; the host then listens.
   */
  public CourierAddressDialog() {
  }

  /**
   * A null location skips the check entirely. If the server says delivery is unavailable, the
   * error is shown and the address text is cleared. location itself is kept, but validateInput
   * then fails on the empty text until a new address is picked.
   */
  private void checkDeliveryAvailable(LatLng location, String cityId) {
    if (location == null) {
      return;
    }
    AppUtils.showProgress(activity, false);
    HashMap<String, Object> map = new HashMap<>();
    map.put("latitude", location.latitude);
    map.put("longitude", location.longitude);
    map.put("city_id", cityId);
    ApiClient.getClient().create(ApiInterface.class)
        .checkCourierDeliveryAvailable(map)
        .enqueue(new Callback<IsSuccessResponse>() {
          @Override
          public void onResponse(Call<IsSuccessResponse> call,
              Response<IsSuccessResponse> response) {
            // The overlay is closed only inside this branch.
            if (ResponseChecker.getInstance().isSuccessful(response)) {
              AppUtils.dismissProgress();
              if (response.body() != null && !response.body().isSuccess()) {
                AppUtils.handleError(response.body().getErrorCode(), response.body().getStatusPhrase(),
                    activity);
                addressInput.getText().clear();
              }
            }
          }

          @Override
          public void onFailure(Call<IsSuccessResponse> call, Throwable throwable) {
            AppUtils.dismissProgress();
            Logger.logError(CourierAddressDialog.class.getSimpleName(), throwable);
          }
        });
  }

  /**
   * The picker receives the current text as a starting address; its result comes back under the
   * same request code, 46.
   */
  private void openLocationPicker(String address) {
    Intent intent = new Intent(activity, CheckoutDeliveryLocationActivity.class);
    intent.putExtra("address", address);
    intent.putExtra("request_code", 46);
    startActivityForResult(intent, 46);
  }

  /**
   * Checks run in a fixed order and stop at the first failure, which shows a toast and focuses
   * that field. For example, a picked address with an empty name field fails on the name and never
   * reaches the phone check.
   */
  private boolean validateInput() {
    View focusView;
    // Text alone is not enough: an address typed or restored without coordinates fails here.
    if (!TextUtils.isEmpty(addressInput.getText()) && location != null) {
      if (TextUtils.isEmpty(nameInput.getText())) {
        AppUtils.showToast(getString(R.string.msg_please_enter_valid_name), activity);
        focusView = nameInput;
      } else if (TextUtils.isEmpty(countryCodeInput.getText())) {
        AppUtils.showToast(getString(R.string.msg_please_enter_valid_country_code), activity);
        focusView = countryCodeInput;
      } else if (InputUtil.isInvalidPhoneNumber(activity, phoneInput.getText().toString())) {
        AppUtils.showToast(InputUtil.getPhoneNumberError(activity), activity);
        focusView = phoneInput;
      } else {
        return true;
      }
    } else {
      AppUtils.showToast(getString(R.string.msg_please_enter_valid_address), activity);
      focusView = addressInput;
    }
    focusView.requestFocus();
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && data != null) {
      switch (requestCode) {

        case 46:
          // The picker returns the coordinates under "Location" and the text under "address". Both
          // are stored before the availability check reads them.
          location = data.getExtras().getParcelable("Location");
          address = data.getExtras().getString("address");
          addressInput.setText(address);
          checkDeliveryAvailable(location, CurrentBooking.getInstance().getBookCityId());
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.etAddress) {
      openLocationPicker(addressInput.getText().toString());
    } else if (id == R.id.btnConfirm) {
      if (!validateInput()) {
        return;
      }
      // Always builds a new Addresses object rather than editing savedAddress.
      Addresses addresses = new Addresses();
      addresses.setAddress(address);
      // Latitude goes first and longitude second, the same order onViewCreated reads back from a
      // saved address.
      List<Double> list = new ArrayList<>();
      list.add(location.latitude);
      list.add(location.longitude);
      addresses.setLocation(list);
      addresses.setNote(noteInput.getText().toString());
      CartUserDetail cartUserDetail = new CartUserDetail();
      cartUserDetail.setName(nameInput.getText().toString());
      cartUserDetail.setCountryPhoneCode(countryCodeInput.getText().toString());
      cartUserDetail.setPhone(phoneInput.getText().toString());
      addresses.setUserDetails(cartUserDetail);
      // listener is null if the sheet was built with the no-argument constructor and the host does
      // not implement AddressListener.
      listener.onConfirm(addresses);
      dismiss();
    } else if (id == R.id.btnDialogAlertLeft) {
      dismiss();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Cached here so that the callbacks and onDismiss can reach the host after this point.
    activity = getActivity();
    userSession = SessionManager.getInstance(requireActivity());
    if (listener == null && activity instanceof AddressListener) {
      listener = (AddressListener) activity;
    }
    if (getArguments() != null) {
      savedAddress = getArguments().getParcelable("bundle");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_add_courier_address, container, false);
    addressInput = view.findViewById(R.id.etAddress);
    nameInput = view.findViewById(R.id.etName);
    countryCodeInput = view.findViewById(R.id.etCountryCode);
    phoneInput = view.findViewById(R.id.etPhone);
    InputUtil.setupPhoneInput(activity, phoneInput);
    noteInput = view.findViewById(R.id.etNote);
    confirmButton = view.findViewById(R.id.btnConfirm);
    closeButton = view.findViewById(R.id.btnDialogAlertLeft);
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Keeps the keyboard hidden on the host window once the sheet closes.
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The sheet opens fully expanded and cannot be dragged.
    if (getDialog() instanceof BottomSheetDialog) {
      BottomSheetBehavior<FrameLayout> behavior =
          ((BottomSheetDialog) getDialog()).getBehavior();
      behavior.setDraggable(false);
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    // Session values are filled in first, so a saved address below overwrites the name, country
    // code and phone.
    nameInput.setText(String.format("%s %s", userSession.getFirstName(), userSession.getLastName()));
    phoneInput.setText(userSession.getPhoneNumber());
    countryCodeInput.setText(userSession.getCountryPhoneCode());
    if (savedAddress != null) {
      addressInput.setText(savedAddress.getAddress());
      // A saved address with fewer than two coordinates shows its text but leaves location null,
      // so it must be picked again before confirming.
      if (savedAddress.getLocation().size() >= 2) {
        address = savedAddress.getAddress();
        location =
            new LatLng(
                savedAddress.getLocation().get(0),
                savedAddress.getLocation().get(1));
      }
      nameInput.setText(savedAddress.getUserDetails().getName());
      countryCodeInput.setText(savedAddress.getUserDetails().getCountryPhoneCode());
      phoneInput.setText(savedAddress.getUserDetails().getPhone());
      noteInput.setText(savedAddress.getNote());
    }
    addressInput.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  public interface AddressListener {

    void onConfirm(Addresses address);
  }
}
