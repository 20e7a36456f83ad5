/*
 * Models a place as a node in a parent/child tree built on HierarchicalItem, adding coordinates, a
 * post code, breadcrumb labels, a suggestion type and a separate parent id string. Instances come
 * either from the constructors, which link a node upward to its parent, or from Gson through the
 * nested JsonAdapter, which starts from an empty item and fills the extra fields by key.
 * getLocationLevel and getLocationIdRolledUpToDepth climb the parent links, and the nested
 * comparator sorts by name and then by ancestor names. equals and hashCode cover the fields and
 * the child list but not the parent link.
 */
package com.ebay.app.common.location.models;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

@JsonAdapter(Location.JsonAdapter.class)
public class Location extends HierarchicalItem<Location> {
    // What kind of place this location is; defaults to LOCATION.
    private LocationSuggestionType locationSuggestionType = LocationSuggestionType.LOCATION;

    /**
     * Starts empty rather than null; the JSON adapter replaces it with whatever readList returns,
     * and equals and hashCode call methods on it without a null check.
     */
    @NonNull
    private List<String> breadCrumbs = new LinkedList<>();

    private double mLatitude;
    private double mLongitude;
    /**
     * Zero when the six-argument constructor is used or when the JSON has no postCode key.
     */
    private int mPostCode;

    /**
     * Held separately from the parent link: set only by setParentId or the parentId JSON key, and
     * never derived from mParentItem.
     */
    private String parentId;

    /**
     * Used only by the JSON adapter, which fills the fields after construction.
     */
    private Location() {
        super();
    }

    /**
     * Links upward only: mParentItem is set, but nothing here adds this location to the parent's
     * child list.
     */
    public Location(Location parent,
                    String id,
                    String name,
                    String idName,
                    double lat,
                    double longi,
                    int postCode) {
        mId = id;
        mName = name;
        mIdName = idName;
        mParentItem = parent;
        mLatitude = lat;
        mLongitude = longi;
        mPostCode = postCode;
    }

    public Location(Location parent,
                    String id,
                    String name,
                    String idName,
                    double lat,
                    double longi) {
        // Delegates with a post code of 0.
        this(parent, id, name, idName, lat, longi, 0);
    }

    /**
     * Returns location's level within the Location hierarchy, which is its tree depth plus one.
     *
     * @return the location level
     */
    public int getLocationLevel() {
        return getTreeDepth() + 1;
    }

    public void setLocationSuggestionType(final LocationSuggestionType locationSuggestionType) {
        this.locationSuggestionType = locationSuggestionType;
    }

    public LocationSuggestionType getLocationSuggestionType() {
        return locationSuggestionType;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public int getPostCode() {
        return mPostCode;
    }

    public List<String> getBreadCrumbs() {
        return breadCrumbs;
    }

    public void setBreadCrumbs(final List<String> breadCrumbs) {
        this.breadCrumbs = breadCrumbs;
    }

    /**
     * Because equals and hashCode use latitude and longitude, changing them on a location already
     * held in a hash-based set or map leaves it filed under its old hash.
     */
    public void overrideLatLongForLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }

    /**
     * Climbs parent links until the level is at most depth and returns that ancestor's id, while
     * -1 skips rolling up. For example, if a location sits at level 3 and each parent is one level
     * higher, depth 1 climbs twice and returns the top ancestor's id, while depth 3 or more
     * returns this location's own id.
     */
    public String getLocationIdRolledUpToDepth(final int depth) {
        if (depth == -1) {
            // In this case, we want no rolled up Location.
            return getId();
        }

        Location rolledUpLocation = this;
        while (rolledUpLocation.getLocationLevel() > depth) {
            rolledUpLocation = rolledUpLocation.getParent();
        }
        return rolledUpLocation.getId();
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        return "Location{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mIdName='" + mIdName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", postCode=" + mPostCode +
                ", locationSuggestionType=" + locationSuggestionType +
                "mChildLocation Size =" + mChildItems.size() +
                ", parentId=" + parentId +
                '}';
    }

    /**
     * Compares Locations by name, ignoring case, then by their ancestors.
     * Null names and missing parents sort last.
     */
    public static class AlphabeticalComparator implements Comparator<Location> {
        @Override
        public int compare(Location o1, Location o2) {
            if (o1.getName() == null) {
                return o2.getName() == null ? 0 : 1;
            } else if (o2.getName() == null) {
                return -1;
            }

            // Worked example: "Springfield" under "Ohio" and "springfield" under "Illinois" tie
            // here, so their parents decide and the Illinois one sorts first.
            int result = o1.getName().compareToIgnoreCase(o2.getName());
            if (result != 0) {
                // The names weren't equal.
                return result;
            } else {
                // Repeat the hierarchical comparison for the ancestors.
                // But if one has no parent, we end up returning 1 or -1
                if (o1.getParent() == null) {
                    // When names tie, a location without a parent sorts after one that has a
                    // parent.
                    return o2.getParent() == null ? 0 : 1;
                } else if (o2.getParent() == null) {
                    return -1;
                }
                // Recursion stops at the first differing ancestor name or missing parent; two
                // chains with equal names all the way to their roots compare as 0.
                return compare(o1.getParent(), o2.getParent());
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Location location = (Location) o;

        if (location.mPostCode != mPostCode) return false;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, matching the
        // doubleToLongBits hashing below.
        if (Double.compare(location.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(location.mLongitude, mLongitude) != 0) return false;
        if (mId != null ? !mId.equals(location.mId) : location.mId != null) return false;
        if (mName != null ? !mName.equals(location.mName) : location.mName != null) return false;
        if (mIdName != null ? !mIdName.equals(location.mIdName) : location.mIdName != null)
            return false;
        if (!breadCrumbs.equals(location.breadCrumbs)) return false;
        if (parentId != null ? !parentId.equals(location.parentId) : location.parentId != null)
            return false;
        if (location.locationSuggestionType != locationSuggestionType) return false;
        // Child lists are compared element by element, which recurses through each child's own
        // equals down the whole subtree; the parent link is not compared.
        return mChildItems.equals(location.mChildItems);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals except mPostCode, and leaving a field out still
        // keeps equal locations hashing equal. Each double is folded to an int by XOR of the high
        // and low halves of its bit pattern.
        int result;
        long temp;
        result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mIdName != null ? mIdName.hashCode() : 0);
        temp = Double.doubleToLongBits(mLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (breadCrumbs.hashCode());
        result = 31 * result + (mChildItems.hashCode());
        result = 31 * result + (locationSuggestionType.hashCode());
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        return result;
    }

    /**
     * Serializes the Location-specific fields on top of the base adapter; reading and writing use
     * the same key constants, so written JSON reads back into the same fields.
     */
    static class JsonAdapter extends HierarchicalItem.JsonAdapter<Location> {

        private static final String LATITUDE = "lat";
        private static final String LONGITUDE = "long";
        private static final String POSTCODE = "postCode";
        private static final String BREADCRUMBS = "breadcrumbs";
        private static final String TYPE = "type";
        private static final String PARENT_ID = "parentId";

        @Override
        protected Location getEmptyItem() {
            // Gives the base adapter a blank instance through the private constructor, so every
            // field starts at its default until a key sets it.
            return new Location();
        }

        @Override
        protected void readAdditional(Location item,
                                      String name,
                                      JsonReader reader) throws IOException {
            // Each key matched here overwrites one field; a key the JSON lacks leaves that field's
            // default, such as LOCATION for the type or 0 for the post code.
            switch (name) {
                case LATITUDE:
                    item.mLatitude = readDouble(reader);
                    break;
                case LONGITUDE:
                    item.mLongitude = readDouble(reader);
                    break;
                case POSTCODE:
                    item.mPostCode = readInt(reader);
                    break;
                case PARENT_ID:
                    item.parentId = readString(reader);
                    break;
                case BREADCRUMBS:
                    item.breadCrumbs = readList(reader);
                    break;
                case TYPE:
                    item.locationSuggestionType = toLocationSuggestion(readInt(reader));
                    break;
            }
        }

        @Override
        protected void writeAdditional(JsonWriter out, Location item) throws IOException {
            writeDoubleValue(LATITUDE, item.mLatitude, out);
            writeDoubleValue(LONGITUDE, item.mLongitude, out);
            writeIntValue(POSTCODE, item.mPostCode, out);
            writeArrayValue(BREADCRUMBS, item.breadCrumbs, out);
            // The type is stored as its enum ordinal, so reordering the LocationSuggestionType
            // constants would change what already-written numbers decode to.
            writeIntValue(TYPE, item.locationSuggestionType.ordinal(), out);
            writeStringValue(PARENT_ID, item.parentId, out);
        }

        /**
         * Maps a stored ordinal back to its type: OUTCODE and POSTCODE are matched explicitly, and
         * any other number, including out-of-range ones, becomes LOCATION.
         */
        private static LocationSuggestionType toLocationSuggestion(final int type) {
            if (type == LocationSuggestionType.OUTCODE.ordinal()) {
                return LocationSuggestionType.OUTCODE;
            } else if (type == LocationSuggestionType.POSTCODE.ordinal()) {
                return LocationSuggestionType.POSTCODE;
            } else {
                return LocationSuggestionType.LOCATION;
            }
        }
    }
}
