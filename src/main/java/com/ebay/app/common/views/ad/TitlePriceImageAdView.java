/*
 * Shows one ad as a card with a title, price, thumbnail and an optional rated line, filled by an
 * AdSimplePresenter that is built with this view as its target. The overridden HomeFeedAdapter
 * setters are the view side that the presenter drives. An ad arrives either directly through setAd
 * or from AdEvent posts on the default EventBus, which this view hears only while its window is
 * visible. A click opens the ad's details when the view's context resolves to an Activity.
 */
package com.ebay.app.common.views.ad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import Q6.a_2;
import Q6.e_2;

import adevents.AdEvent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.adDetails.AdDetailsModuleSwitcher;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ContextUtils;
import com.ebay.app.p2pPayments.views.P2pInvoiceAdPriceView;

import adpresenters.AdSimplePresenter;

import org.greenrobot.eventbus.ThreadMode;

public class TitlePriceImageAdView extends FrameLayout implements HomeFeedAdapter {
    private AdSimplePresenter presenter;
    private TextView titleView;
    private ImageView thumbnailView;
    private TextView ratedStatusView;
    private P2pInvoiceAdPriceView adPriceView;

    public TitlePriceImageAdView(Context context) {
        this(context, null);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In a layout preview nothing is inflated, and every field stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.title_price_image_ad_view, this, true);
            presenter = new AdSimplePresenter(this);
            titleView = (TextView) findViewById(R.id.ad_title);
            thumbnailView = (ImageView) findViewById(R.id.thumbnail);
            ratedStatusView = (TextView) findViewById(R.id.rated_status);
            adPriceView = (P2pInvoiceAdPriceView) findViewById(R.id.ad_price);
            // The price and currency symbol use the secondary text colour, which is set once at
            // construction.
            adPriceView.setPriceAndCurrencySymbolTextColor(ContextCompat.getColor(getContext(), R.color.textSecondaryLightBackground));
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setAdPrice(AdPrice adPrice) {
        adPriceView.setPrice(adPrice);
    }

    public void setClickHandling(final Ad ad) {
        // The lambda captures this ad, so a later call replaces the listener with one for the new
        // ad.
        setOnClickListener(view -> openAdDetails(ad, view));
    }

    private static void openAdDetails(Ad ad, View v) {
        Activity activity = ContextUtils.getActivity(v.getContext());
        // When no Activity can be found from the view's context, the click does nothing.
        if (activity != null) {
            AdDetailsModuleSwitcher.getInstance().launch(activity, ad);
        }
    }

    @Override
    public void setThumbnail(String url) {
        a_2.c(getContext().getApplicationContext())
                .r(url)
                .g(DiskCacheStrategy.e)
                .E0(e_2.b(thumbnailView, null))
                .C0(thumbnailView);
    }

    @Override
    public void showRatedStatus(String userRating) {
        ratedStatusView.setVisibility(View.VISIBLE);
        ratedStatusView.setText(getContext().getString(R.string.YouRated, userRating));
    }

    @Override
    public void hideRatedStatus() {
        ratedStatusView.setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final EventBus eventBus = EventBus.getDefault();
        // Registers and starts the presenter only when the view is not already registered.
        // Repeated VISIBLE callbacks see isRegistered as true and skip both steps, so start runs
        // once each time the window becomes visible.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
                presenter.start();
            }
        } else {
            // Any state other than VISIBLE, such as INVISIBLE or GONE, stops event delivery.
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdEvent event) {
        // Runs on the main thread. Every AdEvent received while registered replaces the shown ad
        // with the event's ad.
        presenter.showAd(new AdSimpleViewModel(event.getAd()));
    }

    public void setAd(AdSimpleViewModel ad) {
        presenter.showAd(ad);
    }
}
