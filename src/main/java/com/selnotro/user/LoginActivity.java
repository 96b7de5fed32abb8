package com.selnotro.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.fragments.LoginFragment;
import app.ui.fragments.RegisterFragment;
import app.util.LocationHelper;
import app.util.Logger;
import social.SocialSignIn;

/**
 * The login screen; it hosts the login and register forms and switches between them.
 */
public class LoginActivity extends BaseActivity implements SocialSignIn.Listener {

    private static final String TAG_LOGIN = "login";
    private static final String TAG_REGISTER = "register";

    public LocationHelper locationHelper;
    /**
     * Set when a screen opened this one for a result: a login then goes back to it, not home.
     */
    public boolean isOpenForResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        locationHelper = new LocationHelper(this);
        isOpenForResult = getCallingActivity() != null;
        if (savedInstanceState == null) {
            showLoginScreen(false);
        }
    }

    /**
     * Shows the register form; isBack slides it in from the left.
     */
    public void showRegisterFragment(boolean isBack) {
        showForm(new RegisterFragment(), TAG_REGISTER, isBack);
    }

    /**
     * Shows the login form; isBack slides it in from the left.
     */
    public void showLoginScreen(boolean isBack) {
        showForm(new LoginFragment(), TAG_LOGIN, isBack);
    }

    private void showForm(Fragment form, String tag, boolean isBack) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(isBack ? R.anim.slide_in_left : R.anim.slide_in_right,
                        isBack ? R.anim.slide_out_right : R.anim.slide_out_left)
                .replace(R.id.flLoginContainer, form, tag)
                .commit();
    }

    /**
     * Back on the register form returns to the login form; on the login form it closes the screen.
     */
    @Override
    protected void onBackNavigation() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_REGISTER) != null) {
            showLoginScreen(true);
        } else {
            finish();
        }
    }

    /**
     * What a new account verifies by a code: 0 nothing, 1 the phone, 2 the email, 3 both.
     */
    public int getVerificationType() {
        return sessionManager.getVerificationType();
    }

    public void initFBLogin(View rootView) {
        initSocialButton(rootView.findViewById(R.id.btnFacebookLogin), SocialSignIn.FACEBOOK);
    }

    public void initGoogleLogin(View rootView) {
        initSocialButton(rootView.findViewById(R.id.btnGoogleLogin), SocialSignIn.GOOGLE);
    }

    public void initTwitterLogin(View rootView) {
        initSocialButton(rootView.findViewById(R.id.btnTwitterLogin), SocialSignIn.TWITTER);
    }

    private void initSocialButton(View button, String provider) {
        if (button != null) {
            button.setOnClickListener(view -> SocialSignIn.signIn(this, provider, this));
        }
    }

    /**
     * A social account signed in: the register form takes its details, the login form logs in.
     */
    @Override
    public void onSignedIn(String socialId, String email, String firstName, String lastName, Uri photo) {
        Fragment register = getSupportFragmentManager().findFragmentByTag(TAG_REGISTER);
        if (register != null) {
            ((RegisterFragment) register).prefillSocialProfile(email, socialId, firstName, lastName, photo);
        } else {
            ((LoginFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOGIN)).login(socialId);
        }
    }

    @Override
    public void onSignInFailed(String provider) {
        Logger.debug(TAG, provider + " sign-in is not available");
    }

    @Override
    public void onClick(View view) {
    }
}
