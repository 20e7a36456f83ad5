/*
 * Holds search-histogram query settings in read-only fields, filled from the nested Builder, the
 * all-arguments constructor or a Parcel. The Builder keeps priceType and the price bounds in step
 * as its setters run, and build copies its current values in. toQueryMap turns the fields into
 * request parameters and drops defaults such as "ALL", a "0" distance and -1 prices. The location
 * helpers fall back to the root node id or ids when no location ids are set. Parcel writes and
 * reads follow one fixed field order.
 */
package com.ebay.app.domain.refine.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Wrapper for holding all fields used for querying search histograms.
 */
class SearchHistogramParameters : Parcelable {

    /**
     * Sent as locationId when locationIds is empty, and compared against a single location id to
     * decide whether distance is dropped.
     */
    val locationRootNodeId: String
    /**
     * Copied out by getLocationIdsOrFallback when no location ids are set and an empty fallback is
     * not requested.
     */
    val locationRootNodeIds: List<String>

    val query: String
    val locationIds: List<String>
    val locationNames: List<String>
    val maxDistance: String
    val priceType: String
    /**
     * A value of -1 or below means no bound, and such values are left out of the query map.
     */
    val minPrice: Int
    val maxPrice: Int
    val adType: String
    val requireImages: Boolean

    /**
     * Root location values are fixed at construction. Every other field defaults to no filter:
     * "ALL" types, "0" distance, -1 prices and no required images. These fields are public vars,
     * so assigning them directly skips the price-type syncing that the with methods do.
     */
    class Builder(
        val locationRootNodeId: String,
        val locationRootNodeIds: List<String>,

        var query: String = "",
        var locationIds: List<String> = ArrayList(),
        var locationNames: List<String> = ArrayList(),
        var maxDistance: String = "0",
        var priceType: String = "ALL",
        var minPrice: Int = -1,
        var maxPrice: Int = -1,
        var adType: String = "ALL",
        var requireImages: Boolean = false,
    ) {
        /**
         * Starts a builder from existing parameters; the list fields get the same list references,
         * not copies.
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
            requireImages = parameters.requireImages
        )

        fun withQuery(query: String): Builder {
            this.query = query
            return this
        }
        fun withLocationIds(ids: List<String>): Builder {
            this.locationIds = ids
            return this
        }
        fun withLocationNames(names: List<String>): Builder {
            this.locationNames = names
            return this
        }
        fun withMaxDistance(distance: String): Builder {
            this.maxDistance = distance
            return this
        }
        /**
         * Choosing "ALL" resets both bounds to -1, so call order matters: withMinPrice(100) then
         * withPriceType("ALL") leaves minPrice at -1, while the reverse order ends with
         * PRICE_RANGE and 100.
         */
        fun withPriceType(type: String): Builder {
            this.priceType = type
            if (type == "ALL") {
                this.minPrice = -1
                this.maxPrice = -1
            }
            return this
        }
        /**
         * Any bound of 0 or more switches priceType to PRICE_RANGE, so withMinPrice(0) counts as
         * set; passing -1 clears the bound but leaves priceType unchanged.
         */
        fun withMinPrice(minPrice: Int): Builder {
            this.minPrice = minPrice
            if (minPrice > -1) {
                this.priceType = "PRICE_RANGE"
            }
            return this
        }
        fun withMaxPrice(maxPrice: Int): Builder {
            this.maxPrice = maxPrice
            if (maxPrice > -1) {
                this.priceType = "PRICE_RANGE"
            }
            return this
        }
        fun withAdType(type: String): Builder {
            this.adType = type
            return this
        }
        fun withRequireImages(requireImages: Boolean): Builder {
            this.requireImages = requireImages
            return this
        }

        fun build(): SearchHistogramParameters {
            return SearchHistogramParameters(this)
        }
    }

    /**
     * Stores the arguments as given, without the price-type syncing that the Builder setters
     * apply.
     */
    constructor(
        locationRootNodeId: String,
        locationRootNodeIds: List<String>,
        query: String,
        locationIds: List<String>,
        locationNames: List<String>,
        maxDistance: String,
        priceType: String,
        minPrice: Int,
        maxPrice: Int,
        adType: String,
        requireImages: Boolean
    ) {
        this.locationRootNodeId = locationRootNodeId
        this.locationRootNodeIds = locationRootNodeIds

        this.query = query
        this.locationIds = locationIds
        this.locationNames = locationNames
        this.maxDistance = maxDistance
        this.priceType = priceType
        this.minPrice = minPrice
        this.maxPrice = maxPrice
        this.adType = adType
        this.requireImages = requireImages
    }

    constructor(builder: Builder) {

        locationRootNodeId = builder.locationRootNodeId
        locationRootNodeIds = builder.locationRootNodeIds

        query = builder.query
        locationIds = builder.locationIds
        locationNames = builder.locationNames
        maxDistance = builder.maxDistance
        priceType = builder.priceType
        minPrice = builder.minPrice
        maxPrice = builder.maxPrice
        adType = builder.adType
        requireImages = builder.requireImages
    }

    /**
     * Builds the query parameters, leaving out values that are defaults or not applicable.
     */
    fun toQueryMap(): Map<String, String> {
        // LinkedHashMap keeps the keys in insertion order.
        val map = LinkedHashMap<String, String>()
        map["keyword"] = query
        // keyword, locationId and pictureRequired are always present; the other keys appear only
        // when they differ from their defaults.
        map["locationId"] = getLocationIdsCsv()
        // Distance is dropped when it is "0" or empty, or when only the root location is searched:
        // for example, locationIds empty, or ["R"] with root "R". With ["R", "S"] and "10", it is
        // sent as distance=10.
        maxDistance.takeUnless { it == "0" || it.isEmpty() || isLocationRootOnly() }?.let { map["distance"] = it }
        adType.takeUnless { it == "ALL" }?.let { map["adType"] = it }
        // PRICE_RANGE is not sent, because the range travels as minPrice and maxPrice instead.
        priceType.takeUnless { it == "ALL" || it == "PRICE_RANGE" }?.let { map["priceType"] = it }
        minPrice.takeUnless { it <= -1 }?.let { map["minPrice"] = it.toString() }
        maxPrice.takeUnless { it <= -1 }?.let { map["maxPrice"] = it.toString() }
        map["pictureRequired"] = requireImages.toString()
        return map
    }

    private fun hasLocationIds(): Boolean = locationIds.isNotEmpty()

    /**
     * True when no location ids are set or the only id is the root node id.
     */
    private fun isLocationRootOnly(): Boolean =
        locationIds.isEmpty() || (locationIds.size == 1 && locationIds[0] == locationRootNodeId)

    /**
     * Falls back to the single root node id when the list is empty; otherwise it joins the ids
     * with commas, so ["a", "b"] becomes "a,b".
     */
    private fun getLocationIdsCsv() = if (locationIds.isEmpty()) locationRootNodeId else locationIds.joinToString(",")

    /**
     * Returns a fresh list in every branch: the location ids if any exist, else an empty list when
     * useEmptyFallback is true, else the root node ids.
     */
    fun getLocationIdsOrFallback(useEmptyFallback: Boolean): List<String> = when {
        hasLocationIds() -> copyLocationIds()
        useEmptyFallback -> ArrayList()
        else -> copyLocationRootNodeIds()
    }

    /**
     * Returns a new instance of the location root nodes contained in this object, rather than the instance itself
     */
    fun copyLocationRootNodeIds(): List<String> = ArrayList<String>().also {
        it.addAll(this.locationRootNodeIds)
    }

    /**
     * Returns a new instance of the location ids contained in this object, rather than the instance itself
     */
    fun copyLocationIds(): List<String> = ArrayList<String>().also {
        it.addAll(this.locationIds)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; each !! throws
     * NullPointerException if a string or list comes back null.
     */
    private constructor(parcel: Parcel) {
        this.locationRootNodeId = parcel.readString()!!
        this.locationRootNodeIds = parcel.createStringArrayList()!!

        this.query = parcel.readString()!!
        this.locationIds = parcel.createStringArrayList()!!
        this.locationNames = parcel.createStringArrayList()!!
        this.maxDistance = parcel.readString()!!
        this.priceType = parcel.readString()!!
        this.minPrice = parcel.readInt()
        this.maxPrice = parcel.readInt()
        this.adType = parcel.readString()!!
        // Booleans travel as an int, with 1 for true and 0 for false.
        this.requireImages = parcel.readInt() != 0
    }

    override fun describeContents(): Int = 0

    /**
     * Compares all eleven fields, and the lists compare by content under the List equality
     * contract.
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

        return true
    }

    /**
     * Combines the same fields as equals with the multiply-by-31 scheme, so equal objects hash
     * equally.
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
        result = 31 * result + (if (requireImages) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SearchHistogramParameters(" +
            "locationRootNodeId=$locationRootNodeId, " +
            "locationRootNodeIds=$locationRootNodeIds, " +
            "query=$query, " +
            "locationIds=$locationIds, " +
            "locationNames=$locationNames, " +
            "maxDistance=$maxDistance, " +
            "priceType=$priceType, " +
            "minPrice=$minPrice, " +
            "maxPrice=$maxPrice, " +
            "adType=$adType, " +
            "requireImages=$requireImages" +
            ")"
    }

    /**
     * The field order here must match the Parcel constructor, so a new field must go in the same
     * position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationRootNodeId)
        parcel.writeStringList(locationRootNodeIds)

        parcel.writeString(query)
        parcel.writeStringList(locationIds)
        parcel.writeStringList(locationNames)
        parcel.writeString(maxDistance)
        parcel.writeString(priceType)
        parcel.writeInt(minPrice)
        parcel.writeInt(maxPrice)
        parcel.writeString(adType)
        parcel.writeInt(if (requireImages) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchHistogramParameters> =
            object : Parcelable.Creator<SearchHistogramParameters> {
                override fun createFromParcel(parcel: Parcel): SearchHistogramParameters {
                    return SearchHistogramParameters(parcel)
                }

                override fun newArray(size: Int): Array<SearchHistogramParameters?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
