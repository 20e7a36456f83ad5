/*
 * Holds one search's filter state: query, location ids, distance, price, ad type and the image and
 * shipping flags. It turns that state into request query parameters and an analytics map.
 * Instances are immutable. Changes go through the nested Builder, whose chainable setters keep the
 * price type and price bounds consistent and whose build passes itself to the secondary
 * constructor. It is also Parcelable, so writeToParcel and the Parcel constructor must handle the
 * fields in the same order. Both output maps apply the same distance and price rules through
 * locationIdParam and isRootLocationOnly.
 */
package com.drarotor.au.app.refinesearches.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A model to hold the search parameters.
 */
class SearchHistogramParameters(
    /**
     * The root location id.
     */
    val locationRootNodeId: String,
    /**
     * The location root node ids, used when no location ids are selected.
     */
    val locationRootNodeIds: List<String>,
    /**
     * The current search query
     */
    val query: String,
    /**
     * The current location ids in the current facet selection.
     */
    val locationIds: List<String>,
    val locationNames: List<String>,
    /**
     * The max distance filter set in the current facet selection.
     */
    val maxDistance: String,
    /**
     * The price type set in the current facet selection, defaulted to "ALL" if not set.
     */
    val priceType: String,
    val minPrice: Int,
    val maxPrice: Int,
    /**
     * The adType set in the current facet selection, defaulted to "ALL" if not set.
     */
    val adType: String,
    /**
     * Find only ads containing pictures
     */
    val requireImages: Boolean,
    /**
     * Include ads offering nationwide shipping
     */
    val includeNationwideShipping: Boolean
) : Parcelable {

    /**
     * Copies every builder field exactly as it stands with no checks, so the only link between
     * price type and price bounds is what the builder setters did.
     */
    constructor(builder: Builder) : this(
        locationRootNodeId = builder.locationRootNodeId,
        locationRootNodeIds = builder.locationRootNodeIds,
        query = builder.query,
        locationIds = builder.locationIds,
        locationNames = builder.locationNames,
        maxDistance = builder.maxDistance,
        priceType = builder.priceType,
        minPrice = builder.minPrice,
        maxPrice = builder.maxPrice,
        adType = builder.adType,
        requireImages = builder.requireImages,
        includeNationwideShipping = builder.includeNationwideShipping
    )

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order in one place
     * and not the other shifts every later value. Null strings become "" and null lists become
     * empty lists. Each boolean comes back from one byte, where any nonzero value is true.
     */
    constructor(parcel: Parcel) : this(
        locationRootNodeId = parcel.readString() ?: "",
        locationRootNodeIds = parcel.createStringArrayList()?.toList() ?: emptyList(),
        query = parcel.readString() ?: "",
        locationIds = parcel.createStringArrayList()?.toList() ?: emptyList(),
        locationNames = parcel.createStringArrayList()?.toList() ?: emptyList(),
        maxDistance = parcel.readString() ?: "",
        priceType = parcel.readString() ?: "",
        minPrice = parcel.readInt(),
        maxPrice = parcel.readInt(),
        adType = parcel.readString() ?: "",
        requireImages = parcel.readByte() != 0.toByte(),
        includeNationwideShipping = parcel.readByte() != 0.toByte()
    )

    /**
     * Returns the location ids in a comma separated string.
     */
    fun joinLocationIds(hasLatLng: Boolean) : String = locationIdsFor(hasLatLng).joinToString(PARAM_DELIMITER)

    /**
     * Create a copy of the location ids.
     */
    fun copyLocationIds(): List<String> {
        // Returns a new ArrayList, so a caller can add or remove ids without changing this
        // object's list; the strings themselves are shared.
        return ArrayList(locationIds)
    }

    /**
     * Chooses the ids a location filter should use. With locationIds ["a"] it returns ["a"]
     * whatever hasLatLng is. With no ids and hasLatLng true it returns an empty list, so
     * joinLocationIds gives "". With no ids and hasLatLng false it returns a copy of
     * locationRootNodeIds, e.g. "1,2" once joined.
     */
    fun locationIdsFor(hasLatLng: Boolean) : List<String> {
        if (hasLocationIds()) {
            return copyLocationIds()
        } else if (hasLatLng) {
            return ArrayList()
        }
        return copyLocationRootNodeIds()
    }

    /**
     * Create a copy of the location root node ids.
     */
    fun copyLocationRootNodeIds(): List<String> {
        return ArrayList(locationRootNodeIds)
    }

    private fun hasLocationIds() : Boolean = locationIds.isNotEmpty()

    /**
     * The selected location ids joined, or the root location id if none are selected.
     */
    private fun locationIdParam() : String {
        // Unlike locationIdsFor, this falls back to the single locationRootNodeId and ignores
        // coordinates: ["7","9"] gives "7,9", while [] gives locationRootNodeId.
        if (locationIds.isNotEmpty()) {
            return locationIds.joinToString(PARAM_DELIMITER)
        }
        return locationRootNodeId
    }

    /**
     * True when nothing is selected or the only selection is the root id itself; both output maps
     * then leave out the distance.
     */
    private fun isRootLocationOnly() : Boolean =
        locationIds.isEmpty() || (locationIds.size == 1 && locationIds[0] == locationRootNodeId)

    /**
     * keyword and locationId are always present; every other key appears only when it differs from
     * its builder default. requireImages and includeNationwideShipping are never added here,
     * unlike in toAnalyticsMap. The result is a read-only copy made by toMap.
     */
    fun toQueryParams(): Map<String, String> {
        val queryParams: MutableMap<String, String> = HashMap()
        queryParams["keyword"] = query
        queryParams["locationId"] = locationIdParam()
        // Example with root "1": maxDistance "10" and locationIds ["5"] adds distance=10.
        // locationIds ["1"] or [] drops it, as does a maxDistance of "0" or "".
        if (maxDistance != "0" && maxDistance.isNotEmpty() && !isRootLocationOnly()) {
            queryParams["distance"] = maxDistance
        }
        if (AD_TYPE_ALL != adType) {
            queryParams["adType"] = adType
        }
        // Only a type other than ALL or PRICE_RANGE is sent; a range is expressed solely by the
        // minPrice and maxPrice keys below.
        if (PRICE_TYPE_ALL != priceType && PRICE_TYPE_PRICE_RANGE != priceType) {
            queryParams["priceType"] = priceType
        }
        // -1 is the builder's unset default. Any value from 0 up counts as set, so a minPrice of 0
        // is sent as "0".
        if (minPrice > -1) {
            queryParams["minPrice"] = minPrice.toString()
        }
        if (maxPrice > -1) {
            queryParams["maxPrice"] = maxPrice.toString()
        }
        return queryParams.toMap()
    }

    /**
     * A nicer capable [SearchHistogramParameters] builder, where the client is able to override
     * specific search parameter properties.
     */
    class Builder(
        val locationRootNodeId: String,
        val locationRootNodeIds: List<String>,
        /**
         * The current search query
         */
        query: String = "",
        /**
         * The current location in the current facet selection.
         */
        locationIds: List<String> = ArrayList(),
        locationNames: List<String> = ArrayList(),
        /**
         * The max distance filter set in the current facet selection.
         */
        maxDistance: String = "0",
        /**
         * The price type set in the current facet selection, defaulted to "ALL" if not set.
         */
        priceType: String = "ALL",
        /**
         * The minimum price filter provided for the current search.
         */
        minPrice: Int = -1,
        /**
         * The maximum price filter provided for the current search.
         */
        maxPrice: Int = -1,
        /**
         * The adType set in the current facet selection, defaulted to "ALL" if not set.
         */
        adType: String = "ALL",
        /**
         * Find only ads containing pictures
         */
        requireImages: Boolean = false,
        /**
         * Include ads offering nationwide shipping
         */
        includeNationwideShipping: Boolean = false
    ) {
        /**
         * Each field can be read publicly but changed only through the setters below, which return
         * this for chaining. locationRootNodeId and locationRootNodeIds are fixed once the builder
         * is constructed.
         */
        var query: String = query
            private set
        var locationIds: List<String> = locationIds
            private set
        var locationNames: List<String> = locationNames
            private set
        var maxDistance: String = maxDistance
            private set
        var priceType: String = priceType
            private set
        var minPrice: Int = minPrice
            private set
        var maxPrice: Int = maxPrice
            private set
        var adType: String = adType
            private set
        var requireImages: Boolean = requireImages
            private set
        var includeNationwideShipping: Boolean = includeNationwideShipping
            private set

        /**
         * Starts from an existing parameters object so a caller can change a few fields and build
         * again. The lists are passed by reference, not copied.
         */
        constructor(parameters: SearchHistogramParameters) : this(
            locationRootNodeId = parameters.locationRootNodeId,
            locationRootNodeIds = parameters.locationRootNodeIds,
            query = parameters.query,
            locationIds = parameters.locationIds,
            locationNames = parameters.locationNames,
            maxDistance = parameters.maxDistance,
            priceType = parameters.priceType,
            minPrice = parameters.minPrice,
            maxPrice = parameters.maxPrice,
            adType = parameters.adType,
            requireImages = parameters.requireImages,
            includeNationwideShipping = parameters.includeNationwideShipping
        )

        /**
         * Override the [SearchHistogramParameters.query] parameter.
         */
        fun setQuery(query: String): Builder {
            this.query = query
            return this
        }

        /**
         * Override the [SearchHistogramParameters.locationIds] parameter.
         */
        fun setLocationIds(locationIds: List<String>): Builder {
            // Stores the given list reference as is; a later change to that list is seen by this
            // builder.
            this.locationIds = locationIds
            return this
        }

        fun setLocationNames(locationNames: List<String>): Builder {
            this.locationNames = locationNames
            return this
        }

        /**
         * Override the [SearchHistogramParameters.maxDistance] parameter.
         */
        fun setMaxDistance(maxDistance: String): Builder {
            this.maxDistance = maxDistance
            return this
        }

        /**
         * Override the [SearchHistogramParameters.priceType] parameter.
         */
        fun setPriceType(priceType: String): Builder {
            // Setting ALL resets both bounds to -1; any other type leaves the bounds alone. Call
            // order matters. setMinPrice(100) then setPriceType("ALL") ends with no bounds and
            // type ALL. setPriceType("ALL") then setMinPrice(100) ends with type PRICE_RANGE and
            // minPrice 100.
            this.priceType = priceType
            if (PRICE_TYPE_ALL == priceType) {
                this.minPrice = -1
                this.maxPrice = -1
            }
            return this
        }

        /**
         * Override the [SearchHistogramParameters.minPrice] parameter.
         */
        fun setMinPrice(minPrice: Int): Builder {
            // Any bound of 0 or more forces PRICE_RANGE, overwriting whatever type was set.
            // Passing -1 clears this bound but leaves priceType unchanged.
            this.minPrice = minPrice
            if (minPrice > -1) {
                this.priceType = PRICE_TYPE_PRICE_RANGE
            }
            return this
        }

        /**
         * Override the [SearchHistogramParameters.maxPrice] parameter.
         */
        fun setMaxPrice(maxPrice: Int): Builder {
            // Same rule as setMinPrice: a bound of 0 or more switches priceType to PRICE_RANGE,
            // and -1 clears only this bound.
            this.maxPrice = maxPrice
            if (maxPrice > -1) {
                this.priceType = PRICE_TYPE_PRICE_RANGE
            }
            return this
        }

        /**
         * Override the [SearchHistogramParameters.adType] parameter.
         */
        fun setAdType(adType: String): Builder {
            this.adType = adType
            return this
        }

        /**
         * Override the [SearchHistogramParameters.requireImages] parameter.
         */
        fun setRequireImages(requireImages: Boolean): Builder {
            this.requireImages = requireImages
            return this
        }

        /**
         * Override the [SearchHistogramParameters.includeNationwideShipping] parameter.
         */
        fun setIncludeNationwideShipping(includeNationwideShipping: Boolean): Builder {
            this.includeNationwideShipping = includeNationwideShipping
            return this
        }

        /**
         * Build the [SearchHistogramParameters].
         */
        fun build(): SearchHistogramParameters {
            // Takes a snapshot of the builder's current values, so the builder can be reused;
            // later setter calls do not affect objects already built.
            return SearchHistogramParameters(this)
        }
    }

    override fun toString(): String {
        return "SearchHistogramParameters(locationRootNodeId=$locationRootNodeId, " +
                "locationRootNodeIds=$locationRootNodeIds, query=$query, locationIds=$locationIds, " +
                "locationNames=$locationNames, maxDistance=$maxDistance, priceType=$priceType, " +
                "minPrice=$minPrice, maxPrice=$maxPrice, adType=$adType, requireImages=$requireImages, " +
                "includeNationwideShipping=$includeNationwideShipping)"
    }

    /**
     * Applies the same inclusion rules as toQueryParams, but a LinkedHashMap keeps keys in
     * insertion order. The two flags are always added as "true" or "false" under the
     * pictureRequired and nationwideShipping keys. The mutable map is returned typed only as Map.
     */
    fun toAnalyticsMap(): Map<String, String> {
        val analyticsMap = LinkedHashMap<String, String>()
        analyticsMap[PARAM_QUERY] = query
        analyticsMap[PARAM_LOCATION] = locationIdParam()
        if (maxDistance != "0" && maxDistance.isNotEmpty() && !isRootLocationOnly()) {
            analyticsMap[PARAM_DISTANCE] = maxDistance
        }
        if (adType != AD_TYPE_ALL) {
            analyticsMap[PARAM_AD_TYPE] = adType
        }
        if (priceType != PRICE_TYPE_ALL && priceType != PRICE_TYPE_PRICE_RANGE) {
            analyticsMap[PARAM_PRICE_TYPE] = priceType
        }
        if (minPrice > -1) {
            analyticsMap[PARAM_MIN_PRICE] = minPrice.toString()
        }
        if (maxPrice > -1) {
            analyticsMap[PARAM_MAX_PRICE] = maxPrice.toString()
        }
        analyticsMap[PARAM_REQUIRE_IMAGES] = requireImages.toString()
        analyticsMap[PARAM_INCLUDE_NATIONWIDE_SHIPPING] = includeNationwideShipping.toString()
        return analyticsMap
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match the Parcel constructor. Each boolean is written as one byte, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationRootNodeId)
        dest.writeStringList(locationRootNodeIds)
        dest.writeString(query)
        dest.writeStringList(locationIds)
        dest.writeStringList(locationNames)
        dest.writeString(maxDistance)
        dest.writeString(priceType)
        dest.writeInt(minPrice)
        dest.writeInt(maxPrice)
        dest.writeString(adType)
        dest.writeByte((if (requireImages) 1 else 0).toByte())
        dest.writeByte((if (includeNationwideShipping) 1 else 0).toByte())
    }

    /**
     * Compares all twelve fields, including locationNames. Lists compare element by element in
     * order, so the same ids in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchHistogramParameters) return false

        if (locationRootNodeId != other.locationRootNodeId) return false
        if (locationRootNodeIds != other.locationRootNodeIds) return false
        if (query != other.query) return false
        if (locationIds != other.locationIds) return false
        if (locationNames != other.locationNames) return false
        if (maxDistance != other.maxDistance) return false
        if (priceType != other.priceType) return false
        if (minPrice != other.minPrice) return false
        if (maxPrice != other.maxPrice) return false
        if (adType != other.adType) return false
        if (requireImages != other.requireImages) return false
        if (includeNationwideShipping != other.includeNationwideShipping) return false

        return true
    }

    /**
     * Combines the same fields as equals, so equal objects get equal hashes. Each step multiplies
     * by 31 and adds the next field's hash; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = locationRootNodeId.hashCode()
        result = 31 * result + locationRootNodeIds.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + locationIds.hashCode()
        result = 31 * result + locationNames.hashCode()
        result = 31 * result + maxDistance.hashCode()
        result = 31 * result + priceType.hashCode()
        result = 31 * result + minPrice
        result = 31 * result + maxPrice
        result = 31 * result + adType.hashCode()
        result = 31 * result + requireImages.hashCode()
        result = 31 * result + includeNationwideShipping.hashCode()
        return result
    }

    /**
     * Android looks up the Parcelable.Creator by the name CREATOR to rebuild instances from a
     * Parcel. The key constants here are used by toAnalyticsMap; toQueryParams writes the same key
     * names as literals, so a rename must change both.
     */
    companion object CREATOR : Parcelable.Creator<SearchHistogramParameters> {

        /**
         * Separator for joinLocationIds and locationIdParam, giving values such as "7,9".
         */
        private const val PARAM_DELIMITER = ","

        private const val PRICE_TYPE_ALL = "ALL"
        private const val PRICE_TYPE_PRICE_RANGE = "PRICE_RANGE"
        private const val AD_TYPE_ALL = "ALL"
        private const val PARAM_QUERY = "keyword"
        private const val PARAM_LOCATION = "locationId"
        private const val PARAM_DISTANCE = "distance"
        private const val PARAM_AD_TYPE = "adType"
        private const val PARAM_PRICE_TYPE = "priceType"
        private const val PARAM_MIN_PRICE = "minPrice"
        private const val PARAM_MAX_PRICE = "maxPrice"
        private const val PARAM_REQUIRE_IMAGES = "pictureRequired"
        private const val PARAM_INCLUDE_NATIONWIDE_SHIPPING = "nationwideShipping"

        override fun createFromParcel(parcel: Parcel): SearchHistogramParameters {
            return SearchHistogramParameters(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<SearchHistogramParameters?> {
            return arrayOfNulls(size)
        }
    }

}
