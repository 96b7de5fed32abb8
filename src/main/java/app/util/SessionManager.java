package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's stored state (the signed-in user, the device and the user's choices), kept in
 * SharedPreferences. One instance for the application.
 */
public final class SessionManager {

    private static final String PREFERENCES_NAME = "selnotro_user_session";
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
    private static final String MASKED_CALL = "is_masked_call";

    private static SessionManager instance;

    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * 0 night, 1 day, 2 follow the system (the first start's value).
     */
    public int getThemeMode() {
        return preferences.getInt(THEME_MODE, 2);
    }

    public void setThemeMode(int mode) {
        preferences.edit().putInt(THEME_MODE, mode).apply();
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String token) {
        preferences.edit().putString(DEVICE_TOKEN, token).apply();
    }

    public String getLanguageCode() {
        return preferences.getString(LANGUAGE_CODE, "en");
    }

    public void setLanguageCode(String code) {
        preferences.edit().putString(LANGUAGE_CODE, code).apply();
    }

    /**
     * Index, in the backend's language list, of the language the app shows.
     */
    public int getResolvedLanguage() {
        return preferences.getInt(RESOLVED_LANGUAGE, 0);
    }

    public void setResolvedLanguage(int index) {
        preferences.edit().putInt(RESOLVED_LANGUAGE, index).apply();
    }

    public String getLatitude() {
        return preferences.getString(LATITUDE, "");
    }

    public String getLongitude() {
        return preferences.getString(LONGITUDE, "");
    }

    public void setLocation(String latitude, String longitude) {
        preferences.edit().putString(LATITUDE, latitude).putString(LONGITUDE, longitude).apply();
    }

    public boolean isWelcomeSkipped() {
        return preferences.getBoolean(WELCOME_SKIPPED, false);
    }

    public void setWelcomeSkipped(boolean skipped) {
        preferences.edit().putBoolean(WELCOME_SKIPPED, skipped).apply();
    }

    public boolean isPushNotificationSoundOn() {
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
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(USER_ID, userId).apply();
    }

    public String getServerToken() {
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
        return preferences.getFloat(WALLET_AMOUNT, 0f);
    }

    public void setWalletAmount(float amount) {
        preferences.edit().putFloat(WALLET_AMOUNT, amount).apply();
    }

    /**
     * Whether calls to the provider go through the backend (masked) instead of the dialler.
     */
    public boolean isMaskedCallEnabled() {
        return preferences.getBoolean(MASKED_CALL, false);
    }

    /**
     * Forgets the signed-in user; the device's own settings (theme, language, token) stay.
     */
    public void clearSession() {
        preferences.edit().remove(USER_ID).remove(SERVER_TOKEN).remove(FIRST_NAME).remove(LAST_NAME)
                .remove(EMAIL).remove(PHONE_NUMBER).remove(COUNTRY_PHONE_CODE).remove(COUNTRY_CODE)
                .remove(PROFILE_IMAGE).remove(WALLET_AMOUNT).apply();
    }
}
