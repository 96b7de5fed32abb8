package com.selnotro.user;

import android.os.Bundle;
import android.view.View;

/**
 * The login screen; it hosts the login and register forms.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void onClick(View view) {
    }
}
