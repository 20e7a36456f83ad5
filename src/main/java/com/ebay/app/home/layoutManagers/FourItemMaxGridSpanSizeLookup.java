/*
 * Decides how many of the two grid columns each position spans, so that up to four ads form an
 * even block: when the count is odd, one item takes the full width, at the top or the bottom as
 * configured. It reads the repository's current size on every call, so spans follow the data
 * without needing a reset.
 */
package com.ebay.app.home.layoutManagers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.common.repositories.AdRepository2;

public class FourItemMaxGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private AdRepository2 mRepository;
    private LargestItemPosition mLargestItemPosition;

    //Span size is the number of columns the item should take up in the 2-column grid
    private static final int DEFAULT_SPAN = 1;
    private static final int FULL_SPAN = 2;

    private static final int MAX_SIZE = 4;

    public enum LargestItemPosition {
        TOP, BOTTOM
    }

    public FourItemMaxGridSpanSizeLookup(LargestItemPosition largestItemPosition, AdRepository2 repository) {
        mLargestItemPosition = largestItemPosition;
        mRepository = repository;
    }

    public LargestItemPosition getLargestItemPosition() {
        return mLargestItemPosition;
    }

    @Override
    public int getSpanSize(int position) {
        int totalAdsCount = mRepository.getCurrentSize();

        int listSize = Math.min(totalAdsCount, MAX_SIZE);

        // Examples: 3 ads with TOP give spans 2, 1, 1 and with BOTTOM give 1, 1, 2; 1 ad spans 2;
        // 2 or 4 ads, or more since the count is capped at 4, all span 1.
        if (listSize % 2 != 0) {
            if (listSize == 1) {
                return FULL_SPAN;
            }
            if (mLargestItemPosition == LargestItemPosition.TOP) {
                return (position == 0) ? FULL_SPAN : DEFAULT_SPAN;
            }
            if (mLargestItemPosition == LargestItemPosition.BOTTOM && position == 2 ) {
                return FULL_SPAN;
            }
        }
        return DEFAULT_SPAN;
    }
}
