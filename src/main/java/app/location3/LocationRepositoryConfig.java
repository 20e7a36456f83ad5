/*
 * Store settings for cached locations: items are (de)serialized through a Gson TypeToken for
 * Location, kept under the store name "location" and marked cacheable.
 */
package app.location3;

import com.ebay.app.common.location.models.Location;

import logging.Logger;
import store.ItemStore;

public class LocationRepositoryConfig extends ItemStore<Location> {
    private static final String logTag = Logger.getTag(LocationRepositoryConfig.class);

    @Override
    public com.google.gson.reflect.TypeToken<Location> getTypeToken() {
        return com.google.gson.reflect.TypeToken.get(Location.class);
    }

    @Override
    public String getStoreName() {
        return "location";
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
