/*
 * Feeds a recycler ad list from a repository. resume registers the adapter as a listener, clears
 * the list and requests ads; pause and destroy unregister it. Repository callbacks for a full
 * delivery, a single add, a removal and an update run on the UI thread through the host Activity,
 * and they change mAdList and the more-items flag. Binding a row near the end requests the next
 * page when more can be loaded, and loadingRow stops nearby rows from asking again. Whether an ad
 * shows as a top ad is left to the repository, based on how many classified ads come before it.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.fragments.AbstractAdListFragment;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;

import app.adcard.AdViewHolder;
import events.ResultCountEvent;

import java.util.ArrayList;
import java.util.List;

public class RepositoryAdListAdapter extends AdListRecyclerViewAdapter implements AdRepository2.AdRepositoryListener {
    /**
     * Remote-config key for the preload threshold; getNextPagePreloadThreshold falls back to 5.
     */
    private static final String CONFIG_NEXT_PAGE_THRESHOLD = "iRowCountThresholdForNextPageLoad";

    @NonNull
    protected AdRepository2 mAdRepository;

    /**
     * Position of the row that last triggered a page request. Delivery and resume reset it to 0 so
     * a new list can trigger again.
     */
    private int loadingRow = 0;

    public RepositoryAdListAdapter(AbstractAdListFragment fragment, AdRepository2 adRepository, AdListRecyclerViewAdapter.DisplayType displayType, ActivationMode activationMode) {
        this(fragment.getActivity(), (BaseFragment) fragment, adRepository, displayType, activationMode);

    }

    public RepositoryAdListAdapter(Activity activity, BaseFragment fragment, @NonNull AdRepository2 adRepository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        // Starts with an empty list that onDeliverAdsList fills, and passes the repository's page
        // size to the base adapter.
        super(activity, fragment, new ArrayList<>(), displayType, activationMode, adRepository.getPageSize());
        mAdRepository = adRepository;
    }

    public RepositoryAdListAdapter(Activity activity, AdapterFactory adapterFactory,  @NonNull AdRepository2 adRepository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        super(activity, adapterFactory, new ArrayList<>(), displayType, activationMode, adRepository.getPageSize());
        mAdRepository = adRepository;
    }

    public RepositoryAdListAdapter(AbstractAdListFragment fragment, AdRepository2 adRepository, AdListRecyclerViewAdapter.PageType pageType, AdListRecyclerViewAdapter.DisplayType displayType, ActivationMode activationMode) {
        this(fragment.getActivity(), (BaseFragment) fragment, adRepository, displayType, activationMode);
        // Delegates to the constructor above, then records the page type.
        mPageType = pageType;
    }

    @Override
    public void onBindViewHolder(AdViewHolder viewHolder, int position) {
        if (shouldLoadNextPage(position)) {
            loadingRow = position;

            if (mRecyclerView != null) {
                // Posting runs the request later on the UI thread's queue instead of inside the
                // bind. There is no request while mRecyclerView is null. true asks the repository
                // to preload all images.
                mRecyclerView.post(() -> RepositoryAdListAdapter.this.getAds(false, true));
            }
        }

        super.onBindViewHolder(viewHolder, position);
    }

    private void getAds(boolean forceLoad, boolean preloadAllImages) {
        mAdRepository.getAds(forceLoad, preloadAllImages);
    }

    private int getNextPagePreloadThreshold() {
        return FirebaseRemoteConfigManager.getConfig().getInt(CONFIG_NEXT_PAGE_THRESHOLD, 5);
    }

    /**
     * Example with threshold 5, loadingRow 0 and 40 items: position 35 passes, since 35 - 0 > 5,
     * 35 >= 35 and more can load, and it sets loadingRow to 35. Positions 36 to 40 then fail the
     * first test until a delivery resets loadingRow.
     */
    private boolean shouldLoadNextPage(int position) {
        return (position - loadingRow) > getNextPagePreloadThreshold()
                && position >= getItemCount() - getNextPagePreloadThreshold()
                && canLoadMore();
    }

    @Override
    public void destroy() {
        super.destroy();
        mAdRepository.removeAdUpdatedListener(this);
    }

    @Override
    public boolean isTopAd(int position) {
        if (!isValidPosition(position)) {
            return false;
        }
        AdInterface adAt = getItemAtPosition(position);
        // Only classified ads marked as top qualify. The classified count up to this position,
        // minus 1, gives the zero-based index the repository checks.
        return adAt.getAdProvider() == AdInterface.AdProvider.CLASSIFIED
                && ((Ad) adAt).isTopAd()
                && mAdRepository.displayAsTopAd(getClassifiedAdCountWithTopAdsAt(position) - 1);
    }

    /**
     * Subclasses can return false so that resume registers without fetching.
     */
    protected boolean loadImmediately() {
        return true;
    }

    @Override
    public void onAdAdded(int position, final Ad ad) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                add(ad);
                boolean hasMoreItems = mAdRepository.canLoadMore();
                setMoreItemsAvailable(hasMoreItems);
            }
        });
    }

    @Override
    public void onAdRemoved(final Ad ad) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // indexOf relies on equals; an ad that is not in the list is ignored.
                int index = mAdList.indexOf(ad);
                if (index > -1) {
                    mAdList.remove(index);
                    notifyItemRemoved(index);
                }
            }
        });
    }

    @Override
    public void onAdUpdated(final Ad ad) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = mAdList.indexOf(ad);
                if (index > -1) {
                    // Replacing the ad at the same index keeps the row in place, and
                    // notifyItemChanged rebinds only that row.
                    mAdList.remove(index);
                    mAdList.add(index, ad);
                    notifyItemChanged(index);
                }
            }
        });
    }

    @Override
    public void onDeliverAdsList(final List<Ad> ads, boolean isFullRefresh) {
        // Reset at once on the calling thread, before the UI-thread update runs.
        loadingRow = 0;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hand the adapter its own copy of the delivered list
                List<Ad> copy = new ArrayList<>(ads);

                setData(copy);

                boolean hasMoreItems = mAdRepository.canLoadMore();
                setMoreItemsAvailable(hasMoreItems);

                // post the local results count
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ResultCountEvent(mAdRepository.getLocalResultsTotalSize()));
            }
        });

    }


    @Override
    public void pause() {
        super.pause();
        // Stops callbacks while paused; resume registers again.
        mAdRepository.removeAdUpdatedListener(this);
    }

    @Override
    public void resume() {
        super.resume();
        loadingRow = 0;
        // The list is emptied and redrawn before registering and fetching, so the next delivery
        // fills it from scratch. The fetch is neither forced nor preloading images.
        removeAllAds();
        notifyDataSetChanged();
        mAdRepository.addAdUpdatedListener(this);
        if (loadImmediately()) getAds(false, false);
    }
}
