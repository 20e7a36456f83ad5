/*
 * Caches search repositories and extended-search sessions by search parameters in static
 * collections shared by every manager instance. getOrCreateRepository finds a repository with
 * equal parameters or trims the caches and creates one through the factory. Sessions are created
 * or looked up by parameters. onSearchRedirected moves loaded results from the old parameters to
 * the new ones. Work on each collection is synchronized on that collection; trimCaches locks the
 * repository list first and then the session map.
 */
package app.search.repository;

import androidx.preference.PreferenceManager;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import categories.CategoryRepository;
import app.config4.AppConfig;
import androidx.core.util.Pair;

public class SearchRepositoryManager {

    /**
     * Insertion order is kept, so index 0 is the oldest repository and is the one trimmed first.
     */
    private static final List<Pair<SearchParameters, SearchAdRepository>> repositoryList = new ArrayList<>(50);
    private static final Map<SearchParameters, ExtendedSearchLoader> sessionsByParams = new ConcurrentHashMap<>(50);

    private SearchRepositoryFactory repositoryFactory;
    private CategoryRepository appState;
    private AppConfig config;

    public SearchRepositoryManager() {
        repositoryFactory = new SearchRepositoryFactory();
        config = AppConfig.getInstance2();
        appState = CategoryRepository.getInstance();
    }

    private void trimCaches() {
        // Keep at most the configured number of repositories and sessions.
        int maxSearchResultsAdsToKeepAround = PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance()).getInt("maxSearchResultRepositories", 50);
        synchronized (repositoryList) {
            // Uses >= so one slot stays free for the repository about to be added; with a limit of
            // 50 and 50 entries, one is removed, leaving 49.
            while (repositoryList.size() >= maxSearchResultsAdsToKeepAround) {
                Pair<SearchParameters, SearchAdRepository> pair = repositoryList.remove(0);
                // Evicted repositories are destroyed, which clears their redirect listeners.
                if (pair != null && pair.second != null) pair.second.destroy();
            }
        }
        synchronized (sessionsByParams) {
            while (sessionsByParams.size() >= maxSearchResultsAdsToKeepAround) {
                Set set = sessionsByParams.keySet();
                // A ConcurrentHashMap iterates in hash order, so the removed session is not
                // necessarily the oldest.
                SearchParameters firstKey = (SearchParameters) set.iterator().next();
                sessionsByParams.remove(firstKey);
            }
        }
    }

    /**
     * Appends without checking for equal parameters; getOrCreateRepository and onSearchRedirected
     * check first.
     */
    private SearchAdRepository createAndCacheRepository(SearchParameters searchParams) {
        synchronized (repositoryList) {
            SearchAdRepository repository = repositoryFactory.createSearchRepository(searchParams);
            repositoryList.add(new Pair<SearchParameters, SearchAdRepository>(searchParams, repository));
            return repository;
        }
    }

    /**
     * Not synchronized itself; its only caller already holds the repositoryList lock while it
     * iterates.
     */
    private SearchAdRepository findRepository(SearchParameters searchParams) {
        for (Pair<SearchParameters, SearchAdRepository> repo : repositoryList) {
            if (repo.first.equals(searchParams)) {
                return repo.second;
            }
        }
        return null;
    }

    public ExtendedSearchLoader createSession(SearchParameters searchParams, ExtendedSearchQuerySpec extendedSearchQuerySpec) {
        synchronized (sessionsByParams) {
            ExtendedSearchLoader session = repositoryFactory.createSearchSession(searchParams, extendedSearchQuerySpec);
            // A session already stored for equal parameters is replaced.
            sessionsByParams.put(searchParams, session);
            return session;
        }
    }

    /**
     * Clears all cached search repositories and sessions.
     */
    public void clearAll() {
        synchronized (repositoryList) {
            repositoryList.clear();
        }
        synchronized (sessionsByParams) {
            sessionsByParams.clear();
        }
    }

    public ExtendedSearchLoader getSession(SearchParameters searchParams, ExtendedSearchQuerySpec extendedSearchQuerySpec) {
        synchronized (sessionsByParams) {
            // Check if we already have a session with the search parameters we need.
            ExtendedSearchLoader session = sessionsByParams.get(searchParams);
            if (session == null) {
                session = createSession(searchParams, extendedSearchQuerySpec);
            }
            return session;
        }
    }

    public SearchAdRepository getOrCreateRepository(SearchParameters searchParams) {

        synchronized (repositoryList) {
            // Lookup and creation share one lock, so two calls with equal parameters cannot both
            // create a repository.
            SearchAdRepository foundRepository = findRepository(searchParams);

            // If we found one, return it.
            if (foundRepository != null) {
                return foundRepository;
            }

            // If a new search, trim the caches if needed
            trimCaches();

            // Create a repository for these params
            return createAndCacheRepository(searchParams);
        }
    }


    public void onSearchRedirected(SearchParameters oldParams, SearchParameters newParams, AdList loadedAds) {
        synchronized (repositoryList) {
            Iterator<Pair<SearchParameters, SearchAdRepository>> repositoryIterator = repositoryList.iterator();
            while (repositoryIterator.hasNext()) {
                Pair<SearchParameters, SearchAdRepository> tuple = repositoryIterator.next();
                // Every entry for the old parameters is removed, not just the first.
                if (tuple.first.equals(oldParams)) {
                    repositoryIterator.remove();
                }
            }

            boolean foundOldRepository = false;
            Iterator<Pair<SearchParameters, SearchAdRepository>> it = repositoryList.iterator();
            while (it.hasNext()) {
                Pair<SearchParameters, SearchAdRepository> s = it.next();
                if (s.first.equals(newParams)) {
                    foundOldRepository = true;
                    // Every repository already holding the new parameters gets the loaded page;
                    // only if none exists is one created and filled.
                    s.second.updateSearchResults(loadedAds);
                }
            }
            if (!foundOldRepository) {
                createAndCacheRepository(newParams).updateSearchResults(loadedAds);
            }
        }
    }

    /**
     * Replace the {@link SearchAdRepository} associated with let's say
     * search parameters A with another {@link SearchAdRepository} that
     * has been created for search parameters B.
     * @param oldParams SearchSpec for which we would like to replace an old repo.
     * @param newRepository The new {@link SearchAdRepository}.
     */
    public void replaceRepository(SearchParameters oldParams, SearchAdRepository newRepository) {
        synchronized (repositoryList) {
            for (int ii = 0; ii < repositoryList.size(); ii++) {
                Pair<SearchParameters, SearchAdRepository> s = repositoryList.get(ii);
                if (s.first.equals(oldParams)) {
                    // The entry keeps the old parameters as its key, so later lookups by those
                    // parameters return the new repository.
                    repositoryList.set(ii, new Pair<>(oldParams, newRepository));
                    return; //  We make the assumption that we never have duplicate search specs.
                }
            }
        }
    }

}
