/*
 * Static helpers for one Android app: a single shared full-screen progress dialog, toasts and
 * server error handling that can log the user out, opening-hours checks for categories and stores,
 * and small formatting, drawable and intent helpers. showProgress and dismissProgress share the
 * static progressDialog and progressView, so calling showProgress while that dialog is still
 * showing does nothing. handleError reaches logout, which clears the cart and session, stores a
 * new random token and opens the login screen. The two closed-status methods take the moment from
 * a UTC server timestamp or a caller's calendar, stamp formatted times and calendars onto every
 * slot, then judge only the entry for that weekday.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.selnotro.user.LoginActivity;
import com.selnotro.user.R;
import com.selnotro.user.component.CustomCircularProgressView;
import com.selnotro.user.models.datamodels.CategoryDayTime;
import com.selnotro.user.models.datamodels.CategoryTime;
import com.selnotro.user.models.datamodels.DayTime;
import com.selnotro.user.models.datamodels.FamousProductsTags;
import com.selnotro.user.models.datamodels.StoreClosedResult;
import com.selnotro.user.models.datamodels.StoreTime;
import com.selnotro.user.models.singleton.CurrentBooking;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.adapter.StoreListAdapter;
import graphics.DrawableUtils;
import app.parser.ResponseChecker;

public class AppUtils {
    /**
     * Source for randomString; SecureRandom gives unpredictable draws, which matters because
     * logout stores the result as the server token.
     */
    private static final Random RANDOM = new SecureRandom();

    /**
     * Spinner view inside the current progressDialog; dismissProgress dismisses only when this has
     * been set as well.
     */
    private static CustomCircularProgressView progressView;

    /**
     * Last dialog built by showProgress; it is never reset to null, so isShowing, not a null
     * check, decides whether a new one may be built.
     */
    private static Dialog progressDialog;

    /**
     * Looks up a color by a name built from prefix and status. For example, prefix "color_status"
     * with status 3 gives color_status3. When isOrderChange is true, or no color has that name,
     * color_status0 is returned instead.
     */
    public static int getColorResource(Context mContext, String prefix, int status, boolean isOrderChange) {
        try {

            if (isOrderChange)
                return ResourcesCompat.getColor(mContext.getResources(), R.color.color_status0, null);
            // getIdentifier returns 0 when no color is named prefix plus status, and getColor with
            // 0 throws Resources.NotFoundException, which lands in the catch below and falls
            // through to color_status0.
            return ResourcesCompat.getColor(mContext.getResources(), mContext.getResources()
                .getIdentifier(prefix + status, "color", mContext.getPackageName()), null);
        } catch (Exception e) {
            Logger.logError("Utils", e);
        }
        return ResourcesCompat.getColor(mContext.getResources(), R.color.color_status0, null);
    }



    /**
     * Builds a fresh borderless dialog with the animated spinner on each call, unless one is
     * already showing, the device is offline or the activity is finishing. mContext must be an
     * AppCompatActivity because it is cast to one; any other Context throws ClassCastException.
     */
    public static void showProgress(final Context mContext, boolean isCancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }


        // Offline, no spinner is shown at all and the method returns without any sign of it.
        if (isNetworkAvailable(mContext)) {
            if (!((AppCompatActivity) mContext).isFinishing()) {
                progressDialog = new Dialog(mContext, R.style.AppTheme);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.circuler_progerss_bar_two);
                // Transparent window background and bars leave only the spinner layout visible
                // over the screen.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                progressDialog.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                progressView = progressDialog.findViewById(R.id.ivProgressBarTwo);
                progressView.startAnim();
                progressDialog.setCancelable(isCancelable);
                // The window is stretched to the full screen height; its width is left as the
                // dialog theme sets it.
                WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                progressDialog.getWindow().setAttributes(lp);


                // Zero dim keeps the screen behind at its normal brightness.
                progressDialog.getWindow().setDimAmount(0.f);
                progressDialog.show();
            }
        }
    }

    /**
     * Error codes 999 and 534 both log the user out; a non-null message is toasted in every case,
     * also after logout, and any other code only toasts.
     */
    public static void handleError(int errorCode, String message, Context mContext) {

        if (999 == (errorCode)) {
            logout(mContext);
        }
        if (534 == (errorCode)) {
            logout(mContext);
        }
        if (message != null) {
            AppUtils.showToast(message, mContext);
        }
    }

    /**
     * Builds the resource name from the status, e.g. 404 gives http_error_404; if no such string
     * exists, getIdentifier yields 0, getString throws NotFoundException, and the error is only
     * logged with no toast.
     */
    public static void showHttpError(int statusCode, Context mContext) {
        String stringKey = "http_error_" + statusCode;
        try {
            String message = mContext.getResources().getString(mContext.getResources().
                getIdentifier(stringKey, "string", mContext.getPackageName()));
            showToast(message, mContext);
        } catch (Resources.NotFoundException e) {
            Logger.logError("Utils", e);
        }

    }

    /**
     * Null messages are dropped here; showToast itself does no null check.
     */
    public static void showMessage(String message, Context mContext) {
        if (message != null) {
            showToast(message, mContext);
        }
    }

    /**
     * Short toast; like any Toast it must be shown from a thread with a Looper, such as the main
     * thread.
     */
    public static void showToast(String message, Context mContext) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when an entry exists for today and now falls outside all of its slots. No
     * times, no entry for today, or an unparseable timestamp all give false. When isFilter is set,
     * calendar supplies the moment; otherwise serverTime is parsed as a UTC timestamp. As a side
     * effect, formatted times and calendars are written onto every slot and each day's slots are
     * sorted.
     */
    public static boolean isCategoryClosed(List<CategoryTime> categoryTimes, String serverTime, boolean isFilter, Calendar calendar) {
        try {
            // now starts in the device's default zone and keeps it after setTime, so the weekday
            // and slot hours below are read in device time.
            Calendar now = Calendar.getInstance();
            if (isFilter) {
                now = (Calendar) calendar.clone();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = sdf.parse(serverTime);
                Objects.requireNonNull(date);
                now.setTime(date);
            }
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day is 0 for Sunday through
            // 6 for Saturday, the range getDay is compared against.
            int day = now.get(Calendar.DAY_OF_WEEK) - 1;
            // This check comes after parsing, so an unparseable serverTime still ends in the catch
            // and returns false.
            if (categoryTimes == null || categoryTimes.isEmpty())
                return false;
            for (CategoryTime ct : categoryTimes) {
                for (CategoryDayTime time : ct.getDayTime()) {
                    // Open time arrives as minutes after midnight: 570 splits into 9 and 30,
                    // giving the text "09:30" and a calendar on now's date at 09:30:00.000.
                    int gmtHours = time.getCategoryOpenTimeMinute() / 60;
                    int gmtMins = time.getCategoryOpenTimeMinute() % 60;
                    time.setCategoryOpenTime(
                        String.format(Locale.getDefault(), "%02d:%02d", gmtHours, gmtMins));
                    // Cloning now puts each slot on the same date and zone as now, so comparisons
                    // below differ only in clock time.
                    Calendar calOpen = (Calendar) now.clone();
                    calOpen.set(Calendar.HOUR_OF_DAY, gmtHours);
                    calOpen.set(Calendar.MINUTE, gmtMins);
                    calOpen.set(Calendar.SECOND, 0);
                    calOpen.set(Calendar.MILLISECOND, 0);
                    time.setOpenTimeCalender(calOpen);
                    int gmtCloseHours = time.getCategoryCloseTimeMinute() / 60;
                    int gmtCloseMins = time.getCategoryCloseTimeMinute() % 60;
                    time.setCategoryCloseTime(
                        String.format(Locale.getDefault(), "%02d:%02d", gmtCloseHours, gmtCloseMins));
                    Calendar calClosed = (Calendar) now.clone();
                    calClosed.set(Calendar.HOUR_OF_DAY, gmtCloseHours);
                    calClosed.set(Calendar.MINUTE, gmtCloseMins);
                    calClosed.set(Calendar.SECOND, 0);
                    calClosed.set(Calendar.MILLISECOND, 0);
                    time.setClosedTimeCalender(calClosed);
                }
                // Each day's slots are put in CategoryDayTime's natural order before the check
                // below walks them.
                Collections.sort(ct.getDayTime());
            }
            // Only the first entry whose day equals today decides; later entries for the same day
            // are never read.
            for (CategoryTime ct : categoryTimes) {
                if (ct.getDay() == day) {
                    // Open full time wins over any slots.
                    if (ct.isCategoryOpenFullTime()) {
                        return false;
                    } else if (ct.isCategoryOpen() && !ct.getDayTime().isEmpty()) {
                        for (CategoryDayTime dt : ct.getDayTime()) {
                            // The open instant counts as open and the close instant as closed: for
                            // a 09:00 to 17:00 slot, exactly 09:00 is open and exactly 17:00 is
                            // closed. A slot whose close time is not after its open time contains
                            // now only at the open instant.
                            if ((now.after(dt.getOpenTimeCalender()) && now.before(dt.getClosedTimeCalender()))
                                || now.compareTo(dt.getOpenTimeCalender()) == 0) {
                                return false;
                            }
                        }
                        // The day is open but now lies in none of its slots.
                        return true;
                    } else {
                        // Today's entry is marked not open, or open with an empty slot list.
                        return true;
                    }
                }
            }
            // No entry for today means not closed.
            return false;

        } catch (ParseException e) {
            Logger.logError("Utils", e);
        }
        return false;
    }

    /**
     * Decides whether a store is closed at the moment and, if so, builds the text shown instead;
     * an open store keeps the text_open string. A day counts as open when either the store or the
     * booking flag allows it, and the first slot still ahead today supplies a reopen time. The
     * annotation covers the String.format calls below that use the default locale implicitly.
     */
    @SuppressLint("DefaultLocale")
    public static StoreClosedResult getStoreClosedStatus(final Context mContext, List<StoreTime> storeTimes, String serverTime, String timeZone, boolean isFilter, Calendar calendar) {
        StoreClosedResult result = new StoreClosedResult();
        result.setReOpenAt(mContext.getResources().getString(R.string.text_open));
        try {
            // The store's weekday and slot hours are those of its time zone, when one is given.
            Calendar now = TextUtils.isEmpty(timeZone) ? Calendar.getInstance() : Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            if (isFilter) {
                // The caller's calendar replaces now along with its own zone, so timeZone has no
                // effect on this path.
                now = (Calendar) calendar.clone();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = sdf.parse(serverTime);
                // setTime keeps now's zone: a server instant of 22:30 UTC read in a zone at UTC+2
                // is 00:30 on the next weekday, and day and slot dates move with it.
                now.setTime(date);
            }
            // Same 0-based weekday as in isCategoryClosed, here in the store's zone.
            int day = now.get(Calendar.DAY_OF_WEEK) - 1;
            String reOpenAt = "";
            boolean isClosed = false;
            // Set when neither the store nor booking is open on this day
            boolean isDeliveryOff = false;
            if (storeTimes != null && !storeTimes.isEmpty()) {
                for (StoreTime st : storeTimes) {
                    for (DayTime time : st.getDayTime()) {
                        // Same minute split as for categories: 1290 gives "21:30" and a calendar
                        // on now's date at that hour in now's zone.
                        int gmtHours = time.getStoreOpenTimeMinute() / 60;
                        int gmtMins = time.getStoreOpenTimeMinute() % 60;
                        time.setStoreOpenTime(String.format("%02d:%02d", gmtHours, gmtMins));
                        Calendar calOpen = (Calendar) now.clone();
                        calOpen.set(Calendar.HOUR_OF_DAY, gmtHours);
                        calOpen.set(Calendar.MINUTE, gmtMins);
                        calOpen.set(Calendar.SECOND, 0);
                        calOpen.set(Calendar.MILLISECOND, 0);
                        time.setOpenTimeCalender(calOpen);
                        int gmtCloseHours = time.getStoreCloseTimeMinute() / 60;
                        int gmtCloseMins = time.getStoreCloseTimeMinute() % 60;
                        time.setStoreCloseTime(String.format("%02d:%02d", gmtCloseHours, gmtCloseMins));
                        Calendar calClosed = (Calendar) now.clone();
                        calClosed.set(Calendar.HOUR_OF_DAY, gmtCloseHours);
                        calClosed.set(Calendar.MINUTE, gmtCloseMins);
                        calClosed.set(Calendar.SECOND, 0);
                        calClosed.set(Calendar.MILLISECOND, 0);
                        time.setClosedTimeCalender(calClosed);
                    }
                    // Slots are put in DayTime's natural order, which the scan below walks to take
                    // the first slot ahead of now.
                    Collections.sort(st.getDayTime());
                }
                for (StoreTime st : storeTimes) {
                    if (st.getDay() == day) {
                        // Either full-time flag keeps the store open all day.
                        if (st.isStoreOpenFullTime() || st.isBookingOpenFullTime()) {
                            isClosed = false;
                        } else if (st.isStoreOpen() || st.isBookingOpen()) {
                            if (!st.getDayTime().isEmpty()) {
                                // A slot containing now ends the scan as open; the first slot
                                // still ahead ends it as closed with that slot's open time; a slot
                                // already past marks closed and the scan goes on. With slots 09:00
                                // to 12:00 and 15:00 to 20:00 at 13:00, the first marks closed and
                                // the second gives 15:00 as the reopen time.
                                for (DayTime dt : st.getDayTime()) {
                                    if ((now.after(dt.getOpenTimeCalender()) && now.before(dt.getClosedTimeCalender())) || now.compareTo(dt.getOpenTimeCalender()) == 0) {
                                        isClosed = false;
                                        break;
                                    } else if (now.before(dt.getOpenTimeCalender()) && TextUtils.isEmpty(reOpenAt)) {
                                        // Told in now's zone, the zone the slot hours were set in.
                                        SimpleDateFormat storeTimeFormat = (SimpleDateFormat) ResponseChecker.getInstance().timeFormat.clone();
                                        // The clone keeps this zone change off the format held by
                                        // ResponseChecker, which other callers share.
                                        storeTimeFormat.setTimeZone(now.getTimeZone());
                                        reOpenAt = storeTimeFormat.format(dt.getOpenTimeCalender().getTimeInMillis());
                                        isClosed = true;
                                        break;
                                    } else {
                                        isClosed = true;
                                    }
                                }
                            } else {
                                // An open flag with no slots: closed, with no reopen time.
                                isClosed = true;
                            }
                        } else {
                            // Neither store nor booking is open: closed for the whole day, with
                            // its own wording below.
                            isDeliveryOff = true;
                            isClosed = true;
                        }
                        // Only the first entry for today is used; a list with no entry for today
                        // leaves the store open.
                        break;
                    }
                }
            }
            result.setStoreClosed(isClosed);
            if (isClosed) {
                if (TextUtils.isEmpty(reOpenAt)) {
                    // The device's current date and now's date are both written with the shared
                    // dateFormat; when they match the text ends in the today string, otherwise in
                    // now's weekday name in the default locale, such as Friday.
                    if (ResponseChecker.getInstance().dateFormat.format(new Date()).equals(ResponseChecker.getInstance().dateFormat.format(now.getTime()))) {
                        if (isDeliveryOff) {
                            reOpenAt = mContext.getResources().getString(R.string.text_store_delivery_off) + " " + mContext.getResources().getString(R.string.text_today);
                        } else
                        reOpenAt = mContext.getResources().getString(R.string.text_store_closed_on) + " " + mContext.getResources().getString(R.string.text_today);
                    } else {
                        if (isDeliveryOff){

                            reOpenAt = mContext.getResources().getString(R.string.text_store_delivery_off) + " "
                                    + now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                        }else
                        reOpenAt = mContext.getResources().getString(R.string.text_store_closed_on) + " "
                                + now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                    }
                } else {
                    // A slot ahead was found, so the text is the reopen prefix followed by that
                    // slot's time as timeFormat writes it.
                    reOpenAt = mContext.getResources().getString(R.string.text_reopen_at) + " " + reOpenAt;
                }
                result.setReOpenAt(reOpenAt);
            }
        } catch (ParseException e) {
            // On an unparseable timestamp setStoreClosed is never called and the text stays
            // text_open.
            Logger.logError(StoreListAdapter.class.getName(), e);
        }
        return result;
    }

    /**
     * Parses the text as a double and reports whether it is above zero: "2.5" gives true, while
     * "0", "-1" and text that is not a number give false.
     */
    public static boolean isPositiveNumber(String daysText) {
        boolean positiveNumber = false;
        try {
            double days = Double.parseDouble(daysText);
            if (days <= 0) {
                positiveNumber = false;
            } else
                positiveNumber = true;
        } catch (NumberFormatException e) {
            // Not a number: stays false
        }
        return positiveNumber;
    }


    /**
     * applyDimension scales by display density and the cast truncates: 10 dp at density 2.625 is
     * 26.25, returned as 26.
     */
    public static int dpToPx(Context mContext, float dp) {
        Resources r = mContext.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Straight-line distance from Location.distanceTo in metres, scaled by 0.001 to kilometres or
     * by 0.000621371 to miles, so 1609.344 m gives about 1.0 mile. Either point null gives 0.
     */
    public static double distanceBetween(LatLng one, LatLng two,
                                         boolean in_km) {
        if (one == null | two == null) {
            return 0;
        }
        Location start_loc = new Location("");
        start_loc.setLatitude(one.latitude);
        start_loc.setLongitude(one.longitude);

        Location dest_loc = new Location("");
        dest_loc.setLatitude(two.latitude);
        dest_loc.setLongitude(two.longitude);
        if (in_km) {
            return start_loc.distanceTo(dest_loc) * 0.001;
        } else {
            return start_loc.distanceTo(dest_loc) * 0.000621371;
        }
    }


    /**
     * Returns the BitmapDrawable's own bitmap when it has one; otherwise draws the drawable into a
     * new ARGB_8888 bitmap at its intrinsic size, or 1 by 1 when it reports no size, as a plain
     * color does. setBounds changes the passed drawable's bounds as a side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * On API 24 and up the legacy mode is requested explicitly, matching the one-argument call
     * used on older versions.
     */
    public static Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }


    /**
     * 20 characters, each drawn uniformly from 62 letters and digits.
     */
    public static String randomString() {
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        StringBuilder sb = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            int index = RANDOM.nextInt(chars.length);
            sb.append(chars[index]);
        }
        return sb.toString();
    }

    /**
     * 11, 12 and 13 take th despite their last digit; otherwise the last digit picks the suffix,
     * so 1 is 1st, 12 is 12th, 22 is 22nd and 23 is 23rd.
     */
    public static String getOrdinal(int i) {
        if (i >= 11 && i <= 13) {
            return i + "th";
        }
        switch (i % 10) {
            case 1:
                return i + "st";
            case 2:
                return i + "nd";
            case 3:
                return i + "rd";
            default:
                return i + "th";
        }
    }


    /**
     * Dismisses the shared dialog when both it and its spinner exist; the fields are kept, so the
     * next showProgress finds the dialog not showing and builds a new one. Any exception from
     * dismiss is logged and ignored.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog != null && progressView != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.logError("Utils", e);
        }
    }

    /**
     * Uses the focused view's window token, read a second time below, and passes no flags.
     */
    public static void hideKeyboard(AppCompatActivity mActivity) {
        // Only hide when a view has focus
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                .getWindowToken(), 0);
        }
    }

    /**
     * True when the active network is connected or still connecting; no active network gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager conMgr = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Falls back to index 0 when position is past the end or its element is null, and returns ""
     * for a null or empty list or a null first element: ["a","b"] at 5 gives "a", [null,"b"] at 0
     * gives "".
     */
    public static String getSafeString(List<String> list, int position) {
        String string = "";
        if (list != null) {
            if (position >= list.size() || list.get(position) == null) {
                if (!list.isEmpty()) {
                    position = 0;
                    if (list.get(0) == null) {
                        return string;
                    }
                } else {
                    return string;
                }
            }
            return list.get(position);
        }
        return string;
    }

    /**
     * Takes a count of minutes, turns it into whole seconds and splits hours from minutes without
     * padding: 90.5 gives 5430 seconds and "1 : 30", while 65 gives "1 : 5".
     */
    public static String formatHoursMinutes(double value) {
        value = value * 60;
        long seconds = (long) value;
        return (seconds / 3600) + " : " + (seconds % 3600 / 60);
    }

    /**
     * Same split with labels: 125 gives "2hr : 5min".
     */
    public static String formatHrMin(double value) {
        value = value * 60;
        long seconds = (long) value;
        return (seconds / 3600) + "hr : " + (seconds % 3600 / 60) + "min";
    }

    /**
     * Stacks a white-tinted copy of the given icon over a round shape tinted with the theme color.
     */
    public static Drawable createIconDrawable(Context context, int drawableId) {
        Drawable background = DrawableUtils.getDrawable(context, R.drawable.shape_round);
        background.setTint(AppColors.themeColor);
        background.setAlpha(255);
        Drawable foreground = DrawableUtils.getDrawable(context, drawableId);
        foreground.setTint(Color.WHITE);
        Drawable[] layers = new Drawable[]{background, foreground};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Layer sizes and centring need API 23; on older versions both layers fill the drawable's
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerSize(0, context.getResources().getDimensionPixelSize(R.dimen.dimen_icon_24dp),
                context.getResources().getDimensionPixelSize(R.dimen.dimen_icon_24dp));
            layerDrawable.setLayerSize(1, context.getResources().getDimensionPixelSize(R.dimen.dimen_icon_12dp),
                context.getResources().getDimensionPixelSize(R.dimen.dimen_icon_12dp));
            layerDrawable.setLayerGravity(0, Gravity.CENTER);
            layerDrawable.setLayerGravity(1, Gravity.CENTER);
        }
        return layerDrawable;
    }

    /**
     * Joins tag texts with ", " and no trailing separator; an empty list gives "".
     */
    public static String joinTags(ArrayList<FamousProductsTags> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i).getTag());
            if (i != list.size() - 1)
                stringBuilder.append(", ");
        }
        return stringBuilder.toString();
    }

    /**
     * For each product tag id, appends the text of the first tag whose id matches ignoring case;
     * ids with no match add no text. With ids a and b mapped to Veg and Spicy the result is "Veg,
     * Spicy".
     */
    public static String joinTagNames(ArrayList<String> productTags, ArrayList<FamousProductsTags> famousProductsTags) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < productTags.size(); i++) {
            for (FamousProductsTags tags : famousProductsTags) {
                if (productTags.get(i).equalsIgnoreCase(tags.getTagId())) {
                    stringBuilder.append(tags.getTag());
                    if (i != productTags.size() - 1)
                        stringBuilder.append(", ");
                    break;
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * ACTION_DIAL opens a dialer with the number filled in and does not place the call; null or
     * empty numbers are ignored.
     */
    public static void dialPhone(Context mContext, String contactNumber) {
        if (!TextUtils.isEmpty(contactNumber)) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + contactNumber));
            mContext.startActivity(Intent.createChooser(callIntent, mContext.getString(R.string.text_call_via)));
        }
    }

    public static void openUrl(Context mContext, String webSite) {
        String url = webSite;
        if (!URLUtil.isValidUrl(url)) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Looks up welcome_title_ plus POSITION, so 2 gives welcome_title_2; when no such string
     * exists the key itself is returned as the text.
     */
    public static String getWelcomeTitle(int POSITION, Context mContext) {
        String stringKey = "welcome_title_" + POSITION;
        try {
            return mContext.getResources().getString(mContext.getResources().
                getIdentifier(stringKey, "string", mContext.getPackageName()));
        } catch (Resources.NotFoundException e) {
            Logger.logError("Utils", e);
        }
        return stringKey;
    }

    /**
     * Same lookup with welcome_sub_title_ plus POSITION, again returning the key when missing.
     */
    public static String getWelcomeSubTitle(int POSITION, Context mContext) {
        String stringKey = "welcome_sub_title_" + POSITION;
        try {
            return mContext.getResources().getString(mContext.getResources().
                getIdentifier(stringKey, "string", mContext.getPackageName()));
        } catch (Resources.NotFoundException e) {
            Logger.logError("Utils", e);
        }
        return stringKey;
    }

    /**
     * A count of zero or less gives an empty string.
     */
    public static String repeat(int times, String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < times; i++) {
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Clears the cart, wipes the session, then stores a new random token; setting it after
     * clearSession keeps the clear from removing it. The login screen is opened last.
     */
    private static void logout(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        CurrentBooking.getInstance().getCartProductWithSelectedSpecificationList().clear();
        SessionManager.getInstance(mContext).clearSession();
        SessionManager.getInstance(mContext).setServerToken(AppUtils.randomString());
        mContext.startActivity(intent);
    }

    /**
     * The start edge follows layout direction: the left stroke shape in left-to-right layouts, the
     * right one in right-to-left.
     */
    public static void setStartStrokeBackground(Context context, View view) {
        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Drawable bg = DrawableUtils.getDrawable(context, (isRtl ? R.drawable.shape_round_right_black_stroke : R.drawable.shape_round_left_black_stroke));
        view.setBackground(bg);
    }

    /**
     * Mirror of setStartStrokeBackground for the end edge: right shape in left-to-right layouts,
     * left in right-to-left.
     */
    public static void setEndStrokeBackground(Context context, View view) {
        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Drawable bg = DrawableUtils.getDrawable(context, (isRtl ? R.drawable.shape_round_left_black_stroke : R.drawable.shape_round_right_black_stroke));
        view.setBackground(bg);
    }
}
