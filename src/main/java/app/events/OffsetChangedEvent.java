package app.events;

/**
 * Posted when the app bar of a list or ad details screen moved: {@code offset} is the bar's
 * vertical offset (0 when fully expanded, negative while it collapses) and {@code appBarHeight}
 * its total scroll range.
 */
public class OffsetChangedEvent {
    public final int offset;
    public final int appBarHeight;
    /** An event is posted because the offset changed. */
    public final boolean offsetChanged = true;

    public OffsetChangedEvent(int offset, int appBarHeight) {
        this.offset = offset;
        this.appBarHeight = appBarHeight;
    }

    public int getVerticalOffset() {
        return offset;
    }

    public int getTotalScrollRange() {
        return appBarHeight;
    }
}
