/*
 * Shows a single PubNative ad card and acts as the view for a PubNativePresenter. A
 * PubNativeAdEvent, received only while the fragment is resumed, is wrapped in a PubNativeAd and
 * handed to the presenter. The presenter then calls back here to fill the title, attributes,
 * rating, image and call to action, to show or hide the card, and to wire the click that opens a
 * URL. The presenter is stopped on pause, stop and destroy.
 */
package com.ebay.app.externalAds.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.ThemeUtils;
import com.ebay.app.externalAds.events.PubNativeAdEvent;
import com.ebay.app.externalAds.presenters.PubNativePresenter;
import com.ebay.app.externalAds.models.PubNativeAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZsrpPubNativeAdFragment extends BaseFragment implements PubNativePresenter.Callback {

    private PubNativePresenter presenter;
    private View adCardView;
    private TextView titleView;
    private TextView attributesView;
    private TextView ctaView;
    private ImageView imageView;
    private RatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_pubnative_card, container, false);

        adCardView = view.findViewById(R.id.ad_card);
        titleView = (TextView) view.findViewById(R.id.ad_title);
        attributesView = (TextView) view.findViewById(R.id.ad_attributes);
        ctaView = (TextView) view.findViewById(R.id.ad_cta);
        imageView = (ImageView) view.findViewById(R.id.ad_image);
        ratingBar = (RatingBar) view.findViewById(R.id.ad_rating);

        // The presenter is created only here, so the lifecycle methods and the event handler
        // expect onCreateView to have run.
        presenter = new PubNativePresenter<>(this);

        // The root starts hidden, so the card stays out of sight until showAd is called.
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
        // The isRegistered checks keep registering and unregistering balanced, since EventBus
        // rejects registering the same subscriber twice.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void setupClickListener() {
        if (adCardView != null) {
            adCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onAdClicked();
                }
            });
        }
    }

    @Override
    public void openUrl(String portalUrl) {
        // Opens the URL in whatever app handles ACTION_VIEW; this uses getContext, while inflation
        // and Glide use mContext.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(portalUrl));
        getContext().startActivity(intent);
    }

    @Override
    public void hideAd() {
        // Skipped when the fragment is not attached or has no view.
        if(isAdded() && getView() != null)
            getView().setVisibility(View.GONE);
    }

    @Override
    public void showAd() {
        if(isAdded() && getView() != null)
            getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setRating(int rating) {
        if(ratingBar != null){
            // The presenter's integer rating is passed to the bar, which takes a float.
            ratingBar.setRating(rating);
        }
    }

    @Override
    public void setTitle(String title) {
        if(titleView != null){
            titleView.setText(title);
        }
    }

    @Override
    public void setAttributes(String attributes) {
        if(attributesView != null){
            attributesView.setText(attributes);
        }
    }

    @Override
    public void loadImage(String url) {
        if(imageView != null) {
            // Loads through Glide with the theme's no-image placeholder and disk caching of the
            // source data; with no imageView nothing is loaded.
            Glide.with(mContext)
                    .load(url)
                    .d().a()
                    .a(ThemeUtils.getThemeResource(getContext(), R.attr.noImageSrpPlaceholder))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    @Override
    public void setCallToAction(String cta) {
        if(ctaView != null){
            ctaView.setText(cta);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubNativeAdEvent eventMainThread) {
        // Each event builds a new PubNativeAd around the event's native ad object.
        presenter.onAdReceived(new PubNativeAd(eventMainThread.getNativeAd()));
    }
}
