/*
 * Holds the search filters (query, locations, distance, ad type, price type and bounds, required
 * images and nationwide shipping) as an immutable value that Android can pass between components
 * as a Parcelable. Instances are made through the nested Builder, which starts from a root
 * location id and root id list or from an existing instance. Its price setters keep the price type
 * and the price bounds in step, and build copies each list into the new object. toRequestMap turns
 * the fields into request key/value pairs and leaves out defaults such as "ALL" and -1. equals and
 * hashCode cover every field, so an instance can be compared with the parameters of a current
 * search.
 */
package com.ebay.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config4.AppConfig;

public final class SearchHistogramParameters implements Parcelable {
    /**
     * Location ids chosen by the user; when this is empty, requests fall back to the root location
     * id or the root id list.
     */
    private final List<String> mLocationIds;
    private final List<String> mLocationNames;
    private final boolean mNationwideShipping;
    private final String mLocationRootNodeId;
    private final List<String> mLocationRootNodeIdList;
    private final String mQuery;
    private final String mMaxDistance;
    private final String mAdType;
    private final String mPriceType;
    /**
     * -1 means no bound; toRequestMap only sends values of 0 or more.
     */
    private final int mMinPrice;
    private final int mMaxPrice;
    private final boolean mRequireImages;

    /**
     * Each builder list is copied with new ArrayList, so the lists must be non-null, and later
     * changes to them do not reach this instance.
     */
    public SearchHistogramParameters(Builder builder) {
        mLocationRootNodeId = builder.mLocationRootNodeId;
        mLocationRootNodeIdList = new ArrayList<>(builder.mLocationRootNodeIdList);
        mQuery = builder.mQuery;
        mLocationIds = new ArrayList<>(builder.mLocationIds);
        mLocationNames = new ArrayList<>(builder.mLocationNames);
        mMaxDistance = builder.mMaxDistance;
        mPriceType = builder.mPriceType;
        mMinPrice = builder.mMinPrice;
        mMaxPrice = builder.mMaxPrice;
        mAdType = builder.mAdType;
        mRequireImages = builder.mRequireImages;
        mNationwideShipping = builder.mNationwideShipping;
    }

    private SearchHistogramParameters() {
        this(new Builder("0", new ArrayList<>()));
    }

    /**
     * Ids ["12","34"] give "12,34"; with no ids the root id alone is returned.
     */
    private String getLocationIdListOrRootLocation() {
        if(mLocationIds != null && !mLocationIds.isEmpty()) return TextUtils.join(",", mLocationIds);
        return mLocationRootNodeId;
    }
    private List<String> getLocationRootNodeIdList() {
        return new ArrayList<>(mLocationRootNodeIdList);
    }

    private boolean isLocationAvailable() {
        return mLocationIds != null && !mLocationIds.isEmpty();
    }

    /**
     * Null-aware inequality: two nulls count as equal, while null against "a" counts as unequal.
     */
    private <T> boolean isNotEqual(T x, T y) {
        return (x != null)? !x.equals(y) : (y != null);
    }

    /**
     * True when no ids are chosen or the only id is the root id, as with ids ["5"] and root "5".
     */
    private boolean isRootLocationOrEmpty() {
        return mLocationIds == null ||
                mLocationIds.isEmpty() ||
                (mLocationIds.size() == 1 && mLocationIds.get(0).equals(mLocationRootNodeId));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchHistogramParameters that = (SearchHistogramParameters) o;
        if (mMinPrice != that.mMinPrice) return false;
        if (mMaxPrice != that.mMaxPrice) return false;
        if (mRequireImages != that.mRequireImages) return false;
        if (isNotEqual(mQuery, that.mQuery)) return false;
        if (isNotEqual(mLocationIds, that.mLocationIds)) return false;
        if (isNotEqual(mLocationNames, that.mLocationNames)) return false;
        if (isNotEqual(mMaxDistance, that.mMaxDistance)) return false;
        if (isNotEqual(mPriceType, that.mPriceType)) return false;
        if (isNotEqual(mAdType, that.mAdType)) return false;
        if (isNotEqual(mLocationRootNodeId, that.mLocationRootNodeId)) return false;
        if (isNotEqual(mLocationRootNodeIdList, that.mLocationRootNodeIdList)) return false;
        return mNationwideShipping == that.mNationwideShipping;
    }

    public String getAdType() {
        return mAdType;
    }

    String getFormattedLocationIds(boolean isShoppingFlow) {
        return TextUtils.join(",", getLocationIds(isShoppingFlow));
    }

    String getFormattedLocationNames() {
        // Names are joined with a comma and a space, unlike ids, which use a bare comma.
        return TextUtils.join(", ", mLocationNames != null ? getLocationNames() : new ArrayList<>());
    }

    /**
     * Chosen ids win; with none, the shopping flow gets an empty list and other flows get the root
     * id list. Each result is a new list, so changes the caller makes do not touch this instance.
     */
    public List<String> getLocationIds(boolean isShoppingFlow) {
        if (isLocationAvailable()) {
            return getLocationIds();
        }
        if (isShoppingFlow) {
            return new ArrayList<>();
        }
        return getLocationRootNodeIdList();
    }

    List<String> getLocationIds() {
        return new ArrayList<>(mLocationIds);
    }

    List<String> getLocationNames() {
        return new ArrayList<>(mLocationNames);
    }

    public String getMaxDistance() {
        return mMaxDistance;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public String getQuery() {
        return mQuery;
    }

    @Override
    public int hashCode() {
        int result = (mQuery != null ? mQuery.hashCode() : 0);
        result = 31 * result + (mLocationIds != null ? mLocationIds.hashCode() : 0);
        result = 31 * result + (mLocationNames != null ? mLocationNames.hashCode() : 0);
        result = 31 * result + (mLocationRootNodeId != null ? mLocationRootNodeId.hashCode() : 0);
        result = 31 * result + (mLocationRootNodeIdList != null ? mLocationRootNodeIdList.hashCode() : 0);
        result = 31 * result + (mMaxDistance != null ? mMaxDistance.hashCode() : 0);
        result = 31 * result + (mPriceType != null ? mPriceType.hashCode() : 0);
        result = 31 * result + mMinPrice;
        result = 31 * result + mMaxPrice;
        result = 31 * result + (mAdType != null ? mAdType.hashCode() : 0);
        result = 31 * result + (mRequireImages ? 1 : 0);
        result = 31 * result + (mNationwideShipping?1:0);
        return result;
    }

    public boolean includeNationwideShipping() {
        return mNationwideShipping;
    }

    public boolean isRequireImages() {
        return mRequireImages;
    }

    /**
     * Delegates to equals, so if getSearchHistogramParameters returns null the result is false.
     */
    public boolean matchesSearchParameters(SearchParameters parameters) {
        return equals(parameters.getSearchHistogramParameters());
    }

    /**
     * Starts from an empty map and adds only the fields that differ from their defaults, except
     * locationId and pictureRequired ("true" or "false"), which are always present.
     */
    public Map<String, String> toRequestMap() {
        Map<String, String> requestMap = new HashMap<>();

        // The query key depends on an AppConfig flag: "keyword" when it is on, "q" otherwise.
        String queryKey = AppConfig.getInstance().isSearchOnPapiEnabled() ? "keyword" : "q";

        if (mQuery != null) {
            requestMap.put(queryKey, mQuery);
        }

        requestMap.put("locationId", getLocationIdListOrRootLocation());

        // Distance only applies to a single location that is not the root location
        if (!"0".equals(mMaxDistance) && !TextUtils.isEmpty(mMaxDistance)
                && mLocationIds != null && mLocationIds.size() == 1
                && !mLocationIds.get(0).equals(mLocationRootNodeId)) {
            // With distance "10", ids ["12"] and root "1", the entry is sent; with ids ["1"], or
            // with two ids, it is left out.
            requestMap.put("distance", mMaxDistance);
        }

        if(mAdType != null && !"ALL".equals(mAdType)) {
            requestMap.put("adType", mAdType);
        }

        // PRICE_RANGE is dropped here because the range itself goes out as minPrice and maxPrice.
        String priceType = "ALL".equals(mPriceType) || "PRICE_RANGE".equals(mPriceType) ? null : mPriceType;
        if (priceType != null) {
            requestMap.put("priceType", priceType);
        }

        // A bound of 0 is still sent; only the -1 default is skipped.
        if (mMinPrice > -1) {
            requestMap.put("minPrice", Integer.toString(mMinPrice));
        }

        if (mMaxPrice > -1) {
            requestMap.put("maxPrice", Integer.toString(mMaxPrice));
        }

        requestMap.put("pictureRequired", String.valueOf(mRequireImages));

        if (mNationwideShipping == true) {
            requestMap.put("nationwideShipping", "true");
        }

        return requestMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLocationRootNodeId);
        dest.writeStringList(this.mLocationRootNodeIdList);
        dest.writeString(this.mQuery);
        dest.writeStringList(this.mLocationIds);
        dest.writeStringList(this.mLocationNames);
        dest.writeString(this.mMaxDistance);
        dest.writeString(this.mPriceType);
        dest.writeInt(this.mMinPrice);
        dest.writeInt(this.mMaxPrice);
        dest.writeString(this.mAdType);
        dest.writeByte(this.mRequireImages ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mNationwideShipping ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; any nonzero byte reads as
     * true.
     */
    protected SearchHistogramParameters(Parcel in) {
        this.mLocationRootNodeId = in.readString();
        this.mLocationRootNodeIdList = in.createStringArrayList();
        this.mQuery = in.readString();
        this.mLocationIds = in.createStringArrayList();
        this.mLocationNames = in.createStringArrayList();
        this.mMaxDistance = in.readString();
        this.mPriceType = in.readString();
        this.mMinPrice = in.readInt();
        this.mMaxPrice = in.readInt();
        this.mAdType = in.readString();
        this.mRequireImages = in.readByte() != 0;
        this.mNationwideShipping = in.readByte() != 0;
    }

    /**
     * Android uses this factory to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SearchHistogramParameters> CREATOR = new Creator<SearchHistogramParameters>() {
        @Override
        public SearchHistogramParameters createFromParcel(Parcel source) {
            return new SearchHistogramParameters(source);
        }

        @Override
        public SearchHistogramParameters[] newArray(int size) {
            return new SearchHistogramParameters[size];
        }
    };

    /**
     * Collects values in mutable fields before build; the root location id and root id list are
     * fixed at construction.
     */
    public static class Builder {
        @NonNull
        private final String mLocationRootNodeId;
        @NonNull
        private final List<String> mLocationRootNodeIdList;
        private String mQuery = "";
        private List<String> mLocationIds = new ArrayList<>();
        private List<String> mLocationNames = new ArrayList<>();
        /**
         * The default distance is read from AppConfig when the builder is created.
         */
        private String mMaxDistance = AppConfig.getInstance().getOtherParam();
        private String mPriceType = "ALL";
        private int mMinPrice = -1;
        private int mMaxPrice = -1;
        private String mAdType = "ALL";
        private boolean mRequireImages = false;
        private boolean mNationwideShipping = false;

        public Builder(@NonNull String rootLocation, @NonNull List<String> rootLocationList) {
            mLocationRootNodeId = rootLocation;
            mLocationRootNodeIdList = rootLocationList;
        }

        /**
         * Starts from an existing instance's values; its lists are shared by reference until build
         * copies them.
         */
        public Builder(@NonNull SearchHistogramParameters params) {
            mLocationRootNodeId = params.mLocationRootNodeId;
            mLocationRootNodeIdList = params.mLocationRootNodeIdList;
            mQuery = params.mQuery;
            mLocationIds = params.mLocationIds;
            mLocationNames = params.mLocationNames;
            mMaxDistance = params.mMaxDistance;
            mPriceType = params.mPriceType;
            mMinPrice = params.mMinPrice;
            mMaxPrice = params.mMaxPrice;
            mAdType = params.mAdType;
            mRequireImages = params.mRequireImages;
            mNationwideShipping = params.mNationwideShipping;
        }

        public SearchHistogramParameters build() {
            return new SearchHistogramParameters(this);
        }

        public Builder setAdType(String adType) {
            Builder.this.mAdType = adType;
            return Builder.this;
        }

        public Builder setLocationIds(@NonNull List<String> locationIds) {
            Builder.this.mLocationIds = locationIds;
            return Builder.this;
        }

        public Builder setLocationNames(@NonNull List<String> locationNames) {
            Builder.this.mLocationNames = locationNames;
            return Builder.this;
        }

        public Builder setMaxDistance(String maxDistance) {
            Builder.this.mMaxDistance = maxDistance;
            return Builder.this;
        }

        /**
         * Any value of 0 or more switches the price type to PRICE_RANGE, while -1 leaves the type
         * unchanged.
         */
        public Builder setMaxPrice(int maxPrice) {
            Builder.this.mMaxPrice = maxPrice;
            if (Builder.this.mMaxPrice > -1) {
                Builder.this.mPriceType= "PRICE_RANGE";
            }
            return Builder.this;
        }

        public Builder setMinPrice(int minPrice) {
            Builder.this.mMinPrice = minPrice;
            if (Builder.this.mMinPrice > -1) {
                Builder.this.mPriceType = "PRICE_RANGE";
            }
            return Builder.this;
        }

        public Builder setNationwideShipping(boolean nationwideShipping) {
            Builder.this.mNationwideShipping = nationwideShipping;
            return Builder.this;
        }

        /**
         * "ALL" resets both bounds to -1, so call order matters: setMinPrice(5) then
         * setPriceType("ALL") ends with no bound, while the reverse order ends with min 5 and type
         * PRICE_RANGE.
         */
        public Builder setPriceType(String priceType) {
            Builder.this.mPriceType = priceType;
            if ("ALL".equals(priceType)) {
                Builder.this.mMinPrice = -1;
                Builder.this.mMaxPrice = -1;
            }
            return Builder.this;
        }

        public Builder setQuery(String query) {
            Builder.this.mQuery = query;
            return Builder.this;
        }

        public Builder setRequireImages(boolean requireImages) {
            Builder.this.mRequireImages = requireImages;
            return Builder.this;
        }
    }
}
