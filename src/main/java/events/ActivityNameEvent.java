package events;

/**
 * Sticky event naming the activity the user came from (its class name), so the next screen can
 * tell, for example, whether it was opened straight from the splash screen.
 */
public class ActivityNameEvent {
    private final String activityName;

    public ActivityNameEvent(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}
