/*
 * Tab bar on the ad details screen that shows or hides the description container, with an
 * AdAttributesPresenter deciding which. Selecting a tab passes its position to the presenter and
 * then notifies an optional listener. The presenter answers through the Callbacks methods, which
 * toggle the description container and the tab bar itself. The loaded ad arrives as a sticky
 * AdDetailsLoadedEvent. The view is subscribed to the bus only while its window is visible.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.google.android.material.tabs.TabLayout;

import app.addetails.AdAttributesPresenter;
import app.ads.model2.AdDetailsLoadedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsDescriptionAndAttributesTabView extends LinearLayout implements AdAttributesPresenter.Callbacks {

    TabLayout tabLayout;
    LinearLayout descriptionContainer;
    AdAttributesPresenter presenter;

    private OnTabClickedListener tabClickedListener;

    public AdDetailsDescriptionAndAttributesTabView(Context context) {
        this(context, null);
    }

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_tab_description_and_attributes, this, true);
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.ad_details_description_attributes_tab_inner_layout);
        descriptionContainer = findViewById(R.id.description_container);
        presenter = new AdAttributesPresenter(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The presenter is told before the outside listener, which is optional and may
                // still be null.
                presenter.onActionClicked(tab.getPosition());
                if (tabClickedListener != null) {
                    tabClickedListener.onTabSelected();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //unused
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //unused
            }
        });
    }

    @Override
    public void onSecondaryAction() {
        // onSecondaryAction hides the description and onPrimaryAction shows it again.
        descriptionContainer.setVisibility(GONE);
    }

    @Override
    public void onPrimaryAction() {
        descriptionContainer.setVisibility(VISIBLE);
    }

    @Override
    public void showIncomplete() {
        // Tabs appear only while the presenter reports the ad incomplete; showComplete hides them.
        tabLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showComplete() {
        tabLayout.setVisibility(GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsLoadedEvent event) {
        // Deferred with post so the presenter runs on the view's UI thread after the current
        // message, not inside the bus delivery.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onAdLoaded(event.getAd());
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // Each time the window becomes visible, re-registering redelivers the sticky ad event, so
        // the presenter catches up after the view returns. The guard avoids the exception EventBus
        // throws on a second registration.
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    public void setOnTabClickedListener(OnTabClickedListener tabClickedListener) {
        this.tabClickedListener = tabClickedListener;
    }

    public interface OnTabClickedListener {
        void onTabSelected();
    }
}
