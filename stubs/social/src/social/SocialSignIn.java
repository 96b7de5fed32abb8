package social;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for the Google, Facebook and Twitter sign-in SDKs, which have no accounts behind them
 * here: a sign-in never succeeds, the listener hears that it failed.
 */
public final class SocialSignIn {

    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";

    /**
     * Told the outcome of a sign-in.
     */
    public interface Listener {
        void onSignedIn(String socialId, String email, String firstName, String lastName, Uri photo);

        void onSignInFailed(String provider);
    }

    private SocialSignIn() {
    }

    /**
     * Asks the provider to sign the user in; here it always fails.
     */
    public static void signIn(Activity activity, String provider, Listener listener) {
        listener.onSignInFailed(provider);
    }

    /**
     * Signs the user out of the provider's account on this device; here none is ever signed in.
     */
    public static void signOut() {
    }
}
