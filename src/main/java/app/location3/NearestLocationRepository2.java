/*
 * Looks up the location nearest to a pair of coordinates through the API, cached under a "lat:lon"
 * key, and resolves the answer against LocationRepository2's current root. When the first recent
 * search id is still the default id and the nearest location differs from it, prepare saves the
 * nearest id as the recent search. That save posts a LocationsChangedEvent through
 * LocationRepository2.
 */
package app.location3;

import androidx.annotation.NonNull;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.repositories.IdentityItemRepository;
import com.ebay.app.common.utils.AppFormatUtils;

import app.api.proxy.ApiProxyImpl;

import java.util.concurrent.Callable;

import retrofit2.Call;

/**
 * Location repository that provides an interface for getting a Location for a given pair
 * of coordinates. This class is reliant on {@link LocationRepository2} to provide it with
 * a reference of the known location tree.
 */
public class NearestLocationRepository2 extends IdentityItemRepository<Location> {

    private static NearestLocationRepository2 instance;
    /**
     * Guards lazy creation in getInstance; it is assigned in the static block at the end of the
     * class.
     */
    private static final Object lock;

    private final ApiProxyInterface api;
    private LocationRepository2 repository;
    private Location currentLocation;

    NearestLocationRepository2(ApiProxyInterface api, LocationRepository2 repository) {
        this.api = api;
        this.repository = repository;
        // The current location starts as the repository's root and is replaced only when prepare
        // saves a new nearest location.
        this.currentLocation = repository.getRoot();
    }

    @NonNull
    public static NearestLocationRepository2 getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NearestLocationRepository2();
            }
        }
        return instance;
    }

    private boolean shouldSaveLocation(Location nearest) {
        // Example: recent ids ["d"] where "d" is the default and nearest is "x" gives true; recent
        // ids already ["y"] give false, so a user's chosen location is not overwritten.
        String firstId = repository.getRecentLocationIds().get(0);
        return !nearest.getId().equals(firstId) &&
                firstId.equals(repository.getDefaultLocationId());
    }

    @Override
    protected Location prepare(Location output) {
        // resolveLocation already returns the root for null output, so the explicit check below
        // returns the same root without touching saved ids.
        final Location current = resolveLocation(output);

        if (output == null) {
            return repository.getRoot();
        }

        if (shouldSaveLocation(current)) {
            repository.saveRecentLocations(AppFormatUtils.splitCommaList(current.getId()));
            this.currentLocation = current;
        }

        return current;
    }

    private Location resolveLocation(final Location output) {
        Location ret = repository.getRoot();

        if (output != null) {
            if (output.getId().equals(ret.getId())) {
                // When the API answers with the root itself, its second child is used only if the
                // first child is the root again; otherwise the root is kept.
                if (output.getChildren().size() > 1) {
                    if (output.getChildren().get(0).getId().equals(ret.getId())) {
                        ret = output.getChildren().get(1);
                    }
                }
            } else {
                ret = output;
            }
        }
        return ret;
    }

    public void fetchNearestLocation(final double latitude, final double longitude) {
        // Identical coordinates produce the same key, so the base repository can reuse an earlier
        // result for them.
        load(buildCacheKey(latitude, longitude), createNearestLocationCall(latitude, longitude));
    }

    private Callable<Call<Location>> createNearestLocationCall(final double latitude, final double longitude) {
        return new Callable<Call<Location>>() {
            @Override
            public Call<Location> call() {
                return api.getNearestLocation(latitude, longitude, 0);
            }
        };
    }

    private String buildCacheKey(final double latitude, final double longitude) {
        // Example: latitude -33.8 and longitude 151.2 give the key "-33.8:151.2".
        return String.valueOf(latitude) + ":" + String.valueOf(longitude);
    }

    private NearestLocationRepository2() {
        this(ApiProxyImpl.getInstance(), LocationRepository2.getInstance());
    }

    static {
        lock = new Object();
    }
}
