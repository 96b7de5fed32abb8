package app.util;

/**
 * Shell for issue 6 (checkout): when a scheduled order is to be delivered.
 */
public class BookingSchedule {

    private boolean timeRange;
    private long orderStartAt;
    private long orderStartAt2;

    public boolean isTimeRange() {
        return timeRange;
    }

    public long getOrderStartAt() {
        return orderStartAt;
    }

    public long getOrderStartAt2() {
        return orderStartAt2;
    }
}
