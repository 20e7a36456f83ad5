/*
 * Shows stats for the ad that arrives in the sticky AdDetailsLoadedEvent on the default EventBus,
 * using the ad_stats layout and the inherited setAd. It is subscribed only while its window is
 * visible. A sticky event posted earlier is delivered as soon as it registers, and details events
 * posted while it is hidden are not delivered to it.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R$layout;
import com.ebay.app.common.views.ad.AdStatsView;

import app.ads.model2.AdDetailsLoadedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailAdStats extends AdStatsView {
    public AdDetailAdStats(final Context context) {
        this(context, null);
    }

    public AdDetailAdStats(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailAdStats(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getAdStatsLayoutResId() {
        return R$layout.ad_stats;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsLoadedEvent event) {
        setAd(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus throws if a subscriber that is already registered registers again, and
            // visibility can report VISIBLE more than once.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
