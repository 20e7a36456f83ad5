/*
 * A page-response callback for SearchPageTask that passes a successful page to its
 * ExtendedSearchAdRepository. On success, it clears the stale flag, stamps the correlation id,
 * runs the repository's load handler and calls getAds(true, false).
 */
package app.search.repository;

import com.ebay.app.common.models.AdList;

import logging.Logger;

class SearchPageCallback extends SearchAdRepository.PageResponseCallback{
    final SearchPageTask pageTask;

    SearchPageCallback(SearchPageTask pageTask, int page) {
        // A qualified superclass constructor call: it binds the inner PageResponseCallback to the
        // task's repository as its enclosing instance.
        pageTask.repository.super(page);
        this.pageTask = pageTask;
    }

    @Override
    public void onSuccess(AdList adList) {
        ExtendedSearchAdRepository.setCacheStale(pageTask.repository, false);
        adList.setCorrelationIdOnSelfAndAllAds(correlationId);
        Logger.log(ExtendedSearchAdRepository.getLogTag(), "got data for page " + pageTask.page);
        ExtendedSearchAdRepository.handleLoadedAds(pageTask.repository, adList);
        // The forced, no-next-page getAds follows the load so the repository can deliver or move
        // on to nested loaders.
        pageTask.repository.getAds(true, false);
    }
}
