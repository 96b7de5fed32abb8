/*
 * Keeps the app's lasting state in one private SharedPreferences file. That state covers device
 * choices (theme, language, location, image toggles), the signed-in user's profile and tokens, and
 * backend settings copied in by setAppSettings. Each getter reads one key with a fixed default for
 * when the key is absent. Each setter writes its keys in one editor with apply(), which updates
 * the in-memory values at once and writes to disk in the background. Signed-in status has no key
 * of its own: it is derived from a non-empty user id. clearSession removes only the user's keys,
 * so device choices, backend settings and the cart token outlive a sign-out.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selnotro.user.models.responsemodels.AppSettingDetailResponse;

/**
 * The app's stored state (the signed-in user, the device and the user's choices), kept in
 * SharedPreferences. One instance for the application.
 */
public final class SessionManager {

    /**
     * Name of the preferences file; changing it opens a different file, so every value already
     * stored would read as its default.
     */
    private static final String PREFERENCES_NAME = "selnotro_user_session";
    /**
     * Keys of the stored values; renaming a key makes existing installs lose that value and read
     * the getter's default instead.
     */
    private static final String THEME_MODE = "theme_mode";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String LANGUAGE_CODE = "language_code";
    private static final String RESOLVED_LANGUAGE = "resolved_language";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String WELCOME_SKIPPED = "welcome_skipped";
    private static final String PUSH_NOTIFICATION_SOUND = "push_notification_sound";
    private static final String SHOW_STORE_IMAGE = "show_store_image";
    private static final String SHOW_PRODUCT_IMAGE = "show_product_image";
    private static final String USER_ID = "user_id";
    private static final String SERVER_TOKEN = "server_token";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";
    private static final String PHONE_NUMBER = "phone";
    private static final String COUNTRY_PHONE_CODE = "country_phone_code";
    private static final String COUNTRY_CODE = "country_code";
    private static final String PROFILE_IMAGE = "image_url";
    private static final String WALLET_AMOUNT = "wallet";
    private static final String ADDRESS = "address";
    private static final String REFERRAL_CODE = "referral_code";
    private static final String SOCIAL_ID = "social_id";
    private static final String PHONE_VERIFIED = "is_phone_number_verified";
    private static final String EMAIL_VERIFIED = "is_email_verified";
    private static final String CART_UNIQUE_TOKEN = "cart_unique_token";
    /**
     * Keys from here to BRING_CHANGE are filled by setAppSettings from the backend rather than by
     * the user.
     */
    private static final String LOGIN_BY_EMAIL = "is_login_by_email";
    private static final String LOGIN_BY_PHONE = "is_login_by_phone";
    private static final String LOGIN_BY_SOCIAL = "is_login_by_social";
    private static final String ADDRESS_VISIBLE = "is_address_visible";
    private static final String REFERRAL_ENABLED = "is_referral_enabled";
    private static final String REFERRAL_BONUS = "referral_bonus";
    private static final String VERIFICATION_TYPE = "verification_type";
    private static final String TERMS_URL = "terms_url";
    private static final String POLICY_URL = "policy_url";
    private static final String CONTACT_NUMBER = "contact_number";
    private static final String CONTACT_EMAIL = "contact_email";
    private static final String MASKED_CALL = "is_masked_call";
    private static final String BRING_CHANGE = "is_bring_change_enabled";
    private static final String CASH_QR = "is_cash_qr_enabled";
    private static final String GOOGLE_API_KEY = "google_api_key";

    /**
     * The cached instance, only read and replaced inside the synchronized getInstance.
     */
    private static SessionManager instance;

    /**
     * The application context, held instead of the caller's, so that an activity passed to
     * getInstance is not kept; getInstance also compares it to spot a new application.
     */
    private final Context application;
    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        application = context.getApplicationContext();
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance of the running application (a new one when the application is new, as in
     * each test).
     */
    public static synchronized SessionManager getInstance(Context context) {
        // Compared by identity: a different application object gets a fresh instance bound to its
        // own preferences, while every screen of one application shares the same instance.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * 0 night, 1 day, 2 follow the system (the first start's value).
     */
    public int getThemeMode() {
        // Default 2 means a first start follows the system until the user picks a mode.
        return preferences.getInt(THEME_MODE, 2);
    }

    public void setThemeMode(int mode) {
        // apply() returns before the disk write, yet a read right after on this instance already
        // sees the new mode.
        preferences.edit().putInt(THEME_MODE, mode).apply();
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String token) {
        preferences.edit().putString(DEVICE_TOKEN, token).apply();
    }

    public String getLanguageCode() {
        // "en" until the user picks a language.
        return preferences.getString(LANGUAGE_CODE, "en");
    }

    public void setLanguageCode(String code) {
        preferences.edit().putString(LANGUAGE_CODE, code).apply();
    }

    /**
     * Index, in the backend's language list, of the language the app shows.
     */
    public int getResolvedLanguage() {
        // Default 0 points at the first entry of the backend's list.
        return preferences.getInt(RESOLVED_LANGUAGE, 0);
    }

    public void setResolvedLanguage(int index) {
        preferences.edit().putInt(RESOLVED_LANGUAGE, index).apply();
    }

    public String getLatitude() {
        // Coordinates are kept as strings; empty means no location has been stored yet.
        return preferences.getString(LATITUDE, "");
    }

    public String getLongitude() {
        return preferences.getString(LONGITUDE, "");
    }

    public void setLocation(String latitude, String longitude) {
        // Both coordinates go through one editor, so a reader never sees a new latitude with an
        // old longitude.
        preferences.edit().putString(LATITUDE, latitude).putString(LONGITUDE, longitude).apply();
    }

    public boolean isWelcomeSkipped() {
        return preferences.getBoolean(WELCOME_SKIPPED, false);
    }

    public void setWelcomeSkipped(boolean skipped) {
        preferences.edit().putBoolean(WELCOME_SKIPPED, skipped).apply();
    }

    public boolean isPushNotificationSoundOn() {
        // Sound, store images and product images all default to on.
        return preferences.getBoolean(PUSH_NOTIFICATION_SOUND, true);
    }

    public void setPushNotificationSoundOn(boolean on) {
        preferences.edit().putBoolean(PUSH_NOTIFICATION_SOUND, on).apply();
    }

    public boolean isShowStoreImage() {
        return preferences.getBoolean(SHOW_STORE_IMAGE, true);
    }

    public void setShowStoreImage(boolean show) {
        preferences.edit().putBoolean(SHOW_STORE_IMAGE, show).apply();
    }

    public boolean isShowProductImage() {
        return preferences.getBoolean(SHOW_PRODUCT_IMAGE, true);
    }

    public void setShowProductImage(boolean show) {
        preferences.edit().putBoolean(SHOW_PRODUCT_IMAGE, show).apply();
    }

    /**
     * A user is signed in once the backend has given a user id.
     */
    public boolean isLoggedIn() {
        // TextUtils.isEmpty is true for both null and "", so a missing id and an empty id both
        // read as signed out.
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(USER_ID, userId).apply();
    }

    public String getServerToken() {
        // Removed by clearSession; BaseActivity.logOut then writes a fresh random token here.
        return preferences.getString(SERVER_TOKEN, "");
    }

    public void setServerToken(String token) {
        preferences.edit().putString(SERVER_TOKEN, token).apply();
    }

    public String getFirstName() {
        return preferences.getString(FIRST_NAME, "");
    }

    public void setFirstName(String firstName) {
        preferences.edit().putString(FIRST_NAME, firstName).apply();
    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, "");
    }

    public void setLastName(String lastName) {
        preferences.edit().putString(LAST_NAME, lastName).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    public String getPhoneNumber() {
        return preferences.getString(PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phone) {
        preferences.edit().putString(PHONE_NUMBER, phone).apply();
    }

    public String getCountryPhoneCode() {
        return preferences.getString(COUNTRY_PHONE_CODE, "");
    }

    public void setCountryPhoneCode(String code) {
        preferences.edit().putString(COUNTRY_PHONE_CODE, code).apply();
    }

    public String getCountryCode() {
        return preferences.getString(COUNTRY_CODE, "");
    }

    public void setCountryCode(String code) {
        preferences.edit().putString(COUNTRY_CODE, code).apply();
    }

    public String getProfileImage() {
        return preferences.getString(PROFILE_IMAGE, "");
    }

    public void setProfileImage(String imageUrl) {
        preferences.edit().putString(PROFILE_IMAGE, imageUrl).apply();
    }

    public float getWalletAmount() {
        // Stored as a float; 0 when no user is signed in or after clearSession.
        return preferences.getFloat(WALLET_AMOUNT, 0f);
    }

    public void setWalletAmount(float amount) {
        preferences.edit().putFloat(WALLET_AMOUNT, amount).apply();
    }

    public String getAddress() {
        return preferences.getString(ADDRESS, "");
    }

    public void setAddress(String address) {
        preferences.edit().putString(ADDRESS, address).apply();
    }

    public String getReferralCode() {
        return preferences.getString(REFERRAL_CODE, "");
    }

    public void setReferralCode(String referralCode) {
        preferences.edit().putString(REFERRAL_CODE, referralCode).apply();
    }

    /**
     * The id of the social account the user signed up with; empty for email and password.
     */
    public String getSocialId() {
        return preferences.getString(SOCIAL_ID, "");
    }

    public void setSocialId(String socialId) {
        preferences.edit().putString(SOCIAL_ID, socialId).apply();
    }

    public boolean isPhoneVerified() {
        return preferences.getBoolean(PHONE_VERIFIED, false);
    }

    public void setPhoneVerified(boolean verified) {
        preferences.edit().putBoolean(PHONE_VERIFIED, verified).apply();
    }

    public boolean isEmailVerified() {
        return preferences.getBoolean(EMAIL_VERIFIED, false);
    }

    public void setEmailVerified(boolean verified) {
        preferences.edit().putBoolean(EMAIL_VERIFIED, verified).apply();
    }

    /**
     * Names the cart of a user who is not signed in yet; empty until a cart is made.
     */
    public String getCartUniqueToken() {
        // Not among the keys clearSession removes, so a cart token survives a sign-out.
        return preferences.getString(CART_UNIQUE_TOKEN, "");
    }

    public void setCartUniqueToken(String token) {
        preferences.edit().putString(CART_UNIQUE_TOKEN, token).apply();
    }

    public boolean isLoginByEmail() {
        // Email and phone sign-in default to on until setAppSettings stores the backend's flags.
        return preferences.getBoolean(LOGIN_BY_EMAIL, true);
    }

    public boolean isLoginByPhone() {
        return preferences.getBoolean(LOGIN_BY_PHONE, true);
    }

    /**
     * Social sign-in is off: its buttons stay hidden.
     */
    public boolean isLoginBySocial() {
        // Default false keeps social sign-in off until the backend's settings turn it on.
        return preferences.getBoolean(LOGIN_BY_SOCIAL, false);
    }

    public boolean isSocialLoginVisible() {
        // Same value as isLoginBySocial under the name the screens use.
        return isLoginBySocial();
    }

    /**
     * Whether the register and profile forms ask for an address.
     */
    public boolean isAddressVisible() {
        // Default true: the address is asked for until the backend's settings say otherwise.
        return preferences.getBoolean(ADDRESS_VISIBLE, true);
    }

    public boolean isReferralEnabled() {
        return preferences.getBoolean(REFERRAL_ENABLED, true);
    }

    /**
     * What the user earns for a friend who signs up with the user's referral code.
     */
    public float getReferralBonus() {
        // 0 until setAppSettings stores the backend's figure.
        return preferences.getFloat(REFERRAL_BONUS, 0f);
    }

    /**
     * What a new account verifies by a code: 0 nothing, 1 the phone (SMS), 2 the email, 3 both.
     */
    public int getVerificationType() {
        // Default 1 (phone) until settings arrive; a value from setVerificationType lasts only
        // until the next setAppSettings overwrites it.
        return preferences.getInt(VERIFICATION_TYPE, 1);
    }

    public void setVerificationType(int type) {
        preferences.edit().putInt(VERIFICATION_TYPE, type).apply();
    }

    public String getTermsUrl() {
        // With no stored URL this falls back to the base URL plus "terms". If the backend sent
        // null, putString(null) removes the key, so this fallback applies again.
        return preferences.getString(TERMS_URL, ApiConstants.BASE_URL + "terms");
    }

    public String getPolicyUrl() {
        return preferences.getString(POLICY_URL, ApiConstants.BASE_URL + "privacy");
    }

    /**
     * Keeps the backend's settings that screens read later (support contacts, legal links).
     */
    public void setAppSettings(AppSettingDetailResponse settings) {
        // All settings go through one editor and one apply(), so they change together; settings
        // must not be null. Null strings from the backend remove their keys, and those getters
        // then return their defaults.
        preferences.edit().putString(TERMS_URL, settings.getTermsUrl()).putString(POLICY_URL, settings.getPolicyUrl())
                .putString(CONTACT_NUMBER, settings.getContactNumber())
                .putString(CONTACT_EMAIL, settings.getContactEmail())
                .putBoolean(LOGIN_BY_EMAIL, settings.isLoginByEmail()).putBoolean(LOGIN_BY_PHONE, settings.isLoginByPhone())
                .putBoolean(LOGIN_BY_SOCIAL, settings.isLoginBySocial())
                .putBoolean(ADDRESS_VISIBLE, settings.isAddressVisible())
                .putBoolean(REFERRAL_ENABLED, settings.isReferralEnabled())
                .putFloat(REFERRAL_BONUS, settings.getReferralBonus())
                .putInt(VERIFICATION_TYPE, settings.getVerificationType())
                .putBoolean(MASKED_CALL, settings.isMaskedCallEnabled()).putBoolean(CASH_QR, settings.isCashQrEnabled())
                .putBoolean(BRING_CHANGE, settings.isBringChangeEnabled()).apply();
    }

    public String getContactNumber() {
        // Empty until setAppSettings runs; BaseActivity.sendEmail then builds a bare "mailto:"
        // address.
        return preferences.getString(CONTACT_NUMBER, "");
    }

    public String getContactEmail() {
        return preferences.getString(CONTACT_EMAIL, "");
    }

    /**
     * The places search's key when one is stored; empty: the app's own.
     */
    public String getGoogleApiKey() {
        return preferences.getString(GOOGLE_API_KEY, "");
    }

    /**
     * Whether calls to the provider go through the backend (masked) instead of the dialler.
     */
    public boolean isMaskedCallEnabled() {
        // Default false: calls go through the dialler until the backend's settings enable masking.
        return preferences.getBoolean(MASKED_CALL, false);
    }

    /**
     * A guest uses the app without signing in (no wallet).
     */
    public boolean isGuestUser() {
        // Derived from the user id, not stored, so it can never disagree with isLoggedIn.
        return !isLoggedIn();
    }

    /**
     * Whether a cash payer may ask the courier to bring change (from the app settings).
     */
    public boolean isBringChangeEnabled() {
        // Bring change and QR cash both default to off until the backend's settings turn them on.
        return preferences.getBoolean(BRING_CHANGE, false);
    }

    /**
     * Whether cash is paid by a QR code (from the app settings).
     */
    public boolean isCashQrEnabled() {
        return preferences.getBoolean(CASH_QR, false);
    }

    /**
     * Forgets the signed-in user; the device's own settings (theme, language, token) stay.
     */
    public void clearSession() {
        // One editor removes the fifteen user keys together. The backend's settings and the cart
        // token are untouched along with the device choices.
        preferences.edit().remove(USER_ID).remove(SERVER_TOKEN).remove(FIRST_NAME).remove(LAST_NAME)
                .remove(EMAIL).remove(PHONE_NUMBER).remove(COUNTRY_PHONE_CODE).remove(COUNTRY_CODE)
                .remove(PROFILE_IMAGE).remove(WALLET_AMOUNT).remove(ADDRESS).remove(REFERRAL_CODE)
                .remove(SOCIAL_ID).remove(PHONE_VERIFIED).remove(EMAIL_VERIFIED).apply();
    }
}
