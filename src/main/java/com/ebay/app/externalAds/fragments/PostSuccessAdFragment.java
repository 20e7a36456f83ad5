/*
 * Requests an ad on the post-success screen from a sticky PostSuccessAdEvent received through the
 * shared AdEvent subscription.
 */
package com.ebay.app.externalAds.fragments;

import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.events.PostSuccessAdEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostSuccessAdFragment extends AdFragmentBase<PostSuccessAdEvent> {
    // Routes the general ad event to the typed handler below.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdEvent apcsaAdEvent) {
        // Other AdEvent subtypes are ignored.
        if (apcsaAdEvent instanceof PostSuccessAdEvent) {
            onEventMainThread((PostSuccessAdEvent) apcsaAdEvent);
        }
    }

    public void onEventMainThread(final PostSuccessAdEvent apcsaAdEvent) {
        // The sticky event is not removed here, so it stays available to later sticky subscribers.
        requestAd(apcsaAdEvent.getAd(), apcsaAdEvent.getAdPosition());
    }
}
