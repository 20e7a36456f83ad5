/*
 * Lays out similar ads in a two-column vertical grid of at most four ads, with no swipe support.
 * Its span lookup gives each item one column and is rebuilt on every call, so the layout manager,
 * the decoration and the adapter each receive their own instance.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.home.layoutManagers.FourItemMaxGridSpanSizeLookup;
import decorations.GridItemDecoration;

/**
 * This configuration displays similar ads in a 2-column grid.
 */
public class SimilarAdsGridConfig extends SimilarAdsConfig {

    public SimilarAdsGridConfig(Context context, AdRepository2 repository) {
        super(context, repository);
    }

    @Override
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_IMAGE_IN_CARD;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new GridItemDecoration(getSpanSizeLookUp());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans with each item taking one span gives two items per row, so the four-ad limit
        // fills two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(getSpanSizeLookUp());
        return layoutManager;
    }

    @Override
    public int getMaxAdsToDisplay() {
        return 4;
    }

    @Override
    public boolean supportsSwipe() {
        return false;
    }

    @Override
    public FourItemMaxGridSpanSizeLookup getSpanSizeLookUp() {
        // A new lookup is built from the shared repository on every call rather than cached.
        return new SimilarItemsGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.BOTTOM, mRepository);
    }

    /**
     * Gives every item a span size of 1.
     */
    static class SimilarItemsGridSpanSizeLookup extends FourItemMaxGridSpanSizeLookup {

        public SimilarItemsGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition largestItemPosition, AdRepository2 adRepository) {
            super(largestItemPosition, adRepository);
        }

        @Override
        public int getSpanSize(int position) {
            // One column for every position, so no item stretches across both columns of the grid.
            return 1;
        }
    }
}
