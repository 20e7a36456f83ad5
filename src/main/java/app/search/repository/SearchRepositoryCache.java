/*
 * Keeps one SearchResultsRepository per SearchParameters in a shared static map, creating one on a
 * lookup miss after first removing and destroying entries until the count is under a limit read
 * from default shared preferences. Every map change happens inside a block synchronized on the map
 * itself, so getRepository can call the eviction and creation helpers, which lock the same map
 * again, without blocking itself. putRepository stores a wrapper around a ready-made
 * SearchAdRepository, and recordSearch passes redirects to a new SearchRepositoryManager.
 */
package app.search.repository;

import androidx.preference.PreferenceManager;

import categories.CategoryRepository;
import app.config4.AppConfig;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.search.models.SearchParameters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Store SearchResultsRepository instances
 * This cache has a limited capacity and evicts entries once the configured maximum is reached
 */
public class SearchRepositoryCache {
    /**
     * Static, so every SearchRepositoryCache instance shares the same entries.
     */
    private static final Map<SearchParameters, SearchResultsRepository> repositories =
            new ConcurrentHashMap<>(50);

    private AppConfig config = AppConfig.getInstance();
    private CategoryRepository tracker = CategoryRepository.getInstance();

    private void evictOldest() {
        // The limit is 50 when the preference is unset; at 50 entries one is removed, leaving 49,
        // so the following put brings the map back to 50.
        int maxRepositories = PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance())
                .getInt("maxSearchResultRepositories", 50);

        synchronized (repositories) {
            while (repositories.size() >= maxRepositories) {
                // Takes whichever key the map's iterator yields first, and destroys the removed
                // repository so it detaches its listeners from the inner repository.
                SearchParameters key = repositories.keySet().iterator().next();
                SearchResultsRepository repo = repositories.remove(key);
                repo.destroy();
            }
        }
    }

    private SearchResultsRepository createRepository(SearchParameters key) {
        synchronized (repositories) {
            SearchResultsRepository r = new SearchResultsRepository(key);
            repositories.put(key, r);
            return r;
        }
    }

    public SearchResultsRepository getRepository(SearchParameters key) {
        synchronized (repositories) {
            SearchResultsRepository repo = repositories.get(key);

            if (repo == null) {
                evictOldest();
                repo = createRepository(key);
            }

            return repo;
        }
    }

    public void recordSearch(SearchParameters oldKey, SearchParameters newKey, AdList adList) {
        SearchRepositoryManager manager = new SearchRepositoryManager();
        manager.onSearchRedirected(oldKey, newKey, adList);
    }

    /**
     * Does not evict, so the size limit is applied again only at the next miss in getRepository.
     */
    public void putRepository(SearchParameters key, SearchAdRepository repository) {
        synchronized (repositories) {
            repositories.put(key, new SearchResultsRepository(key, repository));
        }
    }
}
