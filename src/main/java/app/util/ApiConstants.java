package app.util;

import android.content.Context;

import com.selnotro.user.R;

/**
 * Addresses of the backend. The base URL is a setting: the system property "api.base.url" when
 * set, else the string resource api_base_url; image paths from the backend are appended to the
 * image URLs.
 */
public final class ApiConstants {

    public static String BASE_URL;
    public static String IMAGE_BASE_URL;
    public static String IMAGE_URL;
    public static String BASE_IMAGE_URL;

    private ApiConstants() {
    }

    /**
     * Reads the base URL setting; must run before the first request is built.
     */
    public static void initialize(Context context) {
        String url = System.getProperty("api.base.url", context.getString(R.string.api_base_url));
        BASE_URL = url.endsWith("/") ? url : url + "/";
        IMAGE_BASE_URL = BASE_URL;
        IMAGE_URL = BASE_URL;
        BASE_IMAGE_URL = BASE_URL;
    }
}
