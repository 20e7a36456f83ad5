/*
 * Converts a raw API location tree into Location objects. It recurses from the root so that each
 * child is built with its already-mapped parent. A child that is configured as excluded, or that
 * lacks an id or a localized name, is dropped along with its whole subtree. Missing coordinates
 * become 0.
 */
package app.location3;

import android.text.TextUtils;

import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.papiDataModels.PapiLocation;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;
import app.config4.AppConfig;

public class LocationMapper implements Mapper<Location, PapiLocation> {
    private final AppConfig settings;

    public LocationMapper() {
        this(AppConfig.getInstance());
    }

    LocationMapper(AppConfig settings) {
        this.settings = settings;
    }

    @Override
    public Location mapFromRaw(PapiLocation raw) {
        // A null raw tree maps to null rather than to an empty root.
        if (raw == null) {
            return null;
        }

        return mapLocation(raw, null);
    }

    private Location mapLocation(PapiLocation raw, Location parent) {
        Location location = new Location(
                parent,
                raw.id,
                raw.localizedName,
                getExternalIdOrName(raw),
                raw.latitude == null ? 0 : raw.latitude,
                raw.longitude == null ? 0 : raw.longitude,
                raw.postCode
        );

        // The list is set even when the raw node has no children, so every mapped location ends up
        // with an empty child list rather than an unset one.
        List<Location> children = new ArrayList<>();

        if (raw.children != null) {
            for (PapiLocation child : raw.children) {
                if (isExcluded(child)) {
                    continue;
                }

                // The location built above becomes the parent, so the parent links follow the raw
                // nesting.
                children.add(mapLocation(child, location));
            }
        }

        location.setChildItems(children);

        return location;
    }

    private String getExternalIdOrName(PapiLocation raw) {
        // An externalId of null or "" falls back to the localized name, so this value is never
        // empty for a child that passed isExcluded.
        if (!TextUtils.isEmpty(raw.externalId)) {
            return raw.externalId;
        }

        return raw.localizedName;
    }

    private boolean isExcluded(PapiLocation child) {
        return settings.getExcludedLocationIds().contains(child.id) || TextUtils.isEmpty(child.id) || TextUtils.isEmpty(child.localizedName);
    }
}
