package com.ebay.app.recommendations.repositories;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.delete.DeleteAdRequest;
import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;

/*
    Retrieving similar ads repository.
 */
public class SimilarAdRepository extends BaseRecommendedAdRepository
{
    protected final ApiProxyInterface mApiProxyInterface;

    SimilarAdRepository(String id)
    {
        this(id, ApiProxyImpl.getInstance(), new TaskQueue());
    }

    SimilarAdRepository(String id, ApiProxyInterface apiProxyInterface, TaskQueue taskQueue)
    {
        super(taskQueue, id);
        mApiProxyInterface = apiProxyInterface;
        // Cached similar ads go stale after 5 minutes, which converts to 300000 ms.
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    }

    /**
     * This repository only reads similar ads from the back-end, so add, delete and undo operations
     * all throw.
     */
    @Override
    protected RunnableTask createAddTask(Ad ad)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createGetAdsTask(int offset, int pageSize)
    {
        // Tasks compare equal by id alone, so two fetches for the same id are equal tasks.
        return new SimilarRepositoryTask(mId, new Runnable() {
            @Override
            public void run() {
                // Stamped before the request is sent, so it is set even when the call later fails.
                mLastUpdateTime = System.currentTimeMillis();
                // offset and pageSize are not used here because the call takes only the id and
                // returns the whole list.
                mApiProxyInterface.getSimilarAds(mId).enqueue(new ApiCallback<AdList>() {
                    @Override
                    public void onFail(ApiError error) {
                        onNetworkErrorWhileRetrievingAds(error);
                    }

                    @Override
                    public void onSuccess(AdList resp) {
                        cacheAndNotifyListeners(resp);
                    }
                });
            }});
    }

    @Override
    protected RunnableTask createDeleteTask(Ad ad, int millisecondDelay, DeleteAdRequest deletionInterface)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(Ad ad)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> adsToDelete, long millisecondsDelayBeforeDeleting)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAds(boolean force, boolean notifyListenersOnly)
    {
        // Record the caller's choice; the branches below may still switch a refresh on.
        mForcingRefresh = force;

        // Nothing cached and no forced refresh requested
        if (getCurrentSize() == 0 && !isForcingRefresh())
        {
            // The cache is empty but was refreshed recently, so the empty list is delivered
            // instead of calling again.
            if (!enoughTimePassed())
            {
                deliverAdsList(false);
                notifyPageView();
                return;
            }

            // Set to true to acknowledge we are updating
            mForcingRefresh = true;
        }

        // Get the data for real
        if(isForcingRefresh())
        {
            // If we are forcing a refresh then the cached data is stale so we can't deliver it to anyone.
            // Let listeners know we are updating
            updateProgress(true);

            // Perform the call to the back-end
            mRepositoryTaskQueue.enqueueAndStart(createGetAdsTask(0, mPageSize));
        }
        else
        {
            // The repository has enough data, deliver it
            deliverAdsList(false);

            // Update the view stats
            notifyPageView();

            // Try and get fresh data in the background if necessary
            if (enoughTimePassed())
            {
                // Set to true to acknowledge we are updating
                mForcingRefresh = true;

                // Retrieve the data from the back-end
                mRepositoryTaskQueue.enqueueAndStart(createGetAdsTask(0, mPageSize));
            }
        }
    }

    @Override
    public void undoDelayedDeletions()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Equality and hashCode agree and use only the id; a null id equals only another null id.
     */
    private class SimilarRepositoryTask extends RunnableTask
    {
        private String mId;

        SimilarRepositoryTask(String id, Runnable runnable)
        {
            super(runnable);
            mId = id;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            if(!(obj instanceof SimilarRepositoryTask))
            {
                return false;
            }

            SimilarRepositoryTask retrieveAdsTask = (SimilarRepositoryTask)obj;
            return mId != null ? mId.equals(retrieveAdsTask.mId) : retrieveAdsTask.mId == null;
        }

        @Override
        public int hashCode()
        {
            return mId != null ? mId.hashCode() : 0;
        }
    }
}
