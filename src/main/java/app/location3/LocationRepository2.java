/*
 * Singleton repository that holds the location tree loaded by LocationFetcher and cached through
 * LocationRepositoryConfig, built on HierarchicalRepository2. Before a new root is set, configured
 * coordinate overrides are applied to it. After the root changes, the repository registers itself
 * with the location search repository. Recent search ids live in StateUtils and fall back to the
 * configured default id; a change to them posts a sticky LocationsChangedEvent. requestGeolocation
 * asks GeoLocator for the device position, which NearestLocationUpdater passes on to
 * NearestLocationRepository2.
 */
package app.location3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.LocationSuggestionType;
import com.ebay.app.common.repositories.HierarchicalRepository2;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.GeoLocator;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.TrackingUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.config4.AppConfig;
import events.LocationsChangedEvent;
import logging.Logger;
import androidx.core.util.Pair;

/**
 * A repository of hierarchical locations, with helpers for recent and nearby locations.
 */
public class LocationRepository2 extends HierarchicalRepository2<Location> {

    /**
     * Log tag returned by getLogTag and used by GeolocationListener's log lines.
     */
    private static final String tag = "c";

    /**
     * Singleton created lazily by getInstance and reset to null by clear.
     */
    private static LocationRepository2 instance;
    private final AppConfig settings;

    /**
     * The default constructor passes null here, so the GeoLocator is only resolved on the first
     * requestGeolocation call.
     */
    private GeoLocator geolocation;
    private final StateUtils stateUtils;
    private final locationsearch.LocationSearchRepository2 lifecycleRegistrar;
    /**
     * Cache for getFirstRecentLocationId; storeRecentLocations sets it back to null whenever the
     * ids change.
     */
    private String firstId = null;
    /**
     * Callback handed to GeoLocator by requestGeolocation; a found position triggers a
     * nearest-location fetch.
     */
    private GeolocationListener foundListener = new NearestLocationUpdater(this);
    private GeolocationListener fallbackListener = new NoOpGeolocationCallback(this);

    private LocationRepository2() {
        // Wires the production collaborators, with a single-thread executor for the base
        // repository's work.
        this(new LocationRepositoryConfig(), Executors.newSingleThreadExecutor(), AppConfig.getInstance(), null, new StateUtils(), new LocationFetcher(), locationsearch.LocationSearchRepository2.getInstance());
    }

    LocationRepository2(LocationRepositoryConfig config,
                        Executor executor,
                        AppConfig settings,
                        GeoLocator geolocation,
                        StateUtils stateUtils,
                        LocationFetcher fetcher,
                        locationsearch.LocationSearchRepository2 lifecycleRegistrar) {
        super(config, executor, fetcher);
        this.settings = settings;
        this.geolocation = geolocation;
        this.stateUtils = stateUtils;
        this.lifecycleRegistrar = lifecycleRegistrar;
    }

    @NonNull
    @Override
    protected Location createEmptyRoot() {
        return LocationRepository2.createAllLocation();
    }

    public static final Location createAllLocation() {
        // The All root uses the configured default id, the same value getDefaultLocationId
        // returns, with zero coordinates, so it counts as the default location.
        return new Location(null, AppConfig.getInstance().getLoginProviderName(),
                String.format(AppInstance2.getInstance().getString(R.string.AllLocation), AppInstance2.getInstance().getString(R.string.app_name)),
                "", 0, 0, 0);
    }

    /**
     * Synchronized so concurrent first calls create only one repository; after clear() the next
     * call builds a fresh one.
     */
    public static synchronized LocationRepository2 getInstance() {
        if (instance == null) {
            instance = new LocationRepository2();
        }
        return instance;
    }

    /**
     * Returns the id of the current root location.
     *
     * @return current location id
     */
    public static String getCurrentLocationId() {
        return getInstance().getRootId();
    }

    @Override
    protected void onRootChanged() {
        // Each root change registers this repository with the location search repository.
        lifecycleRegistrar.register(this);
    }

    /**
     * Given the coordinates, returns the nearest 10 locations as a list
     * of {@link Location} objects.
     */
    public List<Location> getNearbyLocations(final double latitude, final double longitude) {
        TrackingUtils.checkThread();
        // Passing hasCoordinates=false skips locations at (0, 0), and a null level considers every
        // indexed location.
        List<Location> locations = findNearestLocations(latitude, longitude, getIndex().values(), false, null);

        // With fewer than 10 matches the whole list is returned; otherwise a subList view of the
        // 10 closest is returned.
        if (locations.size() < 10) {
            return locations;
        }

        return locations.subList(0, 10);
    }

    /**
     * Get a list of the most recently searched locations
     */
    @NonNull
    public List<String> getRecentLocationIds() {
        List<String> recent = stateUtils.getSearchLocationIds();

        if (recent != null && !recent.isEmpty()) {
            return recent;
        }

        // With no stored search ids, the default id is turned into a list by splitCommaList, so
        // the result is built from configuration rather than left empty.
        return AppFormatUtils.splitCommaList(getDefaultLocationId());
    }

    public String getDefaultLocationId() {
        return settings.getLoginProviderName();
    }

    /**
     * Returns a comma-separated list of recently-searched locations
     */
    public String getRecentLocationIdsCsv() {
        List<String> ids = getRecentLocationIds();
        // Joins the same ids getRecentLocationIds returns, whether stored or default, with commas.
        return TextUtils.join(",", ids);
    }

    /**
     * Given the location Id string returns the corresponding state abbreviation
     *
     * @param locationId A location Id String
     * @return state abbreviation String
     */
    public String getStateAbbreviation(String locationId) {
        Location loc = findItem(locationId);
        // The location's getL1 location supplies the id that stateIdToAbbreviation maps.
        Location state = loc.getL1();
        return stateIdToAbbreviation(state.getId());
    }

    /**
     * Retrieves the first location ID in the list.
     *
     * @return first location ID in the list.
     */
    public String getFirstRecentLocationId() {
        // Cached on the first call and reset when the recent ids are stored again.
        if (firstId == null) {
            firstId = getRecentLocationIds().get(0);
        }

        return firstId;
    }

    @Override
    protected boolean isValid(@NonNull Location location) {
        // A tree is valid only if the root has at least one child and that first child has both a
        // name and an id; later children are not checked.
        if (location.getChildren().size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(location.getChildren().get(0).getName())
                || TextUtils.isEmpty(location.getChildren().get(0).getId())) {
            return false;
        }
        return true;
    }

    protected String stateIdToAbbreviation(String stateId) {

        // Only these fixed ids map to abbreviations; any other id yields an empty string.
        switch (stateId) {
            case "3008838":
                return "ACT";
            case "3008839":
                return "NSW";
            case "3008840":
                return "NT";
            case "3008841":
                return "QLD";
            case "3008842":
                return "SA";
            case "3008843":
                return "TAS";
            case "3008844":
                return "VIC";
            case "3008845":
                return "WA";
        }

        return "";
    }

    @NonNull
    public List<Location> findNearestLocations(final double latitude, final double longitude, final Collection<Location> locations, final boolean hasCoordinates, final Integer locationLevel) {
        TrackingUtils.checkThread();
        List<Pair<Double, Location>> sortedLocations = new ArrayList<>();

        for (Location location : locations) {
            if (locationLevel != null) {
                // When a level is given, locations on other levels are skipped before any distance
                // is computed.
                if (location.getLocationLevel() != locationLevel.intValue()) {
                    continue;
                }
            }

            // A location at exactly (0, 0) is treated as having no coordinates and skipped unless
            // hasCoordinates is true; for example, (0, 151) is kept.
            if ((location.getLongitude() != 0 || location.getLatitude() != 0 || hasCoordinates)) {
                // The squared distance is used only for ordering, so no square root is needed.
                double distanceSquared = distanceSquared(location, latitude, longitude);
                sortedLocations.add(new Pair(distanceSquared, location));
            }
        }

        // Sorts ascending by squared distance; Collections.sort is stable, so equal distances keep
        // the order of the input collection.
        Collections.sort(sortedLocations, new Comparator<Pair<Double, Location>>() {
            @Override
            public int compare(Pair<Double, Location> item1, Pair<Double, Location> item2) {
                return item1.first.compareTo(item2.first);
            }
        });

        List<Location> result = new ArrayList<>(sortedLocations.size());

        // Drops the distances and keeps only the locations, in nearest-first order.
        for (int i = 0; i < sortedLocations.size(); ++i) {
            Pair<Double, Location> entry = sortedLocations.get(i);
            result.add(entry.second);
        }

        return result;
    }

    public void saveRecentLocations(List<String> ids) {
        // Uses the search distance currently held in StateUtils.
        storeRecentLocations(ids, stateUtils.getSearchDistance());
    }

    public void storeRecentLocations(List<String> ids, String searchDistance) {
        // Read before anything is stored, so the event below can carry both the old and the new
        // locations.
        List<String> previousIds = getRecentLocationIds();

        /*
        It is possible that we can be asked to save the current location.
        In which case, there is no need to assign a new current location.
         */
        if (!previousIds.equals(ids)) {
            stateUtils.setSearchLocationIds(ids);
            // Clears the cached first id so getFirstRecentLocationId reads the new list.
            firstId = null;
            stateUtils.addRecentLocation(ids, searchDistance);

            // Posted sticky, so subscribers that register later still receive the latest change.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LocationsChangedEvent(getItemsByIds(ids), getItemsByIds(previousIds)));
        }
    }

    public void requestGeolocation() {
        if (geolocation == null) {
            geolocation = GeoLocator.getInstance();
        }
        // Only foundListener is passed, so a found position leads to a nearest-location fetch.
        geolocation.checkSettingsBlocking(null, foundListener, false, false);
    }

    @Override
    protected void onBeforeSetRoot() {
        // Overrides are applied by location id to every matching location except the root; the
        // root's coordinates change only through the upgrade flag below.
        Map<String, LatLng> latLongOverrides = settings.getLocationCoordinates();
        for (Map.Entry<String, LatLng> entry : latLongOverrides.entrySet()) {
            Location location = findItem(entry.getKey());
            if (location != getRoot()) {
                location.overrideLatLongForLocation(entry.getValue().latitude, entry.getValue().longitude);
            }
        }

        // When the flag is set, the root takes the configured default coordinates.
        if (settings.hasUpgradeFlag()) {
            getRoot().overrideLatLongForLocation(settings.getDefaultLatitude(), settings.getDefaultLongitude());
        }
    }

    @Override
    public void clear() {
        // Clearing also drops the singleton, so the next getInstance call constructs a new
        // repository.
        super.clear();

        instance = null;
    }

    @Override
    public String getRootId() {
        // For a postcode root the parent's id is reported; for example, a postcode under a
        // location with id "x" yields "x", and a postcode with no parent or a null parent id
        // yields its own id.
        if (getRoot().getLocationSuggestionType() == LocationSuggestionType.POSTCODE) {
            if (getRoot().getParent() == null || getRoot().getParent().getId() == null) {
                return getRoot().getId();
            } else {
                return getRoot().getParent().getId();
            }
        }

        return getRoot().getId();
    }

    @Override
    protected String getLogTag() {
        return tag;
    }

    // Squared distance in degrees, with the longitude difference wrapped around the antimeridian.
    private Double distanceSquared(final Location fromLocation, final double latitude, final double longitude) {
        // Example: longitudes 179 and -179 differ by 358, and 360 - 358 = 2, so 2 is the longitude
        // term used.
        return Math.pow((fromLocation.getLatitude() - latitude), 2) + Math.pow(Math.min(Math.abs(fromLocation.getLongitude() - longitude), Math.abs(360 - Math.abs(fromLocation.getLongitude() - longitude))), 2);
    }

    /**
     * Base geolocation callback that only logs each outcome; subclasses add behaviour on top of
     * onLocation.
     */
    class GeolocationListener implements GeoLocator.LocationCallback {
        @Override
        public void onLocation(android.location.Location location) {
            if (location == null) {
                Logger.info(tag, "No location found, will request before user searches.");
            } else {
                Logger.info(tag, "Location found.");
            }
        }

        @Override
        public void onError() {
            Logger.error(tag, "geolocationError returned from Geolocation.");
        }

        @Override
        public void onDisabled() {
            Logger.info(tag, "geolocationDisabled returned from Geolocation.");
        }

        @Override
        public void onTimeout() {
            Logger.info(tag, "geolocationTooSlow returned from Geolocation.");
        }
    }
}
