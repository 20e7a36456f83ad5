/*
 * Merges a local search's ad cache with ads from nested search repositories that it listens to, so
 * one listener sees a single list. When a query spec is set, the only nested loader is one session
 * from the registry. Otherwise the nested loaders are the registry's repositories for each added
 * parameter set, used in order. While the local total exceeds a page, paging goes to the
 * superclass. Otherwise page fetches run through SearchPageTask and SearchPageCallback, which feed
 * onAdsLoaded and then call getAds(true, false) again. mAdCache, organicAdIds, missingOrganicCount
 * and cacheStale are shared across those calls.
 */
package app.search.repository;

import app.ads.api.ApiError;
import app.network.LoadingView;

import android.os.Bundle;

import logging.Logger;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ExtendedSearchInfo;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

import app.api.proxy.ApiProxyImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.config4.AppConfig;

public class ExtendedSearchAdRepository extends SearchAdRepository implements AdRepository2.AdRepositoryListener, LoadingView {
    /**
     * Exposed through getLogTag so SearchPageCallback logs under the same tag.
     */
    private static final String logTag2 = Logger.getTag(ExtendedSearchAdRepository.class);
    /**
     * Extra searches added through addSearchParameters; they are consulted only while
     * extendedSearchQuerySpec is null, in insertion order.
     */
    private List<SearchParameters> searchParameters2 = new ArrayList<>();
    /**
     * Set by clearCacheIfStale and markCacheStale2, and cleared when a page request succeeds; when
     * getAds is called with forceRefresh while this is set, the local search reloads instead of a
     * nested loader.
     */
    private boolean cacheStale = false;
    /**
     * Ids of the local cache, rebuilt by removeDuplicateAds; onAdAdded uses it to recognise nested
     * ads that duplicate local ones.
     */
    private Set<String> organicAdIds = new HashSet<>();
    /**
     * Nested organic ads dropped as duplicates of local ads; getAdIndexCount subtracts it, and a
     * forced stale refresh resets it to zero.
     */
    private int missingOrganicCount = 0;
    private final SearchRepositoryManager extendedSearchRegistry;


    public ExtendedSearchAdRepository(SearchParameters searchParameters, List<Ad> initialAds,
                               String siteSelfPublicWebsite) {

        // The defaults are a new task queue, the shared API proxy and a fresh registry, so
        // separate instances never share nested loaders.
        this(searchParameters, initialAds, siteSelfPublicWebsite,
                new TaskQueue(), ApiProxyImpl.getInstance(), new SearchRepositoryManager());
    }

    /**
     * Seeds the cache with the initial ads and takes their count as the local total, so with 12
     * ads and a page size of 20, getAds goes to the nested loaders.
     */
    ExtendedSearchAdRepository(SearchParameters searchParameters, List<Ad> initialAds,
                               String siteSelfPublicWebsite, TaskQueue taskQueue, ApiProxyInterface apiProxy,
                               SearchRepositoryManager extendedSearchRegistry) {
        super(searchParameters, taskQueue, apiProxy, AppConfig.getInstance());
        selfPublicWebsite = siteSelfPublicWebsite;

        if (initialAds != null) {
            mAdCache.addAll(initialAds);
        }

        int totalAds = mAdCache.size();
        mTotalAds = totalAds;
        mLastUpdateTime = System.currentTimeMillis();
        this.extendedSearchRegistry = extendedSearchRegistry;
    }

    /**
     * These static accessors let SearchPageCallback reach this class's private state and its page
     * handler.
     */
    static void setCacheStale(ExtendedSearchAdRepository repository, boolean stale) {
        repository.cacheStale = stale;
    }

    static void handleLoadedAds(ExtendedSearchAdRepository repository, AdList adList) {
        repository.onAdsLoaded(adList);
    }

    static String getLogTag() {
        return logTag2;
    }

    @Override
    public boolean canUseLocalCache() {
        return false;
    }

    @Override
    protected boolean allowsExtendedSearchCache() {
        return false;
    }

    public void addSearchParameters(SearchParameters contract) {
        searchParameters2.add(contract);
    }

    @Override
    public boolean canLoadMore() {
        // More pages from the local search take priority over any nested loader.
        if (super.canLoadMore()) {
            return true;
        }

        // With a query spec, only that single session decides; the parameter list is not
        // consulted.
        if(extendedSearchQuerySpec != null) {
            return getExtendedLoader().canLoadMore();
        }

        for(SearchParameters searchParameters : searchParameters2) {
            SearchAdRepository repository =  getLoaderFor(searchParameters);
            if(repository.canLoadMore()) {
                return true;
            }
        }

        return false;

    }

    @Override
    public void clearCacheIfStale(long cacheStaleTime) {
        super.clearCacheIfStale(cacheStaleTime);
        // The flag is set after every call, even when the superclass cleared nothing.
        cacheStale = true;
    }

    @Override
    protected RunnableTask createGetAdsTask(final int desiredPageToLoad, final int numOfAdsToFetch) {
        // Beyond one page of local results, normal paging applies; otherwise the task's callback
        // runs onAdsLoaded and then getAds(true, false).
        if (getLocalResultsTotalSize() > mPageSize) {
            return super.createGetAdsTask(desiredPageToLoad, numOfAdsToFetch);
        } else {
            Logger.log(logTag2, "requesting data for page " + desiredPageToLoad);

            // Save the search keyword
            StateUtils stateUtils = new StateUtils();
            stateUtils.addSearchKeyword(searchParameters.getKeyword());

            return new PageTask(desiredPageToLoad, numOfAdsToFetch, new SearchPageTask(this, desiredPageToLoad, numOfAdsToFetch));
        }
    }

    public void setQuerySpec(ExtendedSearchQuerySpec querySpec) {
        extendedSearchQuerySpec = querySpec;
    }

    @Override
    protected void deliverAdsList(boolean scrollToTopEvenIfInOtherCategory) {
        // The scroll flag doubles as collectAds' removeDuplicates argument, so only deliveries
        // that scroll to top add the dropped duplicates to missingOrganicCount.
        List<Ad> adList = collectAds(scrollToTopEvenIfInOtherCategory);

        synchronized (mAdRepositoryUpdateListeners) {
            for (AdRepository2.AdRepositoryListener l : mAdRepositoryUpdateListeners) {
                l.onDeliverAdsList(adList, scrollToTopEvenIfInOtherCategory);
            }
        }
    }

    @Override
    public void destroy() {

        // Removes this repository from every loader that loadFrom may have attached it to, before
        // the superclass tears down.
        if (extendedSearchQuerySpec != null) {
            detachListeners(getExtendedLoader());
        }

        for (SearchParameters contract : searchParameters2) {
            detachListeners(getLoaderFor(contract));
        }

        super.destroy();
    }

    private int getLastAdIndex() {
        // Suppose, count is 18 then ads is ranged from 0 to 17, so last index is count - 1
        return getAdIndexCount() - 1;
    }

    /**
     * Attaching first means the asynchronous result of getAds reaches this object through
     * onDeliverAdsList and onAdAdded; the listeners stay attached until destroy.
     */
    protected void loadFrom(boolean forceRefresh, boolean pageTrackingRequired, SearchAdRepository searchAdRepository) {
        searchAdRepository.addAdUpdatedListener(this);
        searchAdRepository.addNetworkStatusListener(this);

        searchAdRepository.getAds(forceRefresh, pageTrackingRequired);
    }

    private void onAdsLoaded(AdList adList) {
        // A null list skips all cache work, but cleanup still runs.
        if (adList != null) {
            conditionallyResetTheCache(adList);
            handleAdListResponse(adList);

            Logger.log(logTag2, "sending " + adList.getAdList().size() + " ads to UI");

            mTotalAds = adList.getTotalAds();

            List<Ad> remoteAdList = adList.getAdList();

            // Ads the response brings again are removed first, so the loop below reinserts each
            // one at its response position, for example at index 3 if it is fourth in the
            // response.
            refreshLocalCache(remoteAdList);
            if (mAdCache.size() > 0) {
                for (Ad ad : remoteAdList) {
                    int pos = adList.getAdList().indexOf(ad);
                    positionAdInTheCache(pos, ad);
                }
            } else {
                // An empty cache takes the response as it is, in order.
                mAdCache.addAll(remoteAdList);
            }

            mLastUpdateTime = System.currentTimeMillis();

        }

        cleanUpAfterSuccessOrFailure();
    }

    /**
     * The response is filtered (black-listed ads), given the recommendation id and kept as the last
     * page loaded.
     */
    private void handleAdListResponse(AdList adList) {
        removeBlackListedAds(adList);
        updateRecommendationId(adList);
        mLastPageOfAdsLoaded = adList;
    }

    /**
     * Ads the response brings again leave the cache, so that they are placed anew, in their fresh
     * version, at their position in the response.
     */
    private void refreshLocalCache(List<Ad> remoteAdList) {
        mAdCache.removeAll(remoteAdList);
    }

    protected ExtendedSearchLoader getExtendedLoader() {
        // The session is looked up anew on each call, keyed by the current parameters and query
        // spec.
        return extendedSearchRegistry.getSession(searchParameters, extendedSearchQuerySpec);
    }

    /**
     * Gets ads. While the local search has more than a page of results this is handed off to the super class,
     * otherwise the ads are loaded from the nested extended search loaders.
     *
     * @param forceRefresh  : load again even if cached results exist
     * @param trackNextPage : load the next page if the loader can load more
     */
    @Override
    public void getAds(boolean forceRefresh, boolean trackNextPage) {

        // While the local search has more than a page, nested loaders are neither loaded nor
        // consulted.
        if (getLocalResultsTotalSize() > mPageSize) {
            super.getAds(forceRefresh, trackNextPage);
            return;
        }

        // A forced refresh of a stale cache reloads the local search and starts the duplicate
        // count from zero.
        if (forceRefresh && cacheStale) {
            missingOrganicCount = 0;
            super.getAds(true, trackNextPage);
            return;
        }

        SearchAdRepository extendedSearchLoader = null;
        if (extendedSearchQuerySpec != null) {

            extendedSearchLoader = getExtendedLoader();

            // A load is started when it is forced, when the loader's refresh interval has passed,
            // or when a next page is wanted and available; results then arrive asynchronously
            // through the listener callbacks.
            if (forceRefresh || extendedSearchLoader.enoughTimePassed() || (extendedSearchLoader.canLoadMore() && trackNextPage)) {
                loadFrom(forceRefresh, trackNextPage, extendedSearchLoader);
                return;
            }
        } else {
            // At most one loader starts loading per call: the first one that qualifies, in list
            // order.
            for (SearchParameters contract : searchParameters2) {
                extendedSearchLoader = getLoaderFor(contract);
                handOffExtendedSearch(contract, extendedSearchLoader);
                // The loader is fetched again because handOffExtendedSearch may have swapped the
                // registry's entry for a copy.
                extendedSearchLoader = getLoaderFor(contract);
                extendedSearchLoader.setRedirectSuppressed(true);

                if (forceRefresh || extendedSearchLoader.enoughTimePassed() || (extendedSearchLoader.canLoadMore() && trackNextPage)) {
                    loadFrom(forceRefresh, trackNextPage, extendedSearchLoader);
                    return;
                }
            }
        }
        // When no loader needed loading, the already cached combined list is delivered and a page
        // view is reported.
        deliverAdsList(false);
        notifyPageView();
    }

    private void handOffExtendedSearch(SearchParameters contract, SearchAdRepository extendedSearchLoader) {
        // An extended-search loader is replaced in the registry by a copy and then destroyed, so
        // later lookups for this parameter set return the copy.
        if(extendedSearchLoader.isExtendedSearch()) {
            SearchAdRepository cached = new SearchAdRepository(extendedSearchLoader);
            extendedSearchRegistry.replaceRepository(contract, cached);

            SearchRepositoryCache dummyCache = new SearchRepositoryCache();
            dummyCache.putRepository(contract, new SearchAdRepository(extendedSearchLoader));

            extendedSearchLoader.destroy();
        }
    }

    protected SearchAdRepository getLoaderFor(SearchParameters params) {
        return extendedSearchRegistry.getOrCreateRepository(params);
    }

    protected void detachListeners(SearchAdRepository extendedSearchLoader) {
        extendedSearchLoader.removeAdUpdatedListener(this);
        extendedSearchLoader.removeNetworkStatusListener(this);
    }

    @Override
    public List<Ad> getCachedAds() {
        return collectAds(false);
    }

    @Override
    public int getLocalResultsCurrentSize() {
        return mAdCache.size();
    }

    @Override
    public int getLocalResultsTotalSize() {
        return mTotalAds;
    }

    @Override
    public int getTotalSize() {
        // The total comes from the query-spec session if there is one, otherwise from the last
        // parameter set's loader, otherwise from the local search.
        if(extendedSearchQuerySpec != null) {
            return getExtendedLoader().getTotalSize();
        }

        int numExtendedSearches = searchParameters2.size();
       if(numExtendedSearches > 0) {
            return getLoaderFor(searchParameters2.get(numExtendedSearches - 1)).getTotalSize();
       }
       return super.getTotalSize();
    }

    public int getAdIndexCount() {
        // Adds each nested loader's organic count minus missingOrganicCount; for example, 10
        // local, 8 nested and 2 missing gives 16.
        int partialTotal = getOrganicAdCount();
        if(extendedSearchQuerySpec != null) {
            partialTotal += getExtendedLoader().getOrganicAdCount() - missingOrganicCount;
        }
        else {
            for (SearchParameters otherSearch : searchParameters2) {
                SearchAdRepository otherLoader = getLoaderFor(otherSearch);
                partialTotal += otherLoader.getOrganicAdCount() - missingOrganicCount;
                if (otherLoader.canLoadMore()) {
                    // Loaders after one that can still load more are not counted.
                    break;
                }
            }
        }
        return partialTotal;
    }

    @Override
    public void hideProgress() {
        updateProgress(false /* progress On */);
    }

    @Override
    public boolean isExtendedSearch() {
        return true;
    }

    public int getRemoteResultsSize() {
        // For example, a total of 50 with 12 local results gives 38.
        return getTotalSize() - getLocalResultsTotalSize();
    }

    @Override
    public void onAdAdded(int addIndex, Ad ad) {
        // Every new organic ad is reported at the current last index rather than at addIndex, so
        // with 18 ads counted it is reported at 17.
        int lastAdIndex = getLastAdIndex();

        // Non-organic ads, and any ad arriving while nothing is counted yet, are ignored.
        if (ad.isOrganicAd() && lastAdIndex >= 0) {
            if (!organicAdIds.contains(ad.getId())) {
                notifyAdAdded(lastAdIndex, ad);
            } else {
                // A duplicate of a local ad is counted as missing instead of being announced.
                missingOrganicCount += 1;
            }


        }
    }

    @Override
    public void onAdRemoved(Ad ad) {
    }

    @Override
    public void onAdUpdated(Ad ad) {
    }

    @Override
    public void onCapiError(ApiError error) {
        notifyApiError(error);
    }

    @Override
    public void onDeliverAdsList(List<Ad> adList, boolean scrollBackToTop) {
        // The nested list is ignored; the combined list is rebuilt from all sources.
        deliverAdsList(scrollBackToTop);
    }

    /**
     * Starts from a copy of the local cache; in the parameter-list case it stops after the first
     * loader that can still load more, so later searches appear only once earlier ones are
     * exhausted.
     */
    private List<Ad> collectAds(boolean removeDuplicates) {
        List<Ad> result = new ArrayList<Ad>(mAdCache);

        if (extendedSearchQuerySpec != null) {
            SearchAdRepository extendedLoader = getExtendedLoader();
            addCachedAds(result, extendedLoader, removeDuplicates);
        } else {
            for (SearchParameters contract : searchParameters2) {
                SearchAdRepository entry = getLoaderFor(contract);
                addCachedAds(result, entry, removeDuplicates);

                if (entry.canLoadMore()) {
                    break;
                }
            }
        }

        return result;
    }

    //Adds the cached ads of a nested loader, without ads already in the local cache, to the provided list,
    //preceded by an extended search info entry when any are left.
    private void addCachedAds(List<Ad> result, SearchAdRepository entry, boolean removeDuplicates) {
        // Duplicates of local ads are removed before filterOrganicAds is applied.
        List<Ad> filteredResult = filterOrganicAds(removeDuplicateAds(entry.getCachedAds(), removeDuplicates));

        if (!filteredResult.isEmpty()) {
            // The info entry carries the larger of the batch size and the remote count; with 5 ads
            // left and 38 remote results it carries 38, together with the local total.
            result.add(new ExtendedSearchInfo(Math.max(filteredResult.size(), getRemoteResultsSize()), getLocalResultsTotalSize()));
        }

        for (Ad ad : filteredResult) {
            result.add(ad);
        }
    }

    private List<Ad> removeDuplicateAds(List<Ad> entryAds, boolean removeDuplicates) {
        // The count is taken before the iterator removes duplicates in place from the passed list.
        int originalCount = entryAds.size();

        // The id set is rebuilt from the local cache on every call.
        organicAdIds = new HashSet<>();
        for (Ad ad : mAdCache) {
            organicAdIds.add(ad.getId());
        }

        // An empty list leaves missingOrganicCount unchanged and logs nothing.
        if (entryAds.size() > 0) {
            int newCount = entryAds.size();

            Iterator<Ad> i = entryAds.iterator();
            while (i.hasNext()) {
                Ad ad = i.next();

                if (organicAdIds.contains(ad.getId())) {
                    Logger.log(logTag2, "Removing dup ad " + ad + " which was a local ad");
                    i.remove();
                    newCount--;
                }
            }

            if (removeDuplicates) {
                // For example, 8 ads in and 6 left adds 2.
                missingOrganicCount += (originalCount - newCount);
            }

            Logger.log(logTag2, "Organic ads delivered: " + newCount + " new missing adcount: " + missingOrganicCount);
        }

        return entryAds;
    }

    @Override
    public void showProgress() {
        updateProgress(true /* progress On */);
    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle extras) {
        notifyPageView(extras);
    }

    void markCacheStale2() {
        // Sets the same flag as clearCacheIfStale, without clearing anything in the superclass.
        this.cacheStale = true;
    }

}
