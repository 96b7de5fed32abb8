/*
 * Displays the user's referral bonus and referral code from the session and lets the user share
 * that code. It extends AppCompatActivity directly, so back handling is wired to its own image
 * view.
 */
package com.selnotro.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.component.CustomFontTextViewTitle;

import app.parser.ResponseChecker;
import app.util.SessionManager;

public class FreeCreditActivity extends AppCompatActivity {
    private AppCompatImageView backButton;
    private CustomFontTextViewTitle refAmountText;
    private CustomFontTextView promoCodeText;
    private CardView shareCodeCard;

    private void setClickListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sharing is delegated to a static helper on ProfileActivity, which receives this
        // activity.
        this.shareCodeCard.setOnClickListener(v -> ProfileActivity.shareReferralCode(this));
    }

    private void findViews() {
        this.backButton = (AppCompatImageView) findViewById(R.id.ivBack);
        this.refAmountText = (CustomFontTextViewTitle) findViewById(R.id.tvRefAmnt);
        this.promoCodeText = (CustomFontTextView) findViewById(R.id.tvPromoCode);
        this.shareCodeCard = (CardView) findViewById(R.id.llShareCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_credit);
        // findViews must precede setClickListeners and the setText calls, which all use the fields
        // it assigns.
        findViews();
        setClickListeners();
        SessionManager session = SessionManager.getInstance(this);
        // The label and the bonus are joined by one space, with the bonus formatted by the shared
        // ResponseChecker decimal format.
        this.refAmountText.setText(String.format("%s %s", getString(R.string.text_free_credit), ResponseChecker.getInstance().decimalFormat.format(session.getReferralBonus())));
        this.promoCodeText.setText(session.getReferralCode());
    }
}
