package repository;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ad.delete.DeleteAdRequest;
import app.ads.api.ApiError;
import app.ads2.AdStatusCallback;
import app.api.proxy.ApiProxyImpl;
import app.login.LoginManager;

/**
 * The signed-in user's own ads: loads them page by page from the user's ad list, keeps them cached
 * for the screens that show or change one of them, and applies status changes, activations and
 * deletions on the server and in the cache.
 */
public class AdRepository2 extends com.ebay.app.common.repositories.AdRepository2 implements AdStatusCallback {

    private static AdRepository2 instance;

    private final ApiProxyInterface apiProxy;
    private final LoginManager loginManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Ad> delayedDeletions = new ArrayList<>();
    private final Set<String> adsToRefresh = new HashSet<>();
    private Runnable pendingDeletion;

    public static synchronized AdRepository2 getInstance() {
        if (instance == null) {
            instance = new AdRepository2(ApiProxyImpl.getInstance(), LoginManager.getInstance());
        }
        return instance;
    }

    protected AdRepository2(ApiProxyInterface apiProxy, LoginManager loginManager) {
        super(new TaskQueue());
        this.apiProxy = apiProxy;
        this.loginManager = loginManager;
    }

    private String userId() {
        return loginManager.getCurrentUserIdentifier();
    }

    /**
     * A forced refresh reloads the first page; otherwise the next page is loaded when asked for and
     * more ads exist, and the cached list is delivered when nothing needs loading.
     */
    @Override
    public void getAds(boolean forceRefresh, boolean getNextPage) {
        mForcingRefresh = mForcingRefresh || forceRefresh || (getCurrentSize() == 0 && enoughTimePassed());
        if (!isForcingRefresh()) {
            if (!getNextPage || !canLoadMore()) {
                deliverCachedList();
                return;
            }
        }
        int page = isForcingRefresh() ? 0 : Math.min(mCurrentPage + 1, mMaxPage);
        updateProgress(true);
        mRepositoryTaskQueue.enqueueAndStart(createGetAdsTask(page, mPageSize));
    }

    @Override
    protected RunnableTask createGetAdsTask(final int page, final int limit) {
        return new AdPageTask(page, limit, () -> apiProxy.getUserAds(userId(), page).enqueue(new ApiCallback<AdList>() {
            @Override
            public void onSuccess(AdList adList) {
                mCurrentPage = page;
                mLastUpdateTime = System.currentTimeMillis();
                cacheAndNotifyListeners(adList);
            }

            @Override
            public void onFail(ApiError error) {
                onNetworkErrorWhileRetrievingAds(error);
                cleanUpAfterSuccessOrFailure();
            }
        }));
    }

    @Override
    protected RunnableTask createAddTask(final Ad adToAdd) {
        return new RunnableTask(() -> {
            positionAdInTheCache(0, adToAdd);
            incrementAdCount();
            cleanUpAfterSuccessOrFailure();
        });
    }

    @Override
    protected RunnableTask createDeleteTask(final Ad adToDelete, final int position, final DeleteAdRequest request) {
        return new RunnableTask(() -> apiProxy.deleteUserAdWithBody(userId(), adToDelete.getId(), request).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                removeFromCache(adToDelete);
                cleanUpAfterSuccessOrFailure();
            }

            @Override
            public void onFail(ApiError error) {
                notifyApiError(error);
                cleanUpAfterSuccessOrFailure();
            }
        }));
    }

    @Override
    public void deleteAd(Ad ad) {
        mRepositoryTaskQueue.enqueueAndStart(createDeleteTask(ad, mAdCache.indexOf(ad), null));
    }

    /** The ads leave the list at once and are deleted on the server after the delay unless undone. */
    @Override
    public void deleteAdsAfterDelay(List<Ad> ads, long delay) {
        if (pendingDeletion != null) {
            handler.removeCallbacks(pendingDeletion);
            pendingDeletion.run();
        }
        for (Ad ad : ads) {
            if (mAdCache.remove(ad)) {
                delayedDeletions.add(ad);
                notifyAdRemoved(ad);
            }
        }
        pendingDeletion = () -> {
            List<Ad> toDelete = new ArrayList<>(delayedDeletions);
            delayedDeletions.clear();
            pendingDeletion = null;
            for (Ad ad : toDelete) {
                mRepositoryTaskQueue.enqueueAndStart(createDeleteTask(ad, -1, null));
            }
        };
        handler.postDelayed(pendingDeletion, delay);
    }

    @Override
    public void undoDelayedDeletions() {
        if (pendingDeletion != null) {
            handler.removeCallbacks(pendingDeletion);
            pendingDeletion = null;
        }
        for (Ad ad : delayedDeletions) {
            mAdCache.add(0, ad);
            notifyAdAdded(0, ad);
        }
        delayedDeletions.clear();
    }

    /** Replaces the cached copy of the ad and tells the listeners. */
    public void updateAd(Ad ad) {
        adsToRefresh.remove(ad.getId());
        updateAdInCache(ad);
    }

    /** The ad's cached copy is out of date; the next load replaces it. */
    public void markAdForRefresh(Ad ad) {
        adsToRefresh.add(ad.getId());
        markCacheStale();
    }

    /** Makes a paused or inactive ad active again on the server, then in the cache. */
    public void activate(@NonNull final Ad ad) {
        apiProxy.updateAdStatus(userId(), ad.getId(), Ad.AdStatus.ACTIVE).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ad.setStatus(Ad.AdStatus.ACTIVE);
                updateAdInCache(ad);
            }

            @Override
            public void onFail(ApiError error) {
                notifyApiError(error);
            }
        });
    }

    /** Sets the status of the cached ad with this id, e.g. ACTIVE after a feature purchase. */
    @Override
    public void updateStatus(@NonNull String adId, @NonNull String status) {
        Ad ad = getAd(adId);
        if (ad != null) {
            ad.setStatus(status);
            notifyAdUpdated(ad);
        }
    }

    /** A delayed deletion already left the list, so only the count changes for it. */
    private void removeFromCache(Ad ad) {
        boolean wasListed = mAdCache.remove(ad);
        decrementAdCount();
        if (wasListed) {
            notifyAdRemoved(ad);
        }
    }
}
