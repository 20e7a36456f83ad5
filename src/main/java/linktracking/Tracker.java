package linktracking;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.velderex.analytics.AnalyticsBuilder;

/**
 * Tracks the links a screen's user follows, named by the screen; released with the screen.
 */
public class Tracker {
    private Activity activity;

    public Tracker(@NonNull Activity activity) {
        this.activity = activity;
    }

    /** Sends a link click to the given screen, from the screen this tracker belongs to. */
    public void trackLinkClick(String nextScreen) {
        if (activity == null) {
            return;
        }
        new AnalyticsBuilder()
                .setPageName(activity.getClass().getSimpleName())
                .setLabel(nextScreen)
                .trackEvent("LinkClicked");
    }

    public void release() {
        activity = null;
    }
}
