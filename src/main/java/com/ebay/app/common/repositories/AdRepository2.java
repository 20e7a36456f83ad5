package com.ebay.app.common.repositories;

import app.ad.delete.DeleteAdRequest;
import app.ads.api.ApiError;
import app.network.LoadingView;

import android.os.Bundle;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the ad list repositories.
 * It abstracts away the task of retrieving/caching/updating ads at the request of listeners (UI elements).
 * Listeners are all of the UI elements that need to react to the retrieval, update or removal of ads from the cache.
 * Those listeners will be referred to as ad-related listeners moving forward.
 * This class holds on to pertinent data which is displayed by its callers.
 *
 * A repository is "master" of the list of ads currently displayed and acts as intermediary between network calls and the views
 * that handle the display of ads
 */
public abstract class AdRepository2 {

    /**
     * Equality and hash use only offset and limit, so two tasks for the same page window compare
     * equal even when their runnables differ.
     */
    public class AdPageTask extends RunnableTask {

        private int offset;
        private int limit;

        public AdPageTask(int offset, int limit, Runnable runnable) {
            super(runnable);
            this.offset = offset;
            this.limit = limit;
        }

        @Override
        public boolean equals(Object other) {

            if (this == other)
                return true;
            if (other == null || getClass() != other.getClass())
                return false;
            AdPageTask that = (AdPageTask) other;

            return (offset == that.offset && limit == that.limit);
        }

        @Override
        public int hashCode() {
            // Consistent with equals: equal offset and limit give equal hashes, e.g. offset 20 and
            // limit 20 give 31 * 20 + 20 = 640.
            return (31 * offset) + limit;
        }
    }


    public interface AdRepositoryListener {

        /**
         * Delivers the cached list of ads, as well as an indicator whether they had been refreshed.
         *
         * @param adsToDeliver The cached list of ads
         */
        void onDeliverAdsList(List<Ad> adsToDeliver, boolean refreshed);

        /**
         * Called when an ad is added to the repository.
         */
        void onAdAdded(int position, Ad ad);

        /**
         * Called when an ad is updated in the repository
         */
        void onAdUpdated(Ad ad);

        /**
         * Called when an ad is removed from the repository
         */
        void onAdRemoved(Ad ad);

        /**
         * Every callback is a no-op, so a listener overrides only the events it cares about.
         */
        class AdRepositoryListenerAdapter implements AdRepositoryListener {

            @Override
            public void onDeliverAdsList(List<Ad> adsToDeliver, boolean refreshed) {
            }

            @Override
            public void onAdAdded(int position, Ad ad) {

            }

            @Override
            public void onAdUpdated(Ad ad) {
            }

            @Override
            public void onAdRemoved(Ad ad) {
            }
        }
    }

    /**
     * Listeners notified of changes to the ads in the repository
     */
    protected final Set<AdRepositoryListener> mAdRepositoryUpdateListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<AdRepositoryListener, Boolean>()));

    /*
     * Keep a reference to objects that we need to notify when we make network calls
     */
    protected final Set<LoadingView> mNetworkStatusCallbacks = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<LoadingView, Boolean>()));

    /**
     * All ads that this repository knows about. This is the "master" list.
     */
    protected final List<Ad> mAdCache = Collections.synchronizedList(new ArrayList<Ad>());

    /**
     * Ads to filter out of every ad list retrieved.
     */
    protected List<Ad> mBlackList = new ArrayList<>();

    /**
     * Keep reference to the last ad list retrieved, sent along with page view notifications
     */
    protected AdList mLastPageOfAdsLoaded = new AdList();

    /**
     * Track the amount of ads matching the current search
     */
    protected int mTotalAds = -1;

    /**
     * Keep track of the current "page"
     */
    protected int mCurrentPage = 0;

    /**
     * The highest page that may be loaded; unlimited by default
     */
    protected int mMaxPage = Integer.MAX_VALUE;

    /**
     * Whether the current update is a silent one.
     * If this is true, new ads are inserted at their position in the retrieved list instead of being appended
     */
    protected boolean mSilentlyUpdating = false;

    /**
     * Whether the current refresh was triggered as a forced refresh
     */
    protected boolean mForcingRefresh = false;

    /**
     * The amount of ads to retrieve for each page.
     */
    protected int mPageSize = 20;

    /**
     * Cleared by resetContent and advanced by cleanUpAfterSuccessOrFailure after every load,
     * whether it succeeded or failed.
     */
    protected TaskQueue mRepositoryTaskQueue;

    /**
     * Timestamp of the last time we updated the cache
     */
    protected long mLastUpdateTime = 0;

    /**
     * The amount of time we'll wait before considering a cache to be stale
     */
    protected long TIME_UNTIL_CACHE_IS_STALE = 0;

    /**
     * The ID for recommendations, applied to the cached ads and to the ad lists retrieved.
     */
    protected String mRecommendationId;

    /**
     * The queue must not be null, since resetContent and cleanUpAfterSuccessOrFailure call it
     * without a check.
     */
    protected AdRepository2(TaskQueue taskQueue) {
        mRepositoryTaskQueue = taskQueue;
    }

    /**
     * Builds the task that retrieves a page of ads
     */
    protected abstract RunnableTask createGetAdsTask(int offset, int limit);

    protected abstract RunnableTask createAddTask(Ad adToAdd);

    protected abstract RunnableTask createDeleteTask(Ad adToDelete, int adpositionInVisibleList, DeleteAdRequest deletedRequest);

    /**
     * A null list or an unset recommendation ID leaves the ads untouched.
     */
    protected void updateRecommendationId(AdList adList) {
        if (adList != null && mRecommendationId != null)
            adList.setRecommendationIdOnAllAds(mRecommendationId);
    }

    /**
     * A forced refresh, or a silent refresh that came back with fewer ads than are cached, empties
     * the cache first. This keeps ads that are no longer returned from lingering, and sends the
     * merge down the deliver-whole-list path.
     */
    protected void conditionallyResetTheCache(AdList latestAdList) {
        if (latestAdList != null && latestAdList.getAdList() != null) {

            // A forced refresh took place, or a silent refresh took place and content shrunk
            if (isForcingRefresh() || (isSilentlyUpdating() && mAdCache.size() > latestAdList.getAdList().size())) {
                clearCache();
                // The page index is rewound to match the new list's size, not the old cache's
                // size.
                handlePageIndexAccordingToAdListSize(latestAdList.getAdList().size());
            }
        }
    }

    protected void decrementAdCount() {
        mTotalAds--;
    }

    protected void incrementAdCount() {
        mTotalAds++;
    }

    /**
     * Moves the page index to the last full page of a list of the given size
     *
     * @param sizeOfOlderList
     */
    private void handlePageIndexAccordingToAdListSize(int sizeOfOlderList) {
        if (isServerGivingRightNumberOfAds(sizeOfOlderList)) {
            // Integer division counts only full pages. With a page size of 20, 45 ads give page 45
            // / 20 - 1 = 1 and 10 ads give max(0, -1) = 0. mPageSize must be non-zero here.
            mCurrentPage = Math.max(0, sizeOfOlderList / mPageSize - 1);
        }
    }

    /**
     * Whether the page index may be derived from the given list size. Subclasses may override this.
     *
     * @param olderListSize
     * @return true by default
     */
    protected boolean isServerGivingRightNumberOfAds(int olderListSize) {
        // An override returning false leaves mCurrentPage unchanged after a cache reset.
        return true;
    }

    /**
     * Attempt to retrieve ads at the current page
     */
    public abstract void getAds(boolean markContentStale, boolean silently);


    /**
     * Retrieves ads, marking the content stale if the cache is older than the given time
     *
     * @param timeToLive
     */
    public void getAds(long timeToLive) {
        // A cache older than timeToLive is requested as stale; this path never updates silently.
        getAds(enoughTimePassed(timeToLive), false);
    }

    protected boolean enoughTimePassed() {
        return enoughTimePassed(TIME_UNTIL_CACHE_IS_STALE);
    }

    protected boolean enoughTimePassed(long timeToLive) {
        // The update must be strictly older than timeToLive milliseconds. With a zero timeToLive,
        // any earlier update counts as stale, and a zero mLastUpdateTime is stale for any
        // realistic timeToLive.
        return mLastUpdateTime < System.currentTimeMillis() - timeToLive;
    }


    public void forceRefresh() {
        // Marks the content stale and loads without the silent flag.
        getAds(true, false);
    }

    public void addAdUpdatedListener(AdRepositoryListener listener) {
        // This locks the same monitor as the synchronized set wrapper, so registration waits while
        // a notify loop is iterating.
        synchronized (mAdRepositoryUpdateListeners) {
            if (!mAdRepositoryUpdateListeners.contains(listener)) {
                mAdRepositoryUpdateListeners.add(listener);
            }
        }
    }

    public void addNetworkStatusListener(LoadingView statusCallback) {
        synchronized (mNetworkStatusCallbacks) {
            if (!mNetworkStatusCallbacks.contains(statusCallback)) {
                mNetworkStatusCallbacks.add(statusCallback);
            }
        }
    }

    /**
     * Mark the ads in the repository as stale
     */
    public void markCacheStale() {
        // Only the timestamp is reset; cached ads stay until a stale check or a reset clears them.
        mLastUpdateTime = 0;
    }

    /**
     * Clears the cache if it's considered to be stale
     */
    public void clearCacheIfStale() {
        clearCacheIfStale(TIME_UNTIL_CACHE_IS_STALE);
    }

    /**
     * Clears the cache if it's older than the time given
     */
    public void clearCacheIfStale(long timeUntilStale) {
        if (enoughTimePassed(timeUntilStale)) {
            clearCache();
        }
    }

    /**
     * Removes a listener for when updates to ads occur.
     *
     * @param listener
     */
    public void removeAdUpdatedListener(AdRepositoryListener listener) {
        synchronized (mAdRepositoryUpdateListeners) {
            if (mAdRepositoryUpdateListeners.contains(listener)) {
                mAdRepositoryUpdateListeners.remove(listener);
            }
        }
    }

    public void removeNetworkStatusListener(LoadingView statusCallback) {
        synchronized (mNetworkStatusCallbacks) {
            if (mNetworkStatusCallbacks.contains(statusCallback)) {
                mNetworkStatusCallbacks.remove(statusCallback);
            }
        }
    }

    /**
     * Clear the whole content of this repository.
     */
    protected void resetContent() {
        // if there were any queued tasks for this repository, clear the queue
        mRepositoryTaskQueue.clear();
        clearCache();
        mLastUpdateTime = 0;
        // -1 marks the total as unknown, and canLoadMore() stays false until a response sets it,
        // because no size is below -1.
        mTotalAds = -1;
        mCurrentPage = 0;
        mSilentlyUpdating = false;
        mForcingRefresh = false;
        mLastPageOfAdsLoaded = new AdList();
        // clear the blacklist
        mBlackList.clear();
    }

    protected void clearCache() {
        mAdCache.clear();
    }

    public List<Ad> getCachedAds() {
        // We return a new array list to prevent ConcurrentModificationExceptions
        return new ArrayList<>(mAdCache);
    }

    /**
     * Get the ad with the given ID in the search results list
     *
     * @param id
     * @return null if id is null or ad not found in the search results list
     */
    public Ad getAd(String id) {
        if (id != null) {
            for (Ad ad : mAdCache) {
                // Null entries are skipped, but every non-null cached ad must have a non-null ID.
                if (ad != null && ad.getId().equals(id)) {
                    return ad;
                }

            }
        }
        return null;
    }

    @SuppressWarnings("UnusedParameters")
    protected void enableCrossPromoIfApplicable(int position, Ad adToEvaluate) {
        // Do nothing
    }

    public boolean canLoadMore() {
        // do we have all the ads
        return mAdCache.size() < mTotalAds;
    }

    public int getCurrentSize() {
        return getCachedAds().size();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getTotalSize() {
        return mTotalAds;
    }

    public int getLocalResultsCurrentSize() {
        return getCurrentSize();
    }

    public int getLocalResultsTotalSize() {
        return getTotalSize();
    }

    public boolean isSilentlyUpdating() {
        return mSilentlyUpdating;
    }

    public boolean isForcingRefresh() {
        return mForcingRefresh;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public String getRecommendationId() {
        return mRecommendationId;
    }

    public boolean contains(Ad adToCheck) {
        return (adToCheck != null && mAdCache != null && mAdCache.contains(adToCheck));
    }


    public boolean displayAsTopAd(int adPositionInList) {
        // Negative positions return false without indexing. Any other position must be below the
        // cache size.
        return adPositionInList > -1 && mAdCache.get(adPositionInList).isTopAd();
    }

    /**
     * Replace the stored ad with a newer version and move it to the top of the cache.
     *
     * @param updatedAd the newer version of the ad
     */
    public void updateAdInCache(Ad updatedAd) {
        // If we didn't get it don't do anything
        if (updatedAd != null && mAdCache.contains(updatedAd)) {
            // Remove the old one
            mAdCache.remove(updatedAd);
            // And add the newest version
            mAdCache.add(0, updatedAd);
            // Listeners receive only the ad, not its new position at index 0.
            notifyAdUpdated(updatedAd);
        }
    }

    /**
     * The ad must already be cached, or indexOf returns -1 and get throws. A missing or empty
     * cached modification date always counts as different, so such ads are replaced rather than
     * having their stats merged.
     */
    protected boolean isAdModificationDateDifferent(Ad newAd) {
        int positionOfAdInCache = mAdCache.indexOf(newAd);
        String modificationDateOfCachedAd = mAdCache.get(positionOfAdInCache).getModificationDateTime();
        return modificationDateOfCachedAd == null || "".equals(modificationDateOfCachedAd) || !modificationDateOfCachedAd.equals(newAd.getModificationDateTime());
    }

    public boolean isExtendedSearch() {
        return false;
    }

    /**
     * latestAdList and its ad list must be non-null, because mTotalAds and the merge read them
     * without a check. Running the reset first lets an emptied cache receive the full list in one
     * delivery.
     */
    protected void cacheAndNotifyListeners(AdList latestAdList) {
        conditionallyResetTheCache(latestAdList);
        // total ads in the result
        mTotalAds = latestAdList.getTotalAds();

        // Blacklisted ads are filtered before the merge, so the positions used for silent inserts
        // are indexes into the filtered list.
        removeBlackListedAds(latestAdList);

        updateRecommendationId(latestAdList);

        if (mAdCache.size() > 0) {
            for (Ad adFromLatestAPIRequest : latestAdList.getAdList()) {
                if (!mAdCache.contains(adFromLatestAPIRequest)) {
                    // indexOf returns the first equal ad, so duplicates within one response map to
                    // the same position.
                    positionAdInTheCache(latestAdList.getAdList().indexOf(adFromLatestAPIRequest), adFromLatestAPIRequest);
                } else {
                    // if mAdsCache contains ad, replace it when it was modified,
                    // otherwise only update the stats of the ad stored locally
                    if (isAdModificationDateDifferent(adFromLatestAPIRequest)) {
                        updateCachedAd(adFromLatestAPIRequest);
                    } else {
                        updateCachedAdStats(adFromLatestAPIRequest);
                    }
                }
            }
        } else {
            // there is no existing mAdsCache in the repository, so deliver the whole list
            mAdCache.addAll(latestAdList.getAdList());
            // Reached on first load and after any reset, so listeners get the whole list with
            // refreshed=true instead of per-ad add events.
            deliverAdsList(true);
        }

        // if not silently updating, a new page was loaded, so we need to notify listeners of a page view
        if (!isSilentlyUpdating()) {
            // Silent updates keep the previous page reference and fire no page view.
            mLastPageOfAdsLoaded = latestAdList;
            notifyPageView();
        }

        // Runs on every successful merge, and it clears the flags that the checks above depended
        // on.
        cleanUpAfterSuccessOrFailure();
    }


    /**
     * runNext comes last so the next queued task starts with the forcing and silent flags already
     * cleared.
     */
    protected void cleanUpAfterSuccessOrFailure() {

        updateProgress(false);

        mForcingRefresh = false;
        mSilentlyUpdating = false;

        // run the next task in the queue (if there is one)
        mRepositoryTaskQueue.runNext();
    }

    private void updateCachedAd(Ad updatedAd) {
        // The ad is replaced at the same index, unlike updateAdInCache, which moves it to the top.
        int positionOfonlineAdInCache = mAdCache.indexOf(updatedAd);
        mAdCache.remove(positionOfonlineAdInCache);
        mAdCache.add(positionOfonlineAdInCache, updatedAd);
        notifyAdUpdated(updatedAd);
    }

    private void updateCachedAdStats(Ad onlineAd) {
        int positionOfonlineAdInCache = mAdCache.indexOf(onlineAd);
        Ad adToUpdate = mAdCache.get(positionOfonlineAdInCache);
        // The cached instance is updated in place, and listeners hear about it only when
        // updateStats reports a change.
        if (adToUpdate.updateStats(onlineAd)) {
            // something changed about the stats, so notify any listeners
            notifyAdUpdated(adToUpdate);
        }
    }

    /**
     * Filters black listed ads out of an ad list retrieved from the server.
     *
     * @param latestAdList
     */
    protected void removeBlackListedAds(AdList latestAdList) {
        // Removal uses Ad equality and mutates the given list, which must therefore be modifiable.
        if (latestAdList != null && latestAdList.getAdList() != null)
            latestAdList.getAdList().removeAll(mBlackList);

    }

    /**
     * Return a map of ads to their current positions, so that we can update/remove them in the correct order.
     */
    protected Map<Ad, Integer> mapAdsToPositions(List<Ad> adList) {
        // use LinkedHashMap to maintain order
        Map<Ad, Integer> adsToPositions = new LinkedHashMap<>();

        // Ads not in the cache are left out. The map keeps the input order, not position order,
        // and the positions are a snapshot taken now.
        for (Ad ad : adList) {
            int indexOfAd = mAdCache.indexOf(ad);

            if (indexOfAd > -1) {
                adsToPositions.put(ad, indexOfAd);
            }
        }
        return adsToPositions;
    }

    protected void deliverCachedList() {
        deliverAdsList(false);
    }

    /**
     * A wrapper around deliverAdsList, used where the contents of the repository cache need to be delivered
     * to the listeners
     */
    protected void deliverAdsList(boolean adListRefreshed) {
        deliverAdsList(adListRefreshed, mAdCache);
    }

    public void destroy() {
        // The listener sets are emptied both before and after the reset, so none remain whatever
        // the reset triggers.
        mAdRepositoryUpdateListeners.clear();
        mNetworkStatusCallbacks.clear();
        resetContent();
        mAdRepositoryUpdateListeners.clear();
        mNetworkStatusCallbacks.clear();
    }


    /**
     * Notify the listeners that an ad has been removed
     *
     * @param adToNotifyRemovalFor
     */
    protected void notifyAdRemoved(Ad adToNotifyRemovalFor) {
        synchronized (mAdRepositoryUpdateListeners) {
            // Iterating a synchronized set requires holding its monitor, which also blocks add and
            // remove while callbacks run.
            for (AdRepositoryListener callback : mAdRepositoryUpdateListeners) {
                callback.onAdRemoved(adToNotifyRemovalFor);
            }
        }
    }

    /**
     * Notify the listeners that an ad has been added at the given position
     *
     * @param position
     * @param ad
     */
    protected void notifyAdAdded(int position, Ad ad) {
        synchronized (mAdRepositoryUpdateListeners) {
            for (AdRepositoryListener callback : mAdRepositoryUpdateListeners) {
                callback.onAdAdded(position, ad);
            }
        }
    }

    protected void notifyAdUpdated(Ad adToNotify) {
        synchronized (mAdRepositoryUpdateListeners) {
            for (AdRepositoryListener callback : mAdRepositoryUpdateListeners) {
                callback.onAdUpdated(adToNotify);
            }
        }
    }

    protected void updateProgress(boolean progress) {
        synchronized (mNetworkStatusCallbacks) {
            for (LoadingView loadingView : mNetworkStatusCallbacks) {
                if (progress) {
                    loadingView.showProgress();
                } else {
                    loadingView.hideProgress();
                }
            }
        }
    }

    protected void notifyPageView() {

        // Notify the LoadingViews of a page view with the last page of ads loaded
        Bundle pageViewBundle = new Bundle();
        // Receivers read the page under the "adList" key.
        pageViewBundle.putParcelable("adList", mLastPageOfAdsLoaded);
        notifyPageView(pageViewBundle);
    }

    protected void notifyPageView(Bundle bundle) {
        synchronized (mNetworkStatusCallbacks) {
            for (LoadingView loadingView : mNetworkStatusCallbacks) {
                loadingView.triggerAnalyticsPageViewOrEvent(bundle);
            }
        }
    }

    protected void onNetworkErrorWhileRetrievingAds(ApiError error) {

        // Zeroing the update time makes the next stale check refetch, while the cached ads are
        // kept for display.
        markCacheStale();
        /*
         * Notify listeners that the network call failed
         */
        notifyApiError(error);
        /*
         * Notify listeners to update the UI
         */
        cleanUpAfterSuccessOrFailure();
    }

    protected void notifyApiError(ApiError apiError) {

        synchronized (mNetworkStatusCallbacks) {
            for (LoadingView loadingView : mNetworkStatusCallbacks) {
                loadingView.onCapiError(apiError);
            }
        }
    }


    protected void deliverAdsList(boolean adListRefreshed, List<Ad> adList) {
        synchronized (mAdRepositoryUpdateListeners) {
            for (AdRepositoryListener callback : mAdRepositoryUpdateListeners) {
                // Each listener gets its own copy, so changes one listener makes don't reach the
                // cache or the other listeners.
                callback.onDeliverAdsList(new ArrayList<>(adList), adListRefreshed);
            }
        }
    }

    protected boolean haveLoadedResultsForAllPages() {
        // Integer division ignores a trailing partial page. With a page size of 20, both 40 and 45
        // ads give 1, so this is true when mCurrentPage is 1 and 1 is below mMaxPage.
        return getCurrentSize() / mPageSize - 1 == mCurrentPage && mCurrentPage < mMaxPage;
    }

    /**
     * Puts an ad into the cache and notifies the listeners of its position.
     *
     * @param position
     * @param adToAddToCache
     */

    protected void positionAdInTheCache(int position, Ad adToAddToCache) {

        // A silent update keeps the ad at its position in the retrieved list, otherwise it is appended
        if (isSilentlyUpdating()) {
            // The response index is used as-is, so it must not exceed the cache size or add
            // throws. The cross-promo hook sees the position before the insert.
            enableCrossPromoIfApplicable(position, adToAddToCache);
            mAdCache.add(position, adToAddToCache);
            notifyAdAdded(position, adToAddToCache);
        } else {
            enableCrossPromoIfApplicable(mAdCache.size(), adToAddToCache);
            mAdCache.add(adToAddToCache);
            // The caller only appends ads that are not already cached, so lastIndexOf returns the
            // slot just filled.
            notifyAdAdded(mAdCache.lastIndexOf(adToAddToCache), adToAddToCache);
        }
    }

    /**
     * Deletes the given ad.
     *
     * @param ad
     */
    public abstract void deleteAd(Ad ad);


    /**
     * Deletes the given ads after the given delay.
     *
     * @param ads
     */
    public abstract void deleteAdsAfterDelay(List<Ad> ads, long delay);


    /**
     * Undo deletion of all ads still waiting for a delayed deletion
     */
    public abstract void undoDelayedDeletions();

    /**
     * Set the page size - defaults to 20
     *
     * @param size
     */
    public void setPageSize(int size) {
        // The size must be positive, because page index calculations divide by it.
        mPageSize = size;
    }

    public void setMaxPage(int maxPage) {
        mMaxPage = maxPage;
    }

    public void blackList(Ad blackListedAd) {
        // This applies only to lists retrieved later; ads already cached stay.
        mBlackList.add(blackListedAd);
    }

    public void setRecommendationId(String mRecommendationId) {
        this.mRecommendationId = mRecommendationId;
        // A null ID is written to every cached ad as well, unlike updateRecommendationId, which
        // skips null.
        for (Ad ad : mAdCache) {
            ad.setRecommendationId(this.mRecommendationId);
        }
    }

}
