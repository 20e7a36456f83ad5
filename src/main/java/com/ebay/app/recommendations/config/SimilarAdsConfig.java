/*
 * Holds the shared recycler setup for similar-ads lists: subclasses choose the display type, ad
 * limit, span lookup and swipe support, and this class builds one item animator and one
 * SimilarAdsRecyclerViewAdapter from those choices on first request, then reuses both.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.RepositoryAdListAdapter;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.recommendations.adapters.SimilarAdsRecyclerViewAdapter;

import animators.ChipItemAnimator;
import app.ui.recycler.RecyclerItemConfig;

/**
 * This is the basic configuration that should be applied in all display modes
 * of
 * {@link RecyclerView} used for similar ads.
 */
public abstract class SimilarAdsConfig extends RecyclerItemConfig {

    private RepositoryAdListAdapter mAdapter;
    protected AdRepository2 mRepository;
    private RecyclerView.ItemAnimator mItemAnimator;

    /**
     * Package-private, so only configs in this package can extend it; the repository is kept for
     * the adapter and for subclasses.
     */
    SimilarAdsConfig(Context context, AdRepository2 repository) {
        super(context);
        mRepository = repository;
    }

    @Override
    public RecyclerView.ItemAnimator getItemAnimator() {
        if (mItemAnimator == null) {
            mItemAnimator = new ChipItemAnimator();
        }
        return mItemAnimator;
    }

    @Override
    public RepositoryAdListAdapter getAdapter(BaseRecyclerViewAdapter.AdapterFactory adapterFactory) {
        // Created once; later calls return the same adapter even when a different factory is
        // passed, so the first factory is the one used.
        if(mAdapter == null) {
            mAdapter = new SimilarAdsRecyclerViewAdapter(getContext(), adapterFactory, mRepository, getDisplayType(), getMaxAdsToDisplay(), getSpanSizeLookUp());
        }
        return mAdapter;
    }

    public abstract boolean supportsSwipe();

    protected abstract AdListRecyclerViewAdapter.DisplayType getDisplayType();

    public abstract int getMaxAdsToDisplay();
}
