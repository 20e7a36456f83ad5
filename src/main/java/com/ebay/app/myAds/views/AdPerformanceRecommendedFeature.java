/*
 * Card that recommends a feature, with an image, a header, a description, an action button and a
 * link to all features. A RecommendedFeaturePresenter built with this view receives each ad from
 * the sticky AdDetailsLoadedEvent while the window is visible. The public setters fill in the
 * card's content.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.ebay.app.R$dimen;
import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.quaveRia.FeatureConstants$SellingPoint;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;

import app.ads.model2.AdDetailsLoadedEvent;
import app.config4.AppConfig;
import app.performance.RecommendedFeaturePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdPerformanceRecommendedFeature extends LinearLayout {
    private ImageView descriptiveImage;
    private TextView headerText;
    private TextView descriptionText;
    private FrameLayout actionButton;
    private TextView seeAllFeaturesText;
    protected RecommendedFeaturePresenter presenter;

    public AdPerformanceRecommendedFeature(final Context context) {
        this(context, null);
    }

    public AdPerformanceRecommendedFeature(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceRecommendedFeature(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The presenter is built before inflation, so at that moment every child view field of
        // this class is still null.
        presenter = new RecommendedFeaturePresenter(this);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R$layout.ad_performance_recommended_feature, this, true);

        descriptiveImage = findViewById(R$id.descriptiveImage);
        headerText = findViewById(R$id.headerText);
        descriptionText = findViewById(R$id.longDescriptionText);
        actionButton = findViewById(R$id.actionButton);

        // Elevation is given in pixels, converted from the button_elevation dimension.
        ViewCompat.setElevation(actionButton, getResources().getDimensionPixelSize(R$dimen.button_elevation));

        seeAllFeaturesText = findViewById(R$id.seeAllFeaturesText);
        seeAllFeaturesText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Opens the purchase flow for the presenter's current ad with the SELLER_VIP
                // selling point and no features added. A tap does nothing until an ad has arrived.
                if (presenter.getAd() != null) {
                    AppConfig.getInstance()
                            .createAgentForContext(AdPerformanceRecommendedFeature.this.getContext())
                            .purchase(new PurchasableItemOrder(presenter.getAd().getId(), FeatureConstants$SellingPoint.SELLER_VIP));
                }
            }
        });
        // Starts hidden, and nothing in this class makes it visible.
        setVisibility(GONE);
    }

    public void setActionButtonOnClickListener(final OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setDescriptionText(@StringRes final int string) {
        descriptionText.setText(getResources().getString(string));
    }

    public void setDescriptionVisible(final boolean isVisible) {
        descriptionText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setDescriptiveImage(@DrawableRes final int drawable) {
        descriptiveImage.setImageResource(drawable);
    }

    /**
     * Formats one string resource using another as its argument. For example, a format "Try %1$s"
     * with "Bump Up" gives "Try Bump Up".
     */
    public void setHeaderText(@StringRes final int formatString, @StringRes final int recommendedFeatureString) {
        headerText.setText(getResources().getString(formatString, getResources().getString(recommendedFeatureString)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsLoadedEvent event) {
        presenter.setAd(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final EventBus eventBus = EventBus.getDefault();
        // While visible it listens for the sticky details event, which is redelivered each time it
        // registers again.
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
