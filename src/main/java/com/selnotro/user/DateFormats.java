package com.selnotro.user;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the order screens: the backend's timestamps, the dates a request sends and the
 * dates the user sees.
 */
public final class DateFormats {

    /**
     * The backend's timestamps (UTC), e.g. 2026-03-05T14:30:00.000Z.
     */
    public static final SimpleDateFormat serverDateFormat = utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Dates sent to the backend, e.g. 2026-03-05.
     */
    public static final SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Dates shown to the user, e.g. 05 Mar 2026.
     */
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    private DateFormats() {
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
