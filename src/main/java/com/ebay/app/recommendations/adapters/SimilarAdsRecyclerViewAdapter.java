/*
 * Shows a fixed set of similar ads on top of the home screen adapter: paging is switched off, each
 * delivery replaces the current list rather than adding to it, and the stripe-in-card view type
 * gets its own fixed-height layout while every other view type falls back to the parent.
 */
package com.ebay.app.recommendations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.home.adapters.HomeScreenAdapter;

import java.util.List;

import app.adcard.AdViewHolder;

/**
 * Adapter for similar ads; it never loads more ads than it was given.
 */
public class SimilarAdsRecyclerViewAdapter extends HomeScreenAdapter {

    public SimilarAdsRecyclerViewAdapter(Context context, BaseRecyclerViewAdapter.AdapterFactory adapterFactory, @NonNull AdRepository2 adRepository, AdListRecyclerViewAdapter.DisplayType displayType, int maxAdsToDisplay, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        super(context, adapterFactory, adRepository, displayType, maxAdsToDisplay, spanSizeLookup);
    }

    @Override
    public boolean canLoadMore() {
        // Returning false keeps the adapter from asking for further pages, so only ads handed to
        // onDeliverAdsList are shown.
        return false;
    }

    @Override
    public void onDeliverAdsList(List<Ad> adListHead, boolean shouldPreloadViews) {
        // clear the current list before the delivered ads are added
        mAdList.clear();
        // Because the list was emptied just above, delivering the same ads twice does not leave
        // duplicate rows before the parent handles them.
        super.onDeliverAdsList(adListHead, shouldPreloadViews);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is read as a DisplayType ordinal, so it must lie within the enum's range
        // or the array access throws ArrayIndexOutOfBoundsException.
        AdListRecyclerViewAdapter.DisplayType displayType = AdListRecyclerViewAdapter.DisplayType.values()[viewType];
        switch (displayType) {
            case HOME_SCREEN_STRIPE_IN_CARD:
                // Inflated without attaching to the parent, since RecyclerView attaches item views
                // itself; the holder shares the adapter's item interaction listener.
                View stripeCardItem = LayoutInflater.from(mContext).inflate(R.layout.similar_items_ad_stripe_item_fixed_height, parent, false);
                return getClassifiedAdHolder(stripeCardItem, mItemInteractionListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
