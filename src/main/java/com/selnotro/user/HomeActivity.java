package com.selnotro.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.fragments.HomeTabFragment;
import app.ui.fragments.OrderTabFragment;
import app.ui.fragments.ProfileTabFragment;
import app.ui.fragments.SearchTabFragment;
import listeners.StatusBarChangeListener;

/**
 * The home screen: a bottom navigation over the Home, Search, Orders and Profile tabs. Each tab
 * is created on its first visit and then kept, hidden while another tab shows.
 */
public class HomeActivity extends BaseActivity implements StatusBarChangeListener {

    /**
     * The bottom navigation of the home screen on show; the tabs' screens switch tabs with it.
     */
    public static BottomNavigationView bottomNavigation;

    private Fragment shownTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnItemSelectedListener(this::onTabSelected);
        bottomNavigation.setSelectedItemId(R.id.nav_home);
    }

    /**
     * Shows the tab of the chosen item.
     */
    private boolean onTabSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_search) {
            showTab(SearchTabFragment.class);
        } else if (id == R.id.nav_orders) {
            showTab(OrderTabFragment.class);
        } else if (id == R.id.nav_profile) {
            showTab(ProfileTabFragment.class);
        } else {
            showTab(HomeTabFragment.class);
        }
        return true;
    }

    /**
     * Shows the tab of the given class in the tab container, adding it on its first visit.
     */
    private void showTab(Class<? extends Fragment> tabClass) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment tab = fragmentManager.findFragmentByTag(tabClass.getName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shownTab != null && shownTab != tab) {
            transaction.hide(shownTab);
        }
        if (tab == null) {
            tab = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), tabClass.getName());
            transaction.add(R.id.tabContainer, tab, tabClass.getName());
        } else {
            transaction.show(tab);
        }
        transaction.commitNow();
        shownTab = tab;
    }

    @Override
    public void changeColor(int colorId) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void onClick(View view) {
    }
}
