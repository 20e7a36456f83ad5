/*
 * Presents a single ad through the AdRepository2 interface. The constructor places the ad in
 * mAdCache, and getAds only calls deliverAdsList. Every deletion, add, undo and paging task method
 * throws UnsupportedOperationException.
 */
package com.ebay.app.common.repositories;

import com.ebay.app.common.models.ad.Ad;

import app.ad.delete.DeleteAdRequest;

import java.util.List;

/**
 * Simple class representing a 'repository' with just one ad in it
 */
public class SingleAdRepository extends AdRepository2 {

    public SingleAdRepository(Ad ad) {
        // Each instance gets its own new TaskQueue, shared with no other repository.
        super(new TaskQueue());

        if (ad != null) {
            // A null ad leaves the cache empty, so listeners are handed an empty list.
            mAdCache.add(ad);
        }
    }

    @Override
    public void getAds(boolean reset, final boolean paging) {
        // Do nothing besides delivering the ad to the listeners
        deliverAdsList(false);
    }

    @Override
    protected RunnableTask createGetAdsTask(final int start, final int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createDeleteTask(final Ad ad, final int position, DeleteAdRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> ads, long delayMillis) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createAddTask(Ad ad) {
        throw new UnsupportedOperationException();
    }
}
