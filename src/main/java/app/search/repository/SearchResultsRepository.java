/*
 * Wraps an inner SearchAdRepository as a proxy: it subscribes to that repository's ad, redirect,
 * network-status and ads-delivery callbacks and relays them to its own listeners, while query
 * accessors such as keyword, category and paging read straight from the inner repository. It keeps
 * its own mAdCache, filled from delivered pages after a SaveSearchNudgeInjector and a
 * PetInsuranceInjector have inserted extra items. As a result, cached ads and the current size
 * include those items, while the total size comes only from the inner repository. destroy must be
 * called to detach the four listeners registered in the constructor.
 */
package app.search.repository;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.adcard.PetInsuranceInjector;
import app.adcard.SaveSearchNudgeInjector;
import app.ads.api.ApiError;
import app.network.LoadingView;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.List;

import savedsearch.SavedSearchManager;

public class SearchResultsRepository extends SearchAdRepository
        implements AdRepository2.AdRepositoryListener, LoadingView,
        SearchAdRepository.AdsDeliveryListener,
        SearchAdRepository.SearchRedirectListener {

    private SaveSearchNudgeInjector recentAdsInserter = new SaveSearchNudgeInjector();
    private PetInsuranceInjector sponsoredAdsInserter = new PetInsuranceInjector();

    private SearchAdRepository repository;

    /**
     * Gets the inner repository for the key from a new SearchRepositoryManager and uses the
     * SavedSearchManager singleton.
     */
    public SearchResultsRepository(SearchParameters key) {
        this(key, new SearchRepositoryManager().getOrCreateRepository(key), SavedSearchManager.getInstance());
    }

    public SearchResultsRepository(SearchParameters key, SearchAdRepository repository) {
        this(key, repository, SavedSearchManager.getInstance());
    }

    public SearchResultsRepository(SearchParameters key, SearchAdRepository repository,
                                   SavedSearchManager savedSearchManager) {
        super(key);

        this.repository = repository;
        // Following repositories notify their own listeners of what happened; we also should notify our listeners,
        // so we simply act as a proxy and relay all the calls directly to the respective implementation.
        this.repository.addAdUpdatedListener(this);
        this.repository.addRedirectListener(this);
        this.repository.addNetworkStatusListener(this);
        this.repository.addAdsListener(this);
    }

    private void updatePagination(boolean isReset) {
        getOrganicAdCount();
        repository.getTotalSize();
    }

    private void addSponsoredAds(List<Ad> items, int organicIndex) {
        sponsoredAdsInserter.insertPetInsuranceBanner(items, organicIndex);
    }

    private void addInlineAds(List<Ad> items, int organicIndex) {
        recentAdsInserter.insertNudges(items, organicIndex);
    }

    @Override
    public String getKeyword() {
        return repository.getKeyword();
    }

    @Override
    public List<String> getLocationIds() {
        return repository.getLocationIds();
    }

    @Override
    public boolean isRedirectedSearch() {
        return repository.isRedirectedSearch();
    }

    @Override
    public boolean hasExtendedSearchSpec() {
        return repository.hasExtendedSearchSpec();
    }

    @Override
    public boolean canUseLocalCache() {
        return repository.canUseLocalCache();
    }

    /**
     * Puts the ad in a one-item list and lets the pet insurance injector add items to it at
     * organicIndex. Each list item not already in mAdCache is then appended and reported at its
     * new last index; with three cached ads, the first appended item is announced at index 3.
     */
    @NonNull
    protected List<Ad> addSponsoredAd(Ad ad, int organicIndex) {
        List<Ad> ads = new ArrayList<>();
        ads.add(ad);
        addSponsoredAds(ads, organicIndex);

        // Notify all new ads
        for (Ad a : ads) {
            if (!mAdCache.contains(a)) {
                mAdCache.add(a);
                notifyAdAdded(mAdCache.size() - 1, a);
            }
        }
        return ads;
    }

    @Override
    public void onAdsDelivered(List<Ad> ads) {

    }

    /**
     * Same steps as addSponsoredAd, with the nudge injector supplying the extra items; items
     * already in mAdCache are neither appended nor announced again.
     */
    @NonNull
    protected List<Ad> addInlineAd(Ad ad, int organicIndex) {
        List<Ad> ads = new ArrayList<>();
        ads.add(ad);
        addInlineAds(ads, organicIndex);

        // Notify all new ads
        for (Ad a : ads) {
            if (!mAdCache.contains(a)) {
                mAdCache.add(a);
                notifyAdAdded(mAdCache.size() - 1, a);
            }
        }
        return ads;
    }

    @Override
    public boolean canLoadMore() {
        return repository.canLoadMore();
    }

    @Override
    public void destroy() {
        if (repository != null) {
            repository.removeAdUpdatedListener(this);
            repository.removeRedirectListener(this);
            repository.removeNetworkStatusListener(this);
            repository.removeAdsListener(this);
        }
        // Detaching first stops the inner repository from calling back into this instance after it
        // is destroyed, for example after eviction from SearchRepositoryCache.
        super.destroy();
    }

    /**
     * Only an ExtendedSearchAdRepository is marked stale; for any other inner repository the call
     * does nothing.
     */
    public void reloadSearch() {
        if (repository instanceof ExtendedSearchAdRepository){
            ((ExtendedSearchAdRepository) repository).markCacheStale2();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal when they have the same class, equal mAdCache contents and an equal
        // inner repository; hashCode combines the same two fields, so the two methods agree.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchResultsRepository that = (SearchResultsRepository) o;

        if (mAdCache != null ? !mAdCache.equals(that.mAdCache) : that.mAdCache != null)
            return false;
        if (repository != null ? !repository.equals(that.repository) : that.repository != null)
            return false;
        if (repository != null ? !repository.equals(that.repository) : that.repository != null)
            return false;

        return !(repository != null ? !repository.equals(that.repository) : that.repository != null);

    }

    @Override
    public void getAds(boolean showProgress, boolean loadMore) {
        repository.getAds(showProgress, loadMore);
    }

    @Override
    public List<Ad> getCachedAds() {
        // Returns a copy, so callers can change the list without touching mAdCache.
        return new ArrayList<Ad>(mAdCache);
    }

    @Override
    public int getCurrentPage() {
        return repository.getCurrentPage();
    }

    @Override
    public int getCurrentSize() {
        // Counts cached items including injected nudges and banners, unlike getTotalSize, which
        // comes from the inner repository.
        return getCachedAds().size();
    }

    @Override
    public int getTotalSize() {
        return repository.getTotalSize();
    }

    @Override
    public int hashCode() {
        int result;
        result = (mAdCache != null ? mAdCache.hashCode() : 0);
        result = 31 * result + (repository != null ? repository.hashCode() : 0);
        result = 31 * result + (repository != null ? repository.hashCode() : 0);
        result = 31 * result + (repository != null ? repository.hashCode() : 0);
        return result;
    }

    @Override
    public void hideProgress() {
        updateProgress(false);
    }

    @Override
    public void onRedirect(SearchParameters oldPrms, SearchParameters newPrms, AdList redirectResult) {
        // Only the new parameters and result are passed on; oldPrms is not forwarded.
        notifyRedirectListeners(newPrms, redirectResult);
    }

    @Override
    public boolean isExtendedSearch() {
        return repository.isExtendedSearch();
    }

    @Override
    public void onAdAdded(int index, Ad ad) {
        // The organic count is refreshed before it is read, and that same index is then given to
        // the cache insert and to both injectors.
        countOrganicAds();
        int organicIndex = getOrganicAdCount();
        addAdToCache(ad, organicIndex, true);
        updatePagination(true);
        addInlineAd(ad, organicIndex);
        addSponsoredAd(ad, organicIndex);
    }

    @Override
    public void onAdRemoved(Ad updatedAd) {
        notifyAdRemoved(updatedAd);
    }

    @Override
    public void onAdUpdated(Ad updatedAd) {
        notifyAdUpdated(updatedAd);
    }

    @Override
    public void onCapiError(ApiError error) {
        notifyApiError(error);
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean clearAds) {
        // Recounts organic ads over the whole page and lets both injectors insert into the same
        // list from index 0 before that list replaces mAdCache, so listeners receive the page with
        // the injected items included.
        recountOrganicAds(ads);
        deliverAds(ads, 0);
        addSponsoredAds(ads, 0);
        addInlineAds(ads, 0);
        replaceAdCache(ads);


        updatePagination(false);

        deliverAdsList(clearAds, mAdCache);
    }

    @Override
    public void showProgress() {
        updateProgress(true);
    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle bundle) {
        // The bundle entry "adList" holds the last loaded page; when it is absent nothing is
        // delivered, but the page view is still reported.
        mLastPageOfAdsLoaded = (AdList) bundle.getParcelable("adList");
        if (mLastPageOfAdsLoaded != null) {
            countOrganicAds();
            // Delivers that page's ads starting at the current organic count, whereas a full-list
            // delivery starts at 0.
            deliverAds(mLastPageOfAdsLoaded.getAdList(), getOrganicAdCount());
        }

        notifyPageView();
    }

    @Override
    public String getCategoryId() {
        return repository.getCategoryId();
    }

    @Override
    public String getCorrelationId() {
        return repository.getCorrelationId();
    }

    @Override
    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return repository.getExtendedSearchQuerySpec();
    }
}
