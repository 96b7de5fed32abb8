package app.util;

/**
 * What a sectioned list tells about its rows.
 */
public final class SelectionHandler {

    private SelectionHandler() {
    }

    /**
     * A list that says which of its view types are section headers.
     */
    public interface SelectionListener {
        boolean isHeaderViewType(int viewType);
    }
}
