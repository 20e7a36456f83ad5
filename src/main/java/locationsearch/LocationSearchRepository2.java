package locationsearch;

import android.os.Handler;
import android.os.Looper;

import app.location3.LocationRepository2;

import com.ebay.app.common.location.models.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Searches the loaded location tree by name. The location repository registers itself each time
 * its tree changes; a search runs in the background over that tree and hands the matches to the
 * listeners on the main thread.
 */
public class LocationSearchRepository2 {

    /** Receives the locations found for a query. */
    public interface LocationSearchListener {
        void onLocationsLoaded(String searchQuery, List<Location> locationList);
    }

    private static LocationSearchRepository2 instance;

    private final List<LocationSearchListener> listeners = new CopyOnWriteArrayList<>();
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile LocationRepository2 locationRepository;

    public static synchronized LocationSearchRepository2 getInstance() {
        if (instance == null) {
            instance = new LocationSearchRepository2();
        }
        return instance;
    }

    /** The repository whose tree later searches run over. */
    public void register(LocationRepository2 repository) {
        locationRepository = repository;
    }

    public void addListener(LocationSearchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationSearchListener listener) {
        listeners.remove(listener);
    }

    /**
     * Finds the locations whose name starts with the query (ignoring case), then those whose name
     * contains it elsewhere.
     */
    public void search(final String query) {
        executor.execute(() -> {
            final List<Location> found = find(query);
            mainHandler.post(() -> {
                for (LocationSearchListener listener : listeners) {
                    listener.onLocationsLoaded(query, found);
                }
            });
        });
    }

    private List<Location> find(String query) {
        List<Location> startMatches = new ArrayList<>();
        List<Location> otherMatches = new ArrayList<>();
        LocationRepository2 repository = locationRepository != null ? locationRepository : LocationRepository2.getInstance();
        if (query == null || query.trim().isEmpty()) {
            return startMatches;
        }
        String needle = query.trim().toLowerCase(Locale.getDefault());
        for (Location location : new ArrayList<>(repository.getIndex().values())) {
            String name = location.getName();
            if (name == null) {
                continue;
            }
            String lower = name.toLowerCase(Locale.getDefault());
            if (lower.startsWith(needle)) {
                startMatches.add(location);
            } else if (lower.contains(needle)) {
                otherMatches.add(location);
            }
        }
        startMatches.addAll(otherMatches);
        return startMatches;
    }
}
