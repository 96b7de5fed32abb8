/*
 * Runs a full-screen, three-page intro carousel with dot indicators, a Next button and a Skip
 * button. onCreate hides the title and the status bar, binds the views, registers this activity as
 * the click listener and then builds the pager. The pager's image set depends on whether the dark
 * theme is active. Each page change hides Next on the last page, moves the highlighted dot and
 * sets the title and subtitle for that page. Skip records in the session that the intro was
 * skipped, then moves on to the location-permission screen unless coarse or fine location is
 * already granted.
 */
package com.selnotro.user;

import app.util.AppColors;
import app.util.AppUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selnotro.user.component.CustomFontButton;
import com.selnotro.user.component.CustomFontTextView;

import app.adapter.IntroPagerAdapter;

public class WelcomeActivity extends BaseActivity {

    private CustomFontTextView titleView;
    private LinearLayout indicatorLayout;
    private IntroPagerAdapter introAdapter;
    private CustomFontButton nextButton;
    private ViewPager viewPager;
    /**
     * Drawable IDs, one per page. The array length sets the number of dots, and the array itself
     * is passed to the pager adapter.
     */
    private int[] slideImages;
    private CustomFontButton skipButton;
    private CustomFontTextView subtitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it sits between super.onCreate and the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        bindViews();
        setupListeners();
        // Needs the bound views, so it runs after bindViews.
        setupViewPager();
    }

    protected void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleView = (CustomFontTextView) findViewById(R.id.tvTitle);
        indicatorLayout = (LinearLayout) findViewById(R.id.llIndicator);
        subtitleView = (CustomFontTextView) findViewById(R.id.tvSubTitle);
        skipButton = (CustomFontButton) findViewById(R.id.btnSkip);
        nextButton = (CustomFontButton) findViewById(R.id.btnNext);
        skipButton.setTextColor(AppColors.textColor);
    }

    protected void setupListeners() {
        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void createIndicators(LinearLayout layout, int count, int activePos) {
        // With zero pages, the old dots are left in place and nothing is indexed.
        if (count > 0) {
            layout.removeAllViews();
            TextView[] dots = new TextView[count];
            for (int i = 0; i < count; i++) {

                dots[i] = new TextView(this);
                dots[i].setWidth((int) getResources().getDimension(R.dimen.dimen_horizontal_margin));
                dots[i].setHeight((int) getResources().getDimension(R.dimen.activity_horizontal_padding));
                dots[i].setBackground(ContextCompat.getDrawable(this, R.drawable.selector_round_theme_bg_alpha));
                layout.addView(dots[i]);

                // Read only after addView, because a view created in code has no layout params
                // until its parent gives it defaults. The margins are then changed on that same
                // object.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dots[i].getLayoutParams();
                int dimension = (int) getResources().getDimension(R.dimen.pv_pin_view_cursor_width);
                layoutParams.setMargins(dimension, 0, dimension, 0);
            }
            // activePos must be below count. For example, count 3 and activePos 0 highlight the
            // first dot and leave the other two dim.
            dots[activePos].setBackground(ContextCompat.getDrawable(this, R.drawable.selector_round_theme_bg));
        }
    }

    private void setTransparentStatusBar() {
        Window window = getWindow();
        // This flag lets the window draw the status bar background, which setStatusBarColor needs
        // in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void selectIndicator(LinearLayout layout, int pos) {
        // All dots are reset before one is highlighted, so only pos stays highlighted, whichever
        // page was shown before.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setBackground(ContextCompat.getDrawable(this, R.drawable.selector_round_theme_bg_alpha));
        }
        layout.getChildAt(pos).setBackground(ContextCompat.getDrawable(this, R.drawable.selector_round_theme_bg));
    }

    private void setupViewPager() {
        if (AppColors.isDarkTheme(WelcomeActivity.this)) {
            slideImages = new int[]{R.drawable.wc_img_dark_1, R.drawable.wc_img_dark_2, R.drawable.wc_img_dark_3};
        } else {
            slideImages = new int[]{R.drawable.wc_img_white_1, R.drawable.wc_img_white_2, R.drawable.wc_img_white_3};
        }
        createIndicators(indicatorLayout, slideImages.length, 0);
        setTransparentStatusBar();
        introAdapter = new IntroPagerAdapter(this, slideImages);
        viewPager.setAdapter(introAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) { }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            public void onPageSelected(int position) {
                // On the last page Next is hidden and only Skip remains. Each page change re-runs
                // this check, so the button stays in step when the user swipes back.
                if (position == introAdapter.getCount() - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                selectIndicator(indicatorLayout, position);
                // Texts are looked up by a 1-based page number, so position 0 asks for number 1.
                titleView.setText(AppUtils.getWelcomeTitle(position + 1, WelcomeActivity.this));
                subtitleView.setText(AppUtils.getWelcomeSubTitle(position + 1, WelcomeActivity.this));
            }
        });
    }

    @Override
    protected void onBackNavigation() { }

    @Override
    public void onClick(View clickView) {
        int viewId = clickView.getId();
        // Any click other than Skip or Next is ignored.
        if (viewId != R.id.btnSkip) {
            if (viewId == R.id.btnNext) {
                // Advances one page. The page-change listener then updates the dots, the texts and
                // the visibility of Next.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        } else {
            // The flag is saved before either navigation path, so it is set whether or not
            // permission is granted.
            sessionManager.setWelcomeSkipped(true);
            // Either location permission is enough to skip the permission screen.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                goToNextScreen();
            } else {
                goToLocationPermission();
            }
        }
    }
}
