/*
 * Ad-details header holding an ad-type label, a title, a partner tag and a disclaimer. It is
 * inflated from a layout and hidden at construction. The presenter receives the ad and price from
 * the sticky AdPriceChangedEvent while the window is visible, and fills the header through the
 * public setters. The title, partner and label-visibility setters skip missing child views, while
 * the label text, color, drawable and disclaimer setters do not check for them.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsHeaderPresenter;
import com.ebay.app.common.views.ad.AdPartnerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v4.AdPriceChangedEvent;

public class AdDetailsHeader extends LinearLayout {
    private TextView adTypeLabel;
    private AdPartnerView partnerView;
    private TextView titleView, disclaimerTextView;
    private LinearLayout disclaimerContainer;
    /**
     * This initializer runs before the constructor body, so the child view fields are still null
     * when the presenter is created. A subclass override of getPresenter also runs before that
     * subclass's own fields are set.
     */
    protected AdDetailsHeaderPresenter presenter = getPresenter();

    public AdDetailsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsHeader(Context context) {
        this(context, null);
    }

    public AdDetailsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_header, this, true);
        adTypeLabel = findViewById(R.id.ad_details_header_ad_type_label);
        titleView = findViewById(R.id.adTitle);
        partnerView = findViewById(R.id.partner_tag);
        disclaimerTextView = findViewById(R.id.disclaimer_text_view);
        disclaimerContainer = findViewById(R.id.disclaimer_container);
        setVisibility(View.GONE);
    }

    /**
     * The argument is a string resource id, and the disclaimer container is made visible on every
     * call.
     */
    public void setDisclaimerText(int text) {
        disclaimerContainer.setVisibility(VISIBLE);
        disclaimerTextView.setText(text);
    }

    public void hidePartnerView() {
        if (partnerView != null) {
            partnerView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // The title text is made selectable by the user.
            titleView.setTextIsSelectable(true);
        }
    }

    public void setAdTypeLabel(String text) {
        adTypeLabel.setText(text);
    }

    public void setAdTypeLabelColor(int color) {
        adTypeLabel.setTextColor(color);
    }

    public void setAdTypeLabelDrawable(int resourceId) {
        // The resource is placed at the start side at its intrinsic size; 0 for the other sides
        // means no drawable there.
        adTypeLabel.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
    }

    /**
     * Both values go to AdPartnerView unchanged. The call does nothing when the layout has no
     * partner tag view.
     */
    public void setPartnerTag(int partnerTagKey, int partnerTagValue) {
        if (partnerView != null) {
            partnerView.setPartnerTag(partnerTagKey, partnerTagValue);
        }
    }

    /**
     * The URL is captured and parsed on each click and opened with ACTION_VIEW. If no installed
     * app handles it, startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public void setPartnerTagUrl(@NonNull String partnerTagUrl) {
        if (partnerView != null) {
            partnerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ui = new Intent(Intent.ACTION_VIEW, Uri.parse(partnerTagUrl));
                    getContext().startActivity(ui);
                }
            });
        }
    }

    /**
     * Uses AdPartnerView's single-argument setPartnerTag with a text resource id.
     */
    public void setPartnerLabel(int labelTextResource) {
        if (partnerView != null) {
            partnerView.setPartnerTag(labelTextResource);
        }
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setAdTypeLabelVisibility(Boolean visible) {
        if (adTypeLabel != null) {
            adTypeLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Creates the presenter on first call only; later calls return the same instance.
     */
    protected AdDetailsHeaderPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsHeaderPresenter(this);
        }

        return presenter;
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
     * Sticky, so the latest ad and price are redelivered whenever the window becomes visible
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdPriceChangedEvent response) {
        presenter.display(response.getAd(), response.getPrice());
    }

    /**
     * Walks down the chain of base contexts until it finds an Activity, so an Activity wrapped in
     * a theme wrapper is still found. It returns null when the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
