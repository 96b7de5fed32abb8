package app.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import com.selnotro.user.models.datamodels.StoreTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * When a scheduled order (or a table booking) is for: a date, then a time, picked in the store's
 * time zone.
 */
public class BookingSchedule {

    /**
     * Told the picked date or time.
     */
    public interface OnScheduleSelected {
        void onSelected(Calendar calendar);
    }

    public final DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private final Calendar calendar;
    private String date = "";
    private String time = "";
    private boolean timeRange;

    /**
     * A schedule with no date or time yet, in the given time zone (the device's when empty).
     */
    public BookingSchedule(String timeZone) {
        TimeZone zone = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        calendar = Calendar.getInstance(zone);
        dateFormat.setTimeZone(zone);
        timeFormat.setTimeZone(zone);
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * Sets the time's text; an empty one means no time is picked.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Opens a date picker from today to maxDays on (no limit when 0); the picked date is kept.
     * The times and isTableBooking of the pickers are the store's or its bookings'; they are not
     * checked here.
     */
    public void showDatePicker(Context context, OnScheduleSelected listener, int maxDays, boolean isTableBooking) {
        Calendar today = Calendar.getInstance(calendar.getTimeZone());
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            calendar.set(year, month, day);
            date = dateFormat.format(calendar.getTime());
            listener.onSelected(calendar);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        if (maxDays > 0) {
            today.add(Calendar.DAY_OF_MONTH, maxDays);
            dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * Opens a time picker for the picked date; the picked time is kept. A table booking's time
     * makes the schedule a time range.
     */
    public void showTimePicker(Context context, OnScheduleSelected listener, List<StoreTime> storeTimes,
                               boolean isTableBooking, int afterMinutes) {
        timeRange = isTableBooking;
        Calendar now = Calendar.getInstance(calendar.getTimeZone());
        new TimePickerDialog(context, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            time = timeFormat.format(calendar.getTime());
            listener.onSelected(calendar);
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * Whether the picked date and time are at least the given minutes from now.
     */
    public boolean isValidAfter(int minutes) {
        return !TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)
                && calendar.getTimeInMillis() >= System.currentTimeMillis() + minutes * 60_000L;
    }

    /**
     * Whether the order is for a span of time (then it has a second start): a table booking's time
     * is; an order's picked time is one moment.
     */
    public boolean isTimeRange() {
        return timeRange;
    }

    /**
     * The picked moment, in milliseconds.
     */
    public long getOrderStartAt() {
        return calendar.getTimeInMillis();
    }

    /**
     * The second start of a span of time, the booked table's picked moment; 0 for one moment.
     */
    public long getOrderStartAt2() {
        return timeRange ? getOrderStartAt() : 0;
    }
}
