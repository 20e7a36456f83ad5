/*
 * Holds paged search results for one set of search parameters. It fetches pages through the API
 * proxy on the inherited task queue and merges each response into the inherited ad cache.
 * createGetAdsTask wraps the request in a PageTask. Its PageResponseCallback either caches the
 * page through cacheAndNotifyListeners or, when the server's search options change the parameters,
 * passes the response to redirect listeners instead. Caching drops ads already seen, records where
 * top ads land and keeps the organic count; clearCache resets that paging state. Adding ads,
 * delayed deletion and undo throw UnsupportedOperationException; only deleteAd removes from the
 * cache.
 */
package app.search.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.ad.delete.DeleteAdRequest;
import app.api.proxy.ApiProxyImpl;
import app.config4.AppConfig;
import app.events.PauseTrace;
import app.events.StartTrace;
import app.events.StopTrace;
import app.location3.LocationRepository2;
import logging.Logger;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.AdSearchOptionsMapper;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.repositories.RunnableTask;
import com.ebay.app.common.repositories.TaskQueue;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class SearchAdRepository extends AdRepository2 {
    private static final String logTag = Logger.makeLogTag(SearchAdRepository.class);

    /**
     * Fixed for the repository's lifetime: a redirect does not change it, because the redirected
     * parameters go to listeners and to the extended-search session instead.
     */
    protected final SearchParameters searchParameters;
    /**
     * When true, a page whose parameters would redirect is cached here as usual instead of being
     * handed to redirect listeners; the copy constructor carries it over.
     */
    private boolean redirectSuppressed;

    /**
     * Absolute cache positions of top ads, appended page by page and read by displayAsTopAd.
     */
    private List<Integer> topAdPositions = new ArrayList<>();
    /**
     * Ids of every ad kept so far across pages; removeDuplicateAds drops any later ad with one of
     * these ids until resetPagingState clears the set.
     */
    private Set<String> seenAdIds = new HashSet<>();
    private boolean initialLoad = true;
    ExtendedSearchQuerySpec extendedSearchQuerySpec;
    String selfPublicWebsite = null;
    private String correlationId = null;
    private String trackingId;
    protected final ApiProxyInterface apiProxy;
    /**
     * Incremented per page by cacheAndNotifyListeners and recomputed from the whole cache by
     * countOrganicAds; getOrganicAdCount treats zero as not yet counted.
     */
    private int organicAdCount = 0;

    private AppConfig remoteConfig;

    @NonNull
    private Set<SearchRedirectListener> redirectListeners = new HashSet<>();

    @NonNull
    private Set<AdsDeliveryListener> adsListeners = new HashSet<>();

    /** Number of additional organic ads we need to retrieve to fill the quota for the current page */
    private int missingAdCount;

    public interface SearchRedirectListener {

        /**
         * oldParams is always this repository's own parameters, newParams has redirects disallowed
         * and is marked as redirected, and redirectedResponse is the page that was not cached
         * here.
         */
        void onRedirect(SearchParameters oldParams, SearchParameters newParams, AdList redirectedResponse);
    }

    /**
     * Interface that listens to notifications about Ads Delivery
     */
    public interface AdsDeliveryListener {

        /**
         * Called when the ads are added to the repository
         *
         * @param ads a list of delivered ads
         */
        void onAdsDelivered(List<Ad> ads);
    }

    /**
     * Handles the response for one page number; both success and failure end with runNext on the
     * task queue so the queue can move on.
     */
    public class PageResponseCallback extends ApiCallback<AdList> {
        int page;
        String correlationId;

        public PageResponseCallback(int page) {
            this.page = page;
        }

        @Override
        public void onResponse(Call<AdList> call, Response<AdList> response) {
            // Read before delegating to super.onResponse, so the value is already set if onSuccess
            // is reached from that call.
            correlationId = response.headers().get("X-EBay-CAPI-Request-Correlation-Id");
            super.onResponse(call, response);
        }

        private boolean shouldFetchMore(AdList adList, int numAdsExpected) {
            // Requests another page only when at most 5 ads are left and the list shrank after
            // caching; for example, 6 received and 2 dropped as duplicates leaves 4, and 4 <= 5
            // with 6 > 4 triggers a fetch.
            return adList.getAdList().size() <= 5 && numAdsExpected > adList.getAdList().size();
        }

        @Override
        public void onSuccess(AdList adList) {
            postSearchFinished();
            // The page number advances only on success, so after a failure the next getAds asks
            // for the same page again.
            mCurrentPage = page;
            adList.setCorrelationIdOnSelfAndAllAds(correlationId);
            extendedSearchQuerySpec = adList.getExtendedSearchQuerySpec();
            // Parameters will change if we have been redirected with re-write categories flag
            SearchParameters searchParams = searchParameters;
            // Taken before caching, which can remove duplicates and blacklisted ads; on the
            // redirect path nothing is removed here, so shouldFetchMore sees no shrinkage and
            // returns false.
            int numAdsExpected = adList.getAdList().size();
            Logger.debug(logTag, "got data for page " + page);
            if (searchParameters.isAllowSearchRedirect()) {
                // Merges the server's search options into the current parameters and marks the
                // result as a redirected search that may not redirect again.
                SearchParameters updatedSearchParameters = new AdSearchOptionsMapper().updateSearchParameters(searchParameters, adList.getAdSearchOptions());
                SearchParameters redirectedSearchParameters = new SearchParametersFactory.Builder(updatedSearchParameters)
                        .setAllowSearchRedirect(false)
                        .setRedirectedSearch(true)
                        .build();
                // Unchanged parameters, or a suppressed redirect, mean the page belongs to this
                // repository.
                if (redirectedSearchParameters.equals(searchParameters) || redirectSuppressed) {
                    cacheAndNotifyListeners(adList);
                } else {
                    // The extended-search session below is then keyed by the redirected
                    // parameters, not this repository's.
                    searchParams = redirectedSearchParameters;
                    notifyRedirectListeners(redirectedSearchParameters, adList);
                }
            } else {
                cacheAndNotifyListeners(adList);
            }
            if (extendedSearchQuerySpec != null && allowsExtendedSearchCache()) {
                // SearchRepositoryManager keeps sessions in a static map, so a fresh manager
                // instance still stores this session where all managers can find it.
                new SearchRepositoryManager().createSession(searchParams, extendedSearchQuerySpec);
            }
            mLastUpdateTime = System.currentTimeMillis();
            // This runs before runNext, so the follow-up page is enqueued while this task is
            // still open.
            if (canLoadMore() && shouldFetchMore(adList, numAdsExpected) && mCurrentPage < mMaxPage) {
                Logger.debug(logTag, "returned less than 5 items but more available.  Initiating new request");
                getAds(false, true);
            }
            mRepositoryTaskQueue.runNext();
        }

        @Override
        public void onFail(ApiError error) {
            postSearchFailed();
            // runNext is still called, so one failed page does not leave the queue waiting on this
            // task.
            onNetworkErrorWhileRetrievingAds(error);
            mRepositoryTaskQueue.runNext();
        }
    }

    private boolean isSavedSearchWithKeyword(SearchParameters searchParameters1) {
        // A saved search is matched only when it also carries a non-empty keyword.
        return searchParameters1.getSearchOrigin() == SearchOrigin.SAVED_SEARCH && !TextUtils.isEmpty(searchParameters1.getKeyword());
    }

    /**
     * Two tasks compare equal whenever page and page size match, whatever their success block.
     */
    protected class PageTask extends RunnableTask {
        private int page;
        private int pageSize;

        public PageTask(int page, int pageSize, Runnable successBlock) {
            super(successBlock);
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PageTask)) return false;
            PageTask pageTask = (PageTask) o;
            return page == pageTask.page &&
                    pageSize == pageTask.pageSize;
        }

        @Override
        public int hashCode() {
            // Same 31-based combination as equals uses; page 2 with size 20 gives 2 * 31 + 20 =
            // 82.
            int result = page;
            result = 31 * result + pageSize;
            return result;
        }
    }

    public SearchAdRepository(SearchParameters searchParams) {
        // Uses a new task queue plus the shared API proxy and config instances.
        this(searchParams, new TaskQueue(), ApiProxyImpl.getInstance(), AppConfig.getInstance2());
    }

    public SearchAdRepository(SearchAdRepository searchAdRepository) {
        // Built through the public constructor, so the copy gets its own task queue and empty
        // paging state.
        this(searchAdRepository.searchParameters);
        // We'll only add local results. If there are any additional search pages stored
        // in the copied SearchAdRepository, those pages are considered extended-search pages
        // and we'll get them through the new extended-search session.
        mAdCache.addAll(searchAdRepository.getCachedAds().subList(0, searchAdRepository.getLocalResultsCurrentSize()));
        // Uses the local total, matching the local-only ads copied above; subList throws if the
        // local size exceeds the source cache size.
        mTotalAds = searchAdRepository.getLocalResultsTotalSize();
        this.redirectSuppressed = searchAdRepository.redirectSuppressed;
    }

    protected SearchAdRepository(SearchParameters searchParams,
                              TaskQueue taskQueue,
                              ApiProxyInterface apiProxyInterface,
                              AppConfig appConfig) {
        super(taskQueue);
        remoteConfig = appConfig;
        searchParameters = searchParams;
        apiProxy = apiProxyInterface;

        // Cached results count as stale after 15 minutes, that is 900000 ms.
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES);
    }

    public String getKeyword() {
        return searchParameters != null? searchParameters.getKeyword() : null;
    }

    public List<String> getLocationIds() {
        return searchParameters.getLocationIds();
    }

    public boolean isRedirectedSearch() {
        if (searchParameters != null) {
            return searchParameters.isRedirectedSearch();
        }
        return false;
    }

   protected boolean hasSearchResultsListener() {
        for (AdRepositoryListener adRepositoryListener : mAdRepositoryUpdateListeners) {
            // True as soon as any listener is an ExtendedSearchAdRepository.
            if (adRepositoryListener instanceof ExtendedSearchAdRepository) return true;
        }
        return false;
    }

    public boolean hasExtendedSearchSpec() {
        return extendedSearchQuerySpec != null;
    }

    protected void deliverAds(List<Ad> ads, int page) {
        deliverAdsToListener(null, ads, page);
    }

    @NonNull
    protected Map<String, String> buildSearchRequestMap(SearchParameters searchParameters1) {
        Map<String, String> requestMap = searchParameters1.getMapForRequest(LocationRepository2.getInstance());
        // The flag's name depends on the search-on-PAPI config switch, and its value is the
        // negation of the allow-redirect flag: allowed gives "false", disallowed gives "true". A
        // saved search with a keyword always sends "false".
        String categoryParamName = AppConfig.getInstance2().isSearchOnPapiEnabled() ? "categoryRedirected" : "searchOptionsExactMatch";
        String categoryParamValue = isSavedSearchWithKeyword(searchParameters1) ? "false" : String.valueOf(!searchParameters1.isAllowSearchRedirect());
        requestMap.put(categoryParamName, categoryParamValue);
        return requestMap;
    }

    protected void notifyRedirectListeners(SearchParameters newSearchParams, AdList redirectedResponse) {
        for (SearchRedirectListener redirectListener : this.redirectListeners) {
            // Every listener receives this repository's original parameters as the old ones.
            redirectListener.onRedirect(searchParameters, newSearchParams, redirectedResponse);
        }
    }

    protected void deliverAdsToListener(app.search.repository.AdsDeliveryListener listener, List<Ad> results, int page) {
        // Return imemdiately if there is no listener to deliver available ads
        if (listener == null) return;
        // The listener here is the package-level AdsDeliveryListener, which also receives the
        // parameters and page, not the nested interface of the same name.
        listener.onAdsDelivered(results, searchParameters, page);
    }

    protected void countOrganicAds() {
        int organicAds = 0;
        for (Ad ad : mAdCache) {
            if (ad.isOrganicAd()) {
                organicAds++;
            }
        }
        // Overwrites the running count with a full recount of the cache.
        organicAdCount = organicAds;
    }

    public void removeAdsListener(AdsDeliveryListener listener) {
        adsListeners.remove(listener);
    }

    protected List<Ad> filterOrganicAds(List<Ad> ads) {
        List<Ad> newAds = new ArrayList<Ad>();
        for (Ad ad : ads) {
            // Null entries are skipped instead of failing on isOrganicAd.
            if (ad == null) continue;
            if (ad.isOrganicAd()) {
                newAds.add(ad);
            }
        }
        return newAds;
    }

    protected void removeDuplicateAds(AdList adList) {
        // Null or empty input returns early, leaving missingAdCount unchanged.
        if (adList == null || adList.getAdList() == null || adList.getAdList().size() <= 0) return;
        // Starts at the list size and subtracts every removed duplicate and every new top ad, so
        // only new non-top ads remain counted.
        int organicAds = adList.getAdList().size();
        Iterator<Ad> iter = adList.getAdList().iterator();
        while (iter.hasNext()) {
            Ad ad = iter.next();
            if (seenAdIds.contains(ad.getId())) {
                Logger.debug(logTag, "Removing dup ad " + ad + " which was a top ad " + ad.isTopAd());
                iter.remove();
            } else {
                seenAdIds.add(ad.getId());
                if (!ad.isTopAd()) continue;

            }
            organicAds--;
        }
        // Example: page size 20, a list of 20 with 2 duplicates and 3 new top ads leaves 15
        // organic ads, so missingAdCount grows by 5.
        missingAdCount += mPageSize - organicAds;
        Logger.debug(logTag, "Organic ads delivered: " + organicAds + " new missing ad count: " + missingAdCount);
    }




    public void removeRedirectListener(SearchRedirectListener listener) {
        redirectListeners.remove(listener);
    }

    protected void recordTopAdPositions(List<Ad> ads) {
        int numberAds = ads.size();
        for (int ii = 0; ii < numberAds; ii++) {
            if (ads.get(ii).isTopAd()) {
                // Positions are offset by the current size, so this must run before the page is
                // added; with 20 ads cached, a top ad at index 0 of the page is stored as 20.
                topAdPositions.add(getCurrentSize() + ii);
            }
        }
    }

    public void setRedirectSuppressed(boolean redirectSuppressed) {
        this.redirectSuppressed = redirectSuppressed;
    }

    public boolean canUseLocalCache() {
        // The local cache is usable when the results fit the configured limit (or an extended search spec exists),
        // a searched location has a parent and this is not an extended search.
        return  (getTotalSize() <= remoteConfig.getDefaultMaxCount() || extendedSearchQuerySpec != null) && hasLocationWithParent() && !isExtendedSearch();
    }

    protected boolean allowsExtendedSearchCache() {
        // Always true here; a subclass can override it to stop onSuccess from creating a session.
        return true;
    }

    protected void postSearchStarted() {
        // Each of these three only posts a sticky trace event when a tracking id is set: StopTrace
        // when a request starts, PauseTrace on success and StartTrace on failure.
        if (trackingId != null) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new StopTrace(trackingId));
        }
    }

    protected void postSearchFinished() {
        if (trackingId != null) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PauseTrace(trackingId));
        }
    }

    protected void postSearchFailed() {
        if (trackingId != null) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new StartTrace(trackingId));
        }
    }

    void updateSearchResults(AdList adList) {
        // Used by the manager to load a redirected response into this repository: it takes the
        // response's extended spec and update time, then caches it like a fetched page.
        extendedSearchQuerySpec = adList.getExtendedSearchQuerySpec();
        mLastUpdateTime = System.currentTimeMillis();
        cacheAndNotifyListeners(adList);
    }

    protected void recountOrganicAds(List<Ad> ads) {
        // Counts the given list, not the cache, and replaces the previous count.
        organicAdCount = 0;
        for (Ad ad : ads) {
            if (!ad.isOrganicAd()) continue;
            organicAdCount++;
        }
    }

    @Override
    protected void cacheAndNotifyListeners(AdList adList) {
        // If there is any problem, we might get a null.  Handle here
        if (adList == null) {
            // Still runs cleanup, so a null response finishes the request like any other.
            cleanUpAfterSuccessOrFailure();
            return;
        }

        // Runs before deduplication, so any cache reset happens before this page's ids are checked
        // against seenAdIds.
        conditionallyResetTheCache(adList);

        // Drop ads that were already delivered on earlier pages.
        removeDuplicateAds(adList);

        // A page without a website keeps the value from an earlier page.
        if (!TextUtils.isEmpty(adList.getSelfPublicWebsite())) {
            selfPublicWebsite = adList.getSelfPublicWebsite();
        }

        correlationId = adList.getCorrelationId();

        Logger.debug(logTag, "sending " + adList.getAdList().size() + " ads to UI");
        mTotalAds = adList.getTotalAds();
        removeBlackListedAds(adList);
        updateRecommendationId(adList);
        // Must run before the ads reach the cache, because positions use the current size as their
        // offset.
        recordTopAdPositions(adList.getAdList());

        updateLastPageOfAds(adList);

        List<Ad> ads = adList.getAdList();
        // Later pages are placed one ad at a time; the first page is added in bulk, counted and
        // delivered as a full list.
        if (mAdCache.size() > 0) {
            for (Ad ad : ads) {
                if (ad.isOrganicAd()) {
                    organicAdCount++;
                }
                // indexOf gives the ad's index within this page, not within the cache.
                positionAdInTheCache(ads.indexOf(ad), ad);
            }
            updateProgress(false);
        } else {
            mAdCache.addAll(ads);
            countOrganicAds();
            deliverAdsList(true);
        }

        // Ads listeners hear about the page only after the cache holds it.
        notifyAdsListeners(ads);

        cleanUpAfterSuccessOrFailure();
    }

    private void notifyAdsListeners(List<Ad> ads) {
        for (AdsDeliveryListener listener : adsListeners) {
            listener.onAdsDelivered(ads);
        }
    }

    private void updateLastPageOfAds(AdList adList) {
        // Keeps a copy so notifyPageView can later add the website without changing the response
        // object.
        mLastPageOfAdsLoaded = adList.copy();
        // The page view is skipped only when the local cache is usable and no extended-search
        // repository is listening.
        if (canUseLocalCache() && !hasSearchResultsListener()) {
            return;
        }
        notifyPageView();
    }

    @Override protected void clearCache() {
        super.clearCache();
        // Also clears seen ids and top-ad positions, so ads from before the clear are not treated
        // as duplicates afterwards.
        resetPagingState();
    }

    private void resetPagingState() {
        mCurrentPage = 0;
        mLastUpdateTime = 0;
        missingAdCount = 0;
        organicAdCount = 0;
        topAdPositions.clear();
        seenAdIds.clear();
    }

    // This is a search repository no need to use the other functions of the underlying child classes.
    @Override
    protected RunnableTask createDeleteTask(Ad ad, int position, DeleteAdRequest request) {
        throw new UnsupportedOperationException();
    }

    // This is a search repository no need to use the other functions of the underlying child classes.
    @Override protected RunnableTask createAddTask(Ad newAd) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createGetAdsTask(final int page, final int pageSize) {
        Logger.debug(logTag, "requesting data for page " + page);

        // Save recent search
        new StateUtils().addSearchKeyword(searchParameters.getKeyword());

        return new PageTask(page, pageSize, new Runnable() {
            @Override
            public void run() {
                postSearchStarted();
                // Enqueues a clone because a Retrofit Call can be executed only once.
                apiProxy.searchAds(buildSearchRequestMap(searchParameters), initialLoad, page, pageSize)
                        .clone().enqueue(new PageResponseCallback(page));
            }
        });
    }

    @Override
    public void deleteAd(Ad adToDelete) {
        // Ads not in the cache are ignored, so the count and listeners change only for a real
        // removal.
        if (adToDelete != null && mAdCache.contains(adToDelete)) {
            mAdCache.remove(adToDelete);
            decrementAdCount();
            notifyAdRemoved(adToDelete);
            // Marking the cache stale lets a later getAds refetch instead of serving the edited
            // list.
            markCacheStale();
        }
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> adsToDelete, long delayMs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() {
        organicAdCount = 0;
        redirectListeners.clear();
        super.destroy();
    }

    @Override
    public boolean displayAsTopAd(int position) {
        // -1 is rejected directly rather than looked up.
        return position > -1 && topAdPositions.contains(position);
    }

    @Override
    protected boolean enoughTimePassed() {
        return super.enoughTimePassed();
    }

    @Override
    public void getAds(boolean forceRefresh, boolean getNextPage) {
        int page = 0;
        // A force request stays set across calls until the flag is cleared elsewhere.
        mForcingRefresh = mForcingRefresh || forceRefresh;

        // If the cache is empty and enough time has passed, force a refresh.
        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            // An empty cache inside the stale window is delivered as is, with a page view, and no
            // request is made.
            if (!enoughTimePassed()) {
                deliverCachedList();
                notifyPageView();
                return;
            } else {
                mForcingRefresh = true;
            }
        }

        if (isForcingRefresh()) {
            mCurrentPage = 0;
            updateProgress(true);
        } else {
            // A next-page request when no more pages exist returns without delivering anything.
            if (getNextPage && !canLoadMore()) return;
            page = 1;
        }

        // Nothing to load: deliver what is cached.
        if (!isForcingRefresh() && !getNextPage) {
            // A non-forced call that does not ask for the next page only redelivers the cache.
            deliverCachedList();
            notifyPageView();
            return;
        }

        if (page != 0) {
            page = mCurrentPage + 1;
            // Capped at mMaxPage; with current page 3 and max 3, page 3 is requested again.
            page = Math.min(page, mMaxPage);
        } else {
            // A forced refresh always reloads from page 0, since mCurrentPage was just reset.
            page = mCurrentPage;
        }


        mRepositoryTaskQueue.enqueue(createGetAdsTask(page, mPageSize));
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected boolean haveLoadedResultsForAllPages() {
        // Compares page numbers only, not the count of cached ads.
        return mCurrentPage >= mMaxPage;
    }

    @Override
    protected boolean isServerGivingRightNumberOfAds(int adLength) {
        // Integer division: with page size 20, 39 ads gives 1 and passes, while 40 gives 2 and
        // fails.
        return adLength / mPageSize <= 1;
    }

    @Override protected void notifyPageView() {
        // Fills a missing website on the last page from the most recent non-empty value seen.
        if (mLastPageOfAdsLoaded != null && TextUtils.isEmpty(mLastPageOfAdsLoaded.getSelfPublicWebsite()) && !TextUtils.isEmpty(selfPublicWebsite)) {
            mLastPageOfAdsLoaded.setSelfPublicWebsite(selfPublicWebsite);
        }
        super.notifyPageView();
    }

    public void addAdsListener(AdsDeliveryListener listener) {
        adsListeners.add(listener);
    }

    public void addRedirectListener(SearchRedirectListener listener) {
        redirectListeners.add(listener);
    }

    protected void replaceAdCache(List<Ad> newAds) {
        // Null or empty input keeps the existing cache instead of emptying it.
        if (newAds == null || newAds.size() == 0) return;

        mAdCache.clear();
        mAdCache.addAll(newAds);
    }

    @NonNull
    protected List<Ad> addAdToCache(Ad adToAdd, int position, boolean notifyListeners) {
        List<Ad> adsToAdd = new ArrayList<>();
        adsToAdd.add(adToAdd);
        deliverAds(adsToAdd, position);
        // Store adsToaAd into cache. Possibly fire ad added event.
        for (Ad ad : adsToAdd) {
            // An ad is added only if absent, unless it allows duplication; the added event then
            // reports the last index.
            if (!mAdCache.contains(ad) || ad.allowAdDuplication()) {
                mAdCache.add(ad);
                if (notifyListeners) {
                    notifyAdAdded(mAdCache.size() - 1, ad);
                }
            }
        }
        return adsToAdd;
    }

    public boolean hasLocationWithParent() {
        List<String> locationsIds = getLocationIds();

        // The first location with a parent returns true; no locations gives false.
        for (String locationId : locationsIds) {
            Location location = LocationRepository2.getInstance().findItem(locationId);
            if (location.getParent() != null) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    public String getCategoryId() {
        return searchParameters.getCategoryId();
    }

    public String getSelfPublicWebsite() {
        return selfPublicWebsite;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    /**
     * Returns the number of ads loaded from Search that are Organic
     */
    public int getOrganicAdCount() {
        // A real count of zero triggers a recount of the cache on every call.
        if (organicAdCount == 0) {
            countOrganicAds();
        }
        return organicAdCount;
    }

    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return extendedSearchQuerySpec;
    }
}
