/*
 * Support screen with terms and policy links built from URLs held in the session, plus call and
 * mail rows that dial the session's contact number or send an email. onCreate sets the layout and
 * toolbar, then findViews fills the fields and link text before setClickListeners attaches this
 * activity as the click listener.
 */
package com.selnotro.user;

import app.util.AppUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotro.user.component.CustomFontTextView;

public class HelpActivity extends BaseActivity {

    // UI Variables
    private CustomFontTextView policyText;
    private CustomFontTextView termsText;
    private LinearLayout mailLayout;
    private LinearLayout callLayout;

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    protected void findViews() {
        this.callLayout = (LinearLayout) findViewById(R.id.llCall);
        this.mailLayout = (LinearLayout) findViewById(R.id.llMail);
        this.termsText = (CustomFontTextView) findViewById(R.id.tvTandC);
        this.policyText = (CustomFontTextView) findViewById(R.id.tvPolicy);
        // Each link is an HTML anchor whose href is the URL from sessionManager and whose text is
        // a string resource; fromHtml turns it into styled text.
        this.termsText.setText(AppUtils
                .fromHtml("<a href=\"" + sessionManager.getTermsUrl() + "\">" + getResources().getString(R.string.text_t_and_c)
                        + "</a>"));
        // Without LinkMovementMethod the anchor would show but tapping it would not open the URL.
        this.termsText.setMovementMethod(LinkMovementMethod.getInstance());
        this.policyText.setText(AppUtils
                .fromHtml("<a href=\"" + sessionManager.getPolicyUrl() + "\">" + getResources().getString(R.string.text_policy)
                        + "</a>"));
        this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Both links get the same fixed colour rather than the theme's default link colour.
        this.termsText.setLinkTextColor(Color.parseColor("#757A7F"));
        this.policyText.setLinkTextColor(Color.parseColor("#757A7F"));
    }

    protected void setClickListeners() {
        this.callLayout.setOnClickListener(this);
        this.mailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the view id; clicks from any other view are ignored.
        if (id == R.id.llCall) {
            AppUtils.dialPhone(this, sessionManager.getContactNumber());
        } else if (id == R.id.llMail) {
            sendEmail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.support));
        findViews();
        setClickListeners();
    }

}
