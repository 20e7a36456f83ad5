package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.ad.Ad;
import com.velderex.analytics.AnalyticsBuilder;

/**
 * A tip regarding your <code>Ad</code> for which an action can be taken to improve performance.
 * <p/>
 * Call <code>createAction</code> to get the runnable that should be executed. The action is only
 * valid within the context it was created with.
 */
public abstract class AdPerformanceTip {

    protected enum Priority {
        HIGH,
        LOW
    }


    protected final Ad ad;

    private final Priority priority;

    /**
     * Tips are high priority unless a subclass passes LOW.
     */
    public AdPerformanceTip(Ad ad) {
        this.ad = ad;
        this.priority = Priority.HIGH;
    }

    public AdPerformanceTip(Ad ad, Priority priority) {
        this.ad = ad;
        this.priority = priority;
    }

    /**
     * Get an action to call to fix this performance tip, e.g. opening the edit screen or
     * reposting the ad.
     *
     * @param context The context to use when creating the action.
     * @return a runnable that when run will perform the action, or null if the tip has none.
     */
    public abstract Runnable createAction(Context context);

    public abstract int getTitleResId();

    public abstract int getMessageResId();

    /**
     * Prefixes a tracking label. For example, "PerformanceTip=AdIsOld" becomes
     * "editButton=PerformanceTip;PerformanceTip=AdIsOld".
     */
    protected String withTag(String tag){
        return "editButton=PerformanceTip;" + tag;
    }

    /**
     * Returns null when there is no context instead of resolving the resource. Subclasses may also
     * override this to return null.
     */
    public String getTitle(Context context) {
        if (context != null){
            return context.getString(getTitleResId());
        }
        return null;
    }

    public String getMessage(Context context) {
        if (context != null){
            return context.getString(getMessageResId());
        }
        return null;
    }

    /**
     * @return True if the result of createAction  should be shown as a highly important action when
     * the tip is shown and the user has the option of ignoring it. False when the action is a
     * pleasantry and other things would make sense to highlight to the user.
     */
    public boolean isHighPriority() {
        return priority == Priority.HIGH;
    }

    /**
     * The ad may be null, in which case no ad details are attached. The category is always "sVIP".
     */
    protected void trackEvent(@NonNull String action, String label) {
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setCategoryName("sVIP")
                .setLabel(label)
                .trackEvent(action);
    }
}
