package listeners;

/**
 * The host of the tab fragments: colours the status bar for the tab shown.
 */
public interface StatusBarChangeListener {

    /**
     * Sets the status bar to the colour resource colorId.
     */
    void changeColor(int colorId);
}
