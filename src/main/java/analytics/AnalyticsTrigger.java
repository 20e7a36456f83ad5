package analytics;

import android.os.Bundle;

/**
 * A screen that reports its page view (or event) to analytics when its data source hands it the
 * tracking arguments, e.g. the "adList" of a loaded search page.
 */
public interface AnalyticsTrigger {
    void triggerAnalyticsPageViewOrEvent(Bundle bundle);
}
