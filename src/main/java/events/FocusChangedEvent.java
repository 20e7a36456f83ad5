package events;

/**
 * Posted when the quick filter field of a search dialog gains or loses focus.
 */
public class FocusChangedEvent {
    private final boolean hasFocus;

    public FocusChangedEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public boolean hasFocus() {
        return hasFocus;
    }
}
