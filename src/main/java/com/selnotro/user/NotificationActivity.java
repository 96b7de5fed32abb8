package com.selnotro.user;

import android.os.Bundle;
import android.view.View;

/**
 * The notifications screen opened from the profile tab; the app keeps no notifications, so it
 * shows its empty state.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initToolbar();
        setToolbarTitle(getString(R.string.text_notification));
    }

    @Override
    public void onClick(View view) {
    }
}
