package app.util;

/**
 * Holds what list adapters tell about their rows' kinds.
 */
public final class SelectionHandler {

    private SelectionHandler() {
    }

    /**
     * An adapter that tells which of its view types are headers.
     */
    public interface SelectionListener {
        boolean isHeaderViewType(int viewType);
    }
}
