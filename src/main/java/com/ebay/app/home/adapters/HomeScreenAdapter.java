/*
 * Adapts a repository-backed ad list for home screen cards: it caps how many ads are shown, turns
 * off loading more and animations, and inflates a card-specific layout for each home screen
 * display type. The span size lookup passed in is only stored and handed back by
 * getSpanSizeLookup, so code that sets up the GridLayoutManager can get it from the adapter.
 * Display types without their own case fall back to the parent adapter's view holders.
 */
package com.ebay.app.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.RepositoryAdListAdapter;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.utils.AppFormatUtils;
import app.adcard.AdViewHolder;
import ads.grid.DoubleSpanAdViewHolder;
import ads.grid.SquareAdViewHolder;

public class HomeScreenAdapter extends RepositoryAdListAdapter {
    private int mMaxAdsToDisplay;
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    /**
     * The context is resolved to its activity before it is passed to the parent, and the
     * activation mode is always NONE.
     */
    public HomeScreenAdapter(Context context, BaseRecyclerViewAdapter.ItemClickListener itemClickListener, @NonNull AdRepository2 repository, AdListRecyclerViewAdapter.DisplayType type, int maxAdsToDisplay, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        super(AppFormatUtils.getActivity(context), itemClickListener, repository, type, BaseRecyclerViewAdapter.ActivationMode.NONE);
        mMaxAdsToDisplay = maxAdsToDisplay;
        mSpanSizeLookup= spanSizeLookup;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    protected boolean shouldShowAnimation() {
        return false;
    }

    /**
     * Returns the smaller of the parent's count and the cap. For example, with a cap of 4, ten
     * loaded ads give 4 rows and three ads give 3 rows, and a cap of 0 shows no rows.
     */
    @Override
    public int getItemCount() {
        int superCount = super.getItemCount();
        return (superCount >= mMaxAdsToDisplay) ? mMaxAdsToDisplay : superCount;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as an ordinal of DisplayType, so it must lie within the enum's range or
        // the values() lookup throws ArrayIndexOutOfBoundsException.
        switch(AdListRecyclerViewAdapter.DisplayType.values()[viewType]) {
            case HOME_SCREEN_STRIPE_IN_CARD:
                View homeScreenStripeAdView = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_stripe_item, parent, false);
                return getClassifiedAdHolder(homeScreenStripeAdView, mItemInteractionListener);

            case HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD:
                View homeScreenStripePriceAdView = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_stripe_with_price_item, parent, false);
                return getClassifiedAdHolder(homeScreenStripePriceAdView, mItemInteractionListener);
            case HOME_SCREEN_LIST_IN_CARD:
                View homeScreenListAdView = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_list_item, parent, false);
                return getClassifiedAdHolder(homeScreenListAdView, mItemInteractionListener);
            case HOME_SCREEN_IMAGE_IN_CARD:
                View homeScreenCardImage = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_image, parent, false);
                return new SquareAdViewHolder(homeScreenCardImage, this, mItemInteractionListener);
            // The triptych inflates the same image layout as HOME_SCREEN_IMAGE_IN_CARD and differs
            // only in its double-span view holder.
            case HOME_SCREEN_IMAGE_TRIPTYCH:
                View triptychView = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_image, parent, false);
                return new DoubleSpanAdViewHolder(triptychView, this, mItemInteractionListener);
            case HOME_FEED_STRIPE_IN_CARD:
                View homeFeedStripeAdView = LayoutInflater.from(mContext).inflate(R.layout.home_feed_card_ad_stripe_item, parent, false);
                return getClassifiedAdHolder(homeFeedStripeAdView, mItemInteractionListener);
        }

        // Reached for every display type that has no case above.
        return super.onCreateViewHolder(parent, viewType);
    }
}
