package events;

/**
 * Tells the views that toggle with the screen (such as an ad details page's contact bar) whether
 * they are to be shown.
 */
public class VisibilityEvent {
    private final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
