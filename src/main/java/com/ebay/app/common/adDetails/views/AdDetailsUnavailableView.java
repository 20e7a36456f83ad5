/*
 * Shows a panel for an ad that cannot be displayed, hidden by default and filled in by an
 * AdDetailsUnavailablePresenter. The view subscribes to the default EventBus only while its window
 * is visible. It hands error, retry and refresh events to the presenter on the main thread. The
 * presenter in turn calls setTitle, setLocation and setHint to fill the three text views found
 * after inflating the layout.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsUnavailablePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v4.AdDetailsErrorEvent;
import v4.AdDetailsRetryEvent;
import v4.AdDetailsRefreshEvent;

public class AdDetailsUnavailableView extends LinearLayout implements AdDetailsUnavailablePresenter.View2 {
    /**
     * Built in the field initializer, which runs after the LinearLayout super constructor but
     * before the layout is inflated, so the text views are still null at that point; each setter
     * checks for null.
     */
    private AdDetailsUnavailablePresenter presenter = new AdDetailsUnavailablePresenter<>(this);
    private TextView titleText;
    private TextView locationText;
    private TextView similarItemsHint;

    public AdDetailsUnavailableView(Context context) {
        this(context, null);
    }

    /**
     * Sticky, so on registering the view still receives the most recent error event posted while
     * it was hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsErrorEvent event) {
        presenter.onAdDetailsError(event.getAd(), event.getError());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsRetryEvent event){
        presenter.onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsRefreshEvent event){
        presenter.onRefresh();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus throws if the same subscriber registers twice, and the window can report
            // VISIBLE more than once.
            if(!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    public AdDetailsUnavailableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsUnavailableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_unavailable, this, true);
        locationText = (TextView) findViewById(R.id.expired_ad_location);
        titleText = (TextView) findViewById(R.id.expired_ad_title);
        similarItemsHint = (TextView) findViewById(R.id.expired_ad_similar_items_hint);
        setVisibility(GONE);
    }

    @Override
    public void setHint(int firstStringId, int secondStringId) {
        if (similarItemsHint != null) {
            // A second id of 0 means no second string; otherwise the two strings are joined by a
            // space, e.g. "A" and "B" give "A B".
            if (secondStringId != 0) {
                similarItemsHint.setText(getResources().getString(firstStringId) + " " + getResources().getString(secondStringId));
            } else {
                similarItemsHint.setText(getResources().getString(firstStringId));
            }
        }
    }

    @Override
    public void setLocation(String location) {
        if (locationText != null) {
            locationText.setText(getResources().getString(R.string.InCategoryName, location));
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

}
