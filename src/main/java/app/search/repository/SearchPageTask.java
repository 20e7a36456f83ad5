/*
 * A runnable that requests one page of ads for an ExtendedSearchAdRepository. It builds the
 * request parameters from the repository's search parameters and the location singleton. It then
 * queues an asynchronous search call whose response goes to SearchPageCallback.
 */
package app.search.repository;

import app.location3.LocationRepository2;

import com.ebay.app.common.models.AdList;

import java.util.Map;

import retrofit2.Call;

class SearchPageTask implements Runnable {

    /**
     * These fields are package-visible so SearchPageCallback can read the page number and
     * repository.
     */
    final int page;
    final int pageSize;
    final ExtendedSearchAdRepository repository;

    SearchPageTask(ExtendedSearchAdRepository repository, int page, int pageSize) {
        this.repository = repository;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        Map<String, String> params = repository.searchParameters.getMapForRequest(LocationRepository2.getInstance());

        Call<AdList> adsCall = repository.apiProxy.searchAds(params, true, page, pageSize);
        // enqueue returns at once; the result is handled on the callback.
        adsCall.enqueue(new SearchPageCallback(this, page));
    }
}
