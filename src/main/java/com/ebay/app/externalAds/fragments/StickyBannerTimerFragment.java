/*
 * Shows a sticky banner ad whose display time is driven by a TimerPresenter. A StickyBannerEvent
 * starts the timer with its delay and duration and then requests the ad, which goes through only
 * at position zero; scroll changes and onStop are forwarded to the presenter. The presenter's
 * callbacks are implemented here: posting and removing delayed runnables, reporting visibility,
 * sliding the banner out and resetting it. Hiding the banner also posts a StickyBannerHideEvent.
 */
package com.ebay.app.externalAds.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.externalAds.events.StickyBannerEvent;
import com.ebay.app.externalAds.events.StickyBannerHideEvent;
import com.ebay.app.externalAds.presenters.TimerPresenter;
import com.ebay.app.externalAds.models.StickyBannerAd;
import com.ebay.app.search.events.ScrollStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickyBannerTimerFragment extends StickyBannerFragment implements TimerPresenter.Callback {
    private TimerPresenter<StickyBannerTimerFragment> timerPresenter;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * runnables from postRunnable run there.
     */
    private Handler handler = new Handler();
    private boolean isBannerHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timerPresenter = new TimerPresenter<>(this);
    }

    @Override
    public void dismissBanner() {
        // The timer is cancelled first, so no pending runnable acts on the banner after it is
        // dismissed.
        timerPresenter.cancelTimer();
        super.dismissBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStateChanged(ScrollStateEvent scrollStateEvent) {
        timerPresenter.onScrollStateChanged(scrollStateEvent.getScrollState());
    }

    @Override
    public void postRunnable(long delay, Runnable animationRunnable) {
        handler.postDelayed(animationRunnable, delay);
    }

    @Override
    public void removeRunnable(Runnable currentAnimationRunnable) {
        handler.removeCallbacks(currentAnimationRunnable);
    }

    @Override
    public void markBannerHidden() {
        if (!isBannerHidden) {
            isBannerHidden = true;
        }
    }

    @Override
    public boolean isBannerVisible() {
        return adContainer != null && adContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isBannerHidden() {
        return isBannerHidden;
    }

    @Override
    public void animateBannerOut() {
        if (adContainer != null) {
            // Slides the banner down by its own height over 250 ms; a container with zero height
            // just hides when the animation ends.
            adContainer.animate().translationY(adContainer.getHeight()).setDuration(250L)
                    .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideBanner();
                    // The translation is reset after hiding, so the banner sits in its normal
                    // place the next time it is shown.
                    adContainer.setTranslationY(0);
                }
            });
        }
    }

    @Override
    public void resetBanner() {
        if (adContainer != null) {
            adContainer.setTranslationY(0);
        }
        // The flag is cleared together with the translation, so isBannerHidden reports false
        // again.
        isBannerHidden = false;
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }

    @Override
    public void onStop() {
        timerPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void hideBanner() {
        super.hideBanner();
        EventBus.getDefault().post(new StickyBannerHideEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(StickyBannerEvent eventMainThread) {
        timerPresenter.startTimer(eventMainThread.getInitialDelay(), eventMainThread.getDisplayDuration());
        requestAd(eventMainThread.getAd(), eventMainThread.getAdPosition());
    }

    @Override
    protected void requestAd(StickyBannerAd ad, int adPosition) {
        // Requests at any other position are dropped without logging.
        if (adPosition == 0) {
            Logger.log("StickyBannerTimer", "Requesting sticky banner (with timer)");
            super.requestAd(ad, adPosition);
        }
    }
}
