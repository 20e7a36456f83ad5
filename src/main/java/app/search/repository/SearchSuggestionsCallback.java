package app.search.repository;

import app.ads.api.ApiError;
import com.ebay.app.common.repositories.RepositoryListener;
import com.ebay.app.search.models.SearchSuggestions;

/**
 * Callbacks to be used for search suggestions
 */
public interface SearchSuggestionsCallback extends RepositoryListener<SearchSuggestions> {

    /**
     * A {@link SearchSuggestionsCallback} implementation which can be used as base class if some of the methods are not used
     */
    class NoOpSuggestionsCallback implements SearchSuggestionsCallback {

        /**
         * Failures are ignored. A subclass overrides this only if it handles them.
         */
        @Override
        public void onSuggestionFailure(final String suggest, final ApiError error) {
            // no - op impl
        }

        /**
         * Successes are ignored as well, so a subclass overrides just the callbacks it needs.
         */
        @Override
        public void onSuggestionSuccess(final String suggest) {
            // no - op impl
        }
    }
}
