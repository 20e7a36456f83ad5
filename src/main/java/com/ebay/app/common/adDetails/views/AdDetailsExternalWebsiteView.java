/*
 * External-website row that stays hidden until the presenter calls show. Two sticky events feed
 * the presenter: ExternalWebsiteEvent sets the website and AdDetailsErrorEvent passes in the ad.
 * Clicks go to the presenter, and a chosen URI comes back through onUrlSelected, which posts an
 * OpenUrlEvent.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsExternalWebsitePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v4.AdDetailsErrorEvent;
import v4.ExternalWebsiteEvent;
import v4.OpenUrlEvent;

public class AdDetailsExternalWebsiteView extends LinearLayout
        implements AdDetailsExternalWebsitePresenter.ExternalWebsiteView {
    protected AdDetailsExternalWebsitePresenter presenter;

    public AdDetailsExternalWebsiteView(Context context) {
        this(context, null);
    }

    public AdDetailsExternalWebsiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExternalWebsiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true adds the layout's children directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_external_website, this, true);
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The presenter is created lazily; both event handlers go through here, so it exists before
     * its first use.
     */
    public AdDetailsExternalWebsitePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsExternalWebsitePresenter(this);
        }

        return presenter;
    }

    @Override
    public void bindClickListener() {
        // The click lambda reads the presenter field when the click happens, not when the listener
        // is bound.
        setOnClickListener(view -> presenter.onWebsiteClicked());
    }

    @Override
    public void onUrlSelected(Uri uri, String scheme) {
        // A null URI posts nothing; otherwise its string form goes out as an OpenUrlEvent.
        if (uri != null) {
            EventBus.getDefault().post(new OpenUrlEvent(uri.toString()));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();

        // Registration is guarded against double registration; any non-visible state unregisters
        // the view.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Both handlers are sticky, so each gets the last posted event of its type on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ExternalWebsiteEvent response) {
        getPresenter().setWebsite(response.getWebsite());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsErrorEvent response) {
        getPresenter().display(response.getAd());
    }

}
