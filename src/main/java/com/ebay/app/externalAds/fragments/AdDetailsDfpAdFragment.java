/*
 * Shows a DFP ad on the ad details screen. The request comes from a sticky DfpAdEvent received
 * through the shared AdEvent subscription, and the container gets an 8dp bottom margin before its
 * first draw.
 */
package com.ebay.app.externalAds.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ebay.app.externalAds.events.AdEvent;
import com.ebay.app.externalAds.events.DfpAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsDfpAdFragment extends AdFragmentBase<DfpAdEvent> {
    // Routes the general ad event to the typed handler below.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdEvent dfpAdEvent) {
        // Other AdEvent subtypes are ignored.
        if (dfpAdEvent instanceof DfpAdEvent) {
            onEventMainThread((DfpAdEvent) dfpAdEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        adContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first means the margin change runs on a single pre-draw
                // only.
                adContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                if (params != null) {
                    int verticalMarginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics());
                    params.bottomMargin = verticalMarginPixels;
                    adContainer.setLayoutParams(params);
                    // Returning false cancels this frame, so the next one is drawn with the new
                    // margin; without margin params the frame draws unchanged.
                    return false;
                }

                return true;
            }
        });

        return adContainer;
    }

    public void onEventMainThread(final DfpAdEvent dfpAdEvent) {
        // The sticky event is removed after the request, so a later registration does not
        // redeliver it and request the same ad again.
        requestAd(dfpAdEvent.getAd(), dfpAdEvent.getAdPosition());
        // Now that this event has been handled, remove the sticky event.
        EventBus.getDefault().removeStickyEvent(DfpAdEvent.class);
    }
}
