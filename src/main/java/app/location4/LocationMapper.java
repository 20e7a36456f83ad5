/*
 * Builds a tree of Location nodes from raw location data. mapFromRaw picks or synthesizes a root,
 * then buildLocationTree walks the raw children depth-first, skips ids listed as excluded in the
 * AppConfig store, and adds each new node to its parent's child list. Below a parent at level 1,
 * raw nodes that carry a region are grouped under one shared region node per region name, kept in
 * a map that lives for a single mapFromRaw call.
 */
package app.location4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.location.models.raw.RawLocations;
import com.ebay.app.common.location.models.raw.RawRegion;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.ResourceRetriever;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.api.proxy.Mapper;

import app.config4.AppConfig;

/**
 * Provides a mapper from RawLocations to a Location tree.
 */

public class LocationMapper implements Mapper<Location, RawLocations> {

    private final AppConfig excludedLocationStore;
    private final ResourceRetriever preferences;

    /**
     * Uses the shared singletons; the two-argument constructor lets callers pass their own store
     * and resource source.
     */
    public LocationMapper() {
        this(AppConfig.getInstance(),
                AppInstance2.getInstance());
    }

    public LocationMapper(AppConfig excludedLocationStore, ResourceRetriever preferences) {
        this.excludedLocationStore = excludedLocationStore;
        this.preferences = preferences;
    }

    @Override
    public Location mapFromRaw(RawLocations items) {
        // Missing input yields null, not an empty tree.
        if (items == null || items.topLocations == null) {
            return null;
        } else {
            RawCapiLocation root;

            // One top location becomes the root itself; otherwise a synthetic root with id "0"
            // adopts every top location, so three top locations give a root with three children,
            // minus any excluded ones.
            if (items.topLocations.size() == 1) {
                root = items.topLocations.get(0);
            } else {
                root = new RawCapiLocation("0");
                root.mName = String.format(preferences.getString(R.string.AllLocation),
                        preferences.getString(R.string.CountryName));
                root.mIdName = root.mName;
                root.mChildLocations = items.topLocations; // Adding top locations as the children of the root node
            }

            // A fresh map per call keeps region nodes from one mapping out of the next.
            return buildLocationTree(root, null, new HashMap<>());
        }
    }

    private Location buildLocationTree(RawCapiLocation root, Location parent, Map<String, Location> storedRegions) {
        // Retrieve the default location which was created for the region of current level
        if (root.getRegionOrNull() != null && parent != null && parent.getLocationLevel() == 1) {
            // The node is attached under its region's node instead of directly under the level-1
            // parent.
            parent = addRegionLocation(root, parent, storedRegions);
        }

        // Unparsable coordinates become 0.
        Location newLocation = new Location(parent,
                root.mId,
                root.mName,
                root.mIdName,
                parseCoordinate(root.mLatitude),
                parseCoordinate(root.mLongitude),
                0);

        newLocation.setBreadCrumbs(splitBreadCrumbs(root.breadCrumbs));

        // Only the root has no parent; it is returned rather than attached.
        if (parent != null) {
            parent.getChildren().add(newLocation);
        }

        if (root.mChildLocations != null) {
            for (RawCapiLocation rawCapiLocation : root.mChildLocations) {
                // An excluded child is skipped with its whole subtree; the root itself is never
                // checked.
                if (isExcluded(rawCapiLocation)) {
                    continue;
                }
                buildLocationTree(rawCapiLocation, newLocation, storedRegions);
            }
        }

        return newLocation;
    }

    private Location addRegionLocation(@NonNull RawCapiLocation root, Location parent, Map<String, Location> storedRegions) {
        RawRegion region = root.getRegionOrNull();
        // The first raw node for a region name creates that region's node, with the raw parent id
        // when present, otherwise the URL-encoded name, so "North West" becomes "North+West".
        if (!storedRegions.containsKey(region.name)) {
            String regionParentId;
            if (!TextUtils.isEmpty(root.mParentId)) {
                regionParentId = root.mParentId;
            } else {
                try {
                    regionParentId = URLEncoder.encode(region.name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    regionParentId = region.name;
                }
            }

            Location defaultLocation = new Location(parent, regionParentId, region.name, region.name, 0, 0, 0);
            storedRegions.put(region.name, defaultLocation);
            // Added to the parent once; later nodes of the same region reuse the stored node.
            parent.getChildren().add(defaultLocation);
        }

        return storedRegions.get(region.name);
    }

    private List<String> splitBreadCrumbs(String breadCrumbs) {
        LinkedList<String> breadCrumbsList = new LinkedList<>();
        if (breadCrumbs != null && !breadCrumbs.isEmpty()) {
            // Trims, then splits on ';', so " A;B; " gives ["A","B"]; spaces after a separator are
            // kept, so "A; B" gives ["A"," B"].
            breadCrumbsList.addAll(Arrays.asList(breadCrumbs.trim().split(";")));
        }
        return breadCrumbsList;
    }

    private boolean isExcluded(RawCapiLocation location) {
        return excludedLocationStore.getExcludedLocationIds().contains(location.mId);
    }

    private double parseCoordinate(String positionString) {
        try {
            // A null or non-numeric string throws, and the catch turns it into 0.
            return Double.parseDouble(positionString);
        } catch (Exception e) {
            // Ignored.
        }

        return 0;
    }
}
