/*
 * Share section that reacts to the sticky AdPerformanceTipPair. A pair with a tip hides the
 * section. A pair without a tip shows share buttons through ShareButtonsPresenter when the ad is
 * active, then removes the sticky pair so it is handled only once.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

import ad.performancetips.AdPerformanceTipPair;

import app.performance.ShareButtonsPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdShare extends LinearLayout {
    protected ShareButtonsPresenter presenter;

    protected View topDivider;
    protected View bottomDivider;

    public AdShare(final Context context) {
        this(context, null);
    }

    public AdShare(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdShare(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        inflate(context, R.layout.post_ad_social_sharing, this);

        presenter = new ShareButtonsPresenter(getContext(), this);

        topDivider = findViewById(R.id.performance_tips_top_divider);
        bottomDivider = findViewById(R.id.performance_tips_bottom_divider);
    }

    /**
     * A null ad or an inactive ad counts as unavailable.
     */
    protected boolean isAdUnavailable(Ad ad) {
        return ad == null || !ad.isActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 0)
    public void onEventMainThread(AdPerformanceTipPair event) {
        if (event.getTip() != null) {
            // The pair stays sticky, so it is delivered again whenever the view registers anew.
            setVisibility(GONE);
        } else {
            Ad ad = event.getAd();
            if (!isAdUnavailable(ad)) {
                presenter.showShareButtons(ad);
            }
            // Removed whether or not the buttons were shown, so a later registration does not
            // receive this pair again.
            EventBus.getDefault().removeStickyEvent(AdPerformanceTipPair.class);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
