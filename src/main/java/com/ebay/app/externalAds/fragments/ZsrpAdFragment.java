package com.ebay.app.externalAds.fragments;

import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.events.ZsrpAdEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Not sticky: only events posted while registered arrive.
 */
public class ZsrpAdFragment extends AdFragmentBase<ZsrpAdEvent> {

    // Routes the general ad event to the typed handler below.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AdEvent zsrpAdEvent) {
        // Other AdEvent subtypes are ignored.
        if (zsrpAdEvent instanceof ZsrpAdEvent) {
            onEventMainThread((ZsrpAdEvent) zsrpAdEvent);
        }
    }

    public void onEventMainThread(final ZsrpAdEvent event) {
        requestAd(event.getAd(), event.getAdPosition());
    }
}
