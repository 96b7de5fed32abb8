/*
 * Profile tab that shows the user's name, avatar, wallet balance and app version from the session,
 * and turns each row into a shortcut to another screen. Most shortcuts start an activity with a
 * slide-in transition. The offers row opens a promo sheet for the currently selected store
 * instead. updateUi runs both on creation and on every resume, so changes made in the launched
 * screens show up on return.
 */
package app.ui.fragments;

import app.util.ApiConstants;
import app.util.glide.GlideApp;
import app.util.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnotro.user.FreeCreditActivity;
import com.selnotro.user.HelpActivity;
import com.selnotro.user.NotificationActivity;
import com.selnotro.user.PaymentActivity;
import com.selnotro.user.ProfileActivity;
import com.selnotro.user.R;
import com.selnotro.user.SettingActivity;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;
import com.selnotro.user.component.CustomImageView;
import com.selnotro.user.models.singleton.CurrentBooking;

public class ProfileFragment extends BaseTabFragment {

  /**
   * Inflated in onCreateView by this fragment, not by the base class.
   */
  View rootView;
  /**
   * Must be assigned before updateUi runs, because updateUi reads every value from it.
   */
  public SessionManager userSession;
  private RoundedImageView userImage;
  private CustomFontTextViewTitle userNameText;
  private CustomImageView settingIcon;
  private LinearLayoutCompat notificationLayout;
  private LinearLayoutCompat mpayLayout;
  private CustomFontTextViewTitle mpayBalanceText;
  private LinearLayoutCompat freeCreditLayout;
  private LinearLayoutCompat offersLayout;
  private LinearLayoutCompat primeLayout;
  private LinearLayoutCompat supportLayout;
  private CustomFontTextView appVersionText;


  /**
   * The layout id is passed to the base class, while onCreateView below inflates the same layout
   * itself.
   */
  public ProfileFragment() {
    super(R.layout.fragment_profile);
  }

  /**
   * Requires bindViews to have run first, since it dereferences every bound view.
   */
  private void setClickListeners() {

    userImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    userNameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    settingIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    supportLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, HelpActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    notificationLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, NotificationActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    freeCreditLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, FreeCreditActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    primeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, FreeCreditActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
    offersLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes the selected store id under "STORE_DETAIL"; no activity transition is applied to
        // the sheet.
        PromoOffersSheet sheet = new PromoOffersSheet();
        Bundle bundle = new Bundle();
        bundle.putString("STORE_DETAIL", CurrentBooking.getInstance().getSelectedStoreId());
        sheet.setArguments(bundle);
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
      }
    });
    mpayLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        // Opens the payment screen with "PAYMENT_ACTIVITY" set to false.
        intent.putExtra("PAYMENT_ACTIVITY", false);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
  }

  private void bindViews(View rootView) {
    userImage = rootView.findViewById(R.id.ivUserImage);
    userNameText = rootView.findViewById(R.id.tvUserName);
    settingIcon = rootView.findViewById(R.id.ivSetting);
    notificationLayout = rootView.findViewById(R.id.llNotification);
    mpayLayout = rootView.findViewById(R.id.llMpay);
    mpayBalanceText = rootView.findViewById(R.id.tvMpayBalance);
    freeCreditLayout = rootView.findViewById(R.id.llFreeCredit);
    offersLayout = rootView.findViewById(R.id.llOffers);
    primeLayout = rootView.findViewById(R.id.llPrime);
    supportLayout = rootView.findViewById(R.id.llSupport);
    appVersionText = rootView.findViewById(R.id.tvAppVersion);
  }

  /**
   * Recomputes every displayed value from the session on each call, so it is safe to repeat on
   * resume.
   */
  private void updateUi() {
    userNameText.setText(userSession.getFirstName() + " " + userSession.getLastName());
    appVersionText
        .setText(String.format("%s %s", getResources().getString(R.string.text_app_version),
            activity.getAppVersion()));

    // The image path is appended to the base image URL, and the same default avatar covers both
    // loading and failure.
    GlideApp.with(this)
        .load(ApiConstants.IMAGE_URL + userSession.getProfileImage())
        .dontAnimate()
        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.man_user, null))
        .error(ResourcesCompat.getDrawable(getResources(), R.drawable.man_user, null))
        .into(userImage);
    // Only a positive balance goes through the decimal format. Zero or a negative balance, such as
    // -3, shows the fixed text "0.0 $".
    if (userSession.getWalletAmount() > 0.0) {
      mpayBalanceText.setText(String.format("%s %s",
          activity.responseChecker.decimalFormat.format(userSession.getWalletAmount()), "$"));
    } else {
      mpayBalanceText.setText(String.format("%s %s", "0.0", "$"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_profile, container, false);
    setStatusBarColor(R.color.color_white);
    // Obtained before bindViews and updateUi so that updateUi finds the session ready.
    userSession = SessionManager.getInstance(activity);
    bindViews(rootView);
    setClickListeners();
    updateUi();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    updateUi();
  }

  public static final class Factory {

    public static final ProfileFragment create() {
      return new ProfileFragment();
    }

  }

}
