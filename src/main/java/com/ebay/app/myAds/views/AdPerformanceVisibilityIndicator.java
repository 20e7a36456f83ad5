/*
 * Shows how visible an ad is, as a header label above a row of bars. It stays hidden until one of
 * the three level setters runs, and each of those fills the bars and then shows the view. A
 * VisibilityPresenter built with this view receives each ad from the sticky AdDetailsLoadedEvent
 * while the window is visible.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.domain.vip.R$string;
import com.velderex.uicomponents.R$drawable;

import app.ads.model2.AdDetailsLoadedEvent;
import app.performance.VisibilityPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdPerformanceVisibilityIndicator extends LinearLayout {
    private TextView headerText;
    private LinearLayout visibilityGraph;
    protected VisibilityPresenter presenter;

    public AdPerformanceVisibilityIndicator(final Context context) {
        this(context, null);
    }

    public AdPerformanceVisibilityIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceVisibilityIndicator(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        presenter = new VisibilityPresenter(this);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R$layout.ad_performance_visibility_indicator, this, true);

        headerText = findViewById(R$id.headerText);
        visibilityGraph = findViewById(R$id.visibilityGraph);
    }

    /**
     * Six bars get the high style; for example, a graph with six children is fully lit.
     */
    public void setVisibilityHigh() {
        headerText.setText(R$string.HighVisibility);
        setVisibilityBars(6, R$drawable.ad_performance_visibility_bar_high);
        setVisibility(VISIBLE);
    }

    /**
     * Four bars get the medium style.
     */
    public void setVisibilityMedium() {
        headerText.setText(R$string.MediumVisibility);
        setVisibilityBars(4, R$drawable.ad_performance_visibility_bar_medium);
        setVisibility(VISIBLE);
    }

    /**
     * Two bars get the low style.
     */
    public void setVisibilityLow() {
        headerText.setText(R$string.LowVisibility);
        setVisibilityBars(2, R$drawable.ad_performance_visibility_bar_low);
        setVisibility(VISIBLE);
    }

    /**
     * Colors the first numberVisible children of the graph and marks the rest as disabled. With
     * six children and a medium level, children 0 to 3 get the medium drawable and 4 to 5 the
     * disabled one. If the graph has fewer children than numberVisible, all of them are colored.
     */
    private void setVisibilityBars(final int numberVisible, @DrawableRes final int visibleDrawableRes) {
        for (int i = 0; i < visibilityGraph.getChildCount(); i++) {
            final View view = visibilityGraph.getChildAt(i);
            if (i < numberVisible) {
                view.setBackgroundResource(visibleDrawableRes);
            } else {
                view.setBackgroundResource(R$drawable.ad_performance_visibility_bar_disabled);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsLoadedEvent event) {
        presenter.updateVisibility(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final EventBus eventBus = EventBus.getDefault();
        // Registers only while visible, so the sticky details event is redelivered on each return.
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
