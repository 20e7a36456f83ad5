/*
 * Builds SearchAdRepository and ExtendedSearchLoader instances from search parameters for
 * SearchRepositoryManager; its protected constructor and methods allow subclasses to supply other
 * instances.
 */
package app.search.repository;

import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

/**
 * Searches created by this factory are stored in the {@link SearchRepositoryManager}
 */
public class SearchRepositoryFactory {

    protected SearchRepositoryFactory() {}

    protected ExtendedSearchLoader createSearchSession(final SearchParameters searchParams, final ExtendedSearchQuerySpec spec) {return new ExtendedSearchLoader(searchParams, spec);}

    protected SearchAdRepository createSearchRepository(final SearchParameters searchParams) {
        return new SearchAdRepository(searchParams);
    }

}
