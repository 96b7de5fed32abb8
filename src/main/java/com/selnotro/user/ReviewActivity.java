/*
 * Shows a two-tab pager under a toolbar titled with the orders string, with the overview first and
 * the store review second. onCreate binds the views before it attaches the tab listener and sets
 * up the pager, since both steps use the bound TabLayout and ViewPager.
 */
package com.selnotro.user;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.PaymentPagerAdapter;

import app.ui.fragments.OverviewFragment;
import app.ui.fragments.StoreReviewSheet;

public class ReviewActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PaymentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_orders));
        bindViews();
        setupTabListener();
        setupViewPager();
    }

    private void setupViewPager() {
        pagerAdapter = new PaymentPagerAdapter(getSupportFragmentManager());
        // Fragments are added in order, so the first tab holds the overview and the second holds
        // the store review, each labelled with its string.
        pagerAdapter.addFragment(new OverviewFragment(), getResources().getString(R.string.text_over_view));
        pagerAdapter.addFragment(new StoreReviewSheet(), getResources().getString(R.string.text_review));
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager, so choosing a tab switches the page and swiping a page
        // selects the tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    protected void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.reviewTabsLayout);
        viewPager = (ViewPager) findViewById(R.id.reviewViewpager);
    }

    protected void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back slides this screen out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
