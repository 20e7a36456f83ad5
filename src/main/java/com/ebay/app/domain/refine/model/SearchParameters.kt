package com.ebay.app.domain.refine.model

import android.os.Parcel
import android.os.Parcelable

class SearchParameters(
    val searchHistogramParameters: SearchHistogramParameters,

    val categoryId: String,

    val sortType: String?,

    /**
     * The user ID used to filter the search by a single user.
     */
    val userId: String?,

    private val previousQuery: String?,

    val allowSearchRedirect: Boolean,

    private val redirectedSearch: Boolean,

    val searchOrigin: SearchOrigin?,

    /**
     * Attribute keys and their selected values.
     */
    val attributes: Map<String, String>,

    /**
     * Extra parameters, including the coordinates when present.
     */
    val extraParams: Map<String, String>,

    private val searchParams: Map<String, String>
) : Parcelable {

    /**
     * Checks if this search contains coordinates.
     *
     * @return true if both latitude and longitude keys are present in the extra params
     */
    val hasCoordinates: Boolean
        get() = extraParams.containsKey("latitude") && extraParams.containsKey("longitude")

    /**
     * Gets the latitude parameter.
     */
    fun getLatitude(): String? {
        // This can be non-null while hasCoordinates is false, since that check needs both keys.
        return extraParams["latitude"]
    }

    /**
     * Gets the longitude parameter.
     */
    fun getLongitude(): String? {
        return extraParams["longitude"]
    }

    /**
     * Creates default search parameters with the root category.
     */
    constructor() : this(
        SearchHistogramParameters.Builder("0", mutableListOf()).build(),
        "0",
        null,
        null,
        null,
        false,
        false,
        SearchOrigin.SRP,
        HashMap(),
        HashMap(),
        HashMap()
    )

    /**
     * Copies the selected attribute values onto the given attributes and links each dependent attribute
     * to the attribute before it, as long as that one has a selected value.
     */
    fun applyAttributes(attributeDataList: List<AttributeData>?) {
        // A null list leaves the attributes untouched rather than failing.
        if (attributeDataList == null) {
            return
        }
        // Tracks the attribute just before the current one, which is the only possible parent of a
        // dependent attribute.
        var previous: AttributeData? = null
        for (attribute in attributeDataList) {
            val value = attributes[attribute.name]
            if (value != null) {
                attribute.setSelectedValue(value)
            }
            if (attribute.isDependent && previous != null) {
                // A parent is linked only when it has a selected value; for example, with [make,
                // model(dependent)], model gets make as parent only if attributes holds a key for
                // make.
                if (!attributes.containsKey(previous.name)) {
                    previous = null
                }
                if (previous != null) {
                    attribute.setParentAttribute(previous)
                }
            }
            // Every attribute becomes the next candidate, even one without a value or parent.
            previous = attribute
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here must match createFromParcel exactly, because a Parcel has no field
        // names and values are read back by position.
        searchHistogramParameters.writeToParcel(dest, flags)
        dest.writeString(categoryId)
        dest.writeString(sortType)
        dest.writeString(userId)
        dest.writeString(previousQuery)
        dest.writeInt(if (allowSearchRedirect) 1 else 0)
        dest.writeInt(if (redirectedSearch) 1 else 0)
        // A flag precedes the origin so that null survives the round trip; the origin is stored by
        // enum name, so renaming a constant breaks reading older parcels.
        if (searchOrigin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(searchOrigin.name)
        }

        // Each map is written as its size followed by its key/value pairs.
        dest.writeInt(attributes.size)
        // Entries are written in the map's iteration order, which the reader keeps by rebuilding
        // into a LinkedHashMap.
        for ((key, value) in attributes) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeInt(extraParams.size)
        for ((key, value) in extraParams) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeInt(searchParams.size)
        for ((key, value) in searchParams) {
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    /**
     * Compares the same eleven fields that hashCode combines, so equal objects always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchParameters) return false

        if (searchHistogramParameters != other.searchHistogramParameters) return false
        if (categoryId != other.categoryId) return false
        if (sortType != other.sortType) return false
        if (userId != other.userId) return false
        if (previousQuery != other.previousQuery) return false
        if (allowSearchRedirect != other.allowSearchRedirect) return false
        if (redirectedSearch != other.redirectedSearch) return false
        if (searchOrigin != other.searchOrigin) return false
        if (attributes != other.attributes) return false
        if (extraParams != other.extraParams) return false
        if (searchParams != other.searchParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchHistogramParameters.hashCode()
        result = 31 * result + categoryId.hashCode()
        // Null fields contribute 0 and booleans contribute 1 or 0.
        result = 31 * result + (sortType?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (previousQuery?.hashCode() ?: 0)
        result = 31 * result + (if (allowSearchRedirect) 1 else 0)
        result = 31 * result + (if (redirectedSearch) 1 else 0)
        result = 31 * result + (searchOrigin?.hashCode() ?: 0)
        result = 31 * result + attributes.hashCode()
        result = 31 * result + extraParams.hashCode()
        result = 31 * result + searchParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchParameters(searchHistogramParameters=$searchHistogramParameters, categoryId=$categoryId, sortType=$sortType, userId=$userId, previousQuery=$previousQuery, allowSearchRedirect=$allowSearchRedirect, redirectedSearch=$redirectedSearch, searchOrigin=$searchOrigin, attributes=$attributes, extraParams=$extraParams, searchParams=$searchParams)"
    }

    fun getHistogramCategory(): String? {
        return searchHistogramParameters.getLocationId()
    }

    fun isHistogramEnabled(): Boolean {
        return searchHistogramParameters.withPictures
    }

    fun getHistogramLatitude(): String? {
        return searchHistogramParameters.getAdType()
    }

    fun getHistogramSortKey(): String? {
        return searchHistogramParameters.getPriceType()
    }

    fun getHistogramUserKey(): String? {
        return searchHistogramParameters.getQuery()
    }

    /**
     * Search ID of the previous search.
     *
     * @return the search Id, or an empty string if none is set
     */
    fun getPreviousQuery(): String {
        // Null comes back as an empty string, so callers cannot tell an unset query from an empty
        // one.
        return previousQuery?.let { previousQuery } ?: ""
    }

    /**
     * The keys used to query the histogram, depending on whether this search has coordinates.
     */
    val histogramKeys: List<String>
        get() = searchHistogramParameters.getLocationIdsOrFallback(hasCoordinates)

    companion object {
        // Android finds the creator through a static CREATOR field, which @JvmField exposes
        // without a getter.
        @JvmField
        val CREATOR: Parcelable.Creator<SearchParameters> = object : Parcelable.Creator<SearchParameters> {
            /**
             * Creates a SearchParameters object from a parcel.
             *
             * @param in The parcel that contains the instance's data.
             * @return The SearchParameters read from the parcel.
             */
            override fun createFromParcel(`in`: Parcel): SearchParameters {
                val searchHistogramParameters = SearchHistogramParameters.CREATOR.createFromParcel(`in`)
                // The non-null assertion holds because categoryId is non-nullable when written.
                val categoryId = `in`.readString()!!
                val sortType = `in`.readString()
                val userId = `in`.readString()
                val previousQuery = `in`.readString()
                val allowSearchRedirect = `in`.readInt() != 0
                val redirectedSearch = `in`.readInt() != 0
                val searchOrigin = if (`in`.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // constant.
                    SearchOrigin.valueOf(`in`.readString()!!)
                }

                var size: Int = `in`.readInt()
                // The count read first sizes the map; each loop pass then reads one key followed
                // by its value.
                val attributeMap = LinkedHashMap<String?, String?>(size)
                var index = 0
                var index2: Int
                while (index != size) {
                    index2 = index + 1
                    attributeMap[`in`.readString()] = `in`.readString()
                    index = index2
                }
                // The cast is unchecked at runtime and relies on the writer only storing non-null
                // keys and values.
                @Suppress("UNCHECKED_CAST")
                val attributes = attributeMap as Map<String, String>
                size = `in`.readInt()
                index = 0
                val extraParamMap = LinkedHashMap<String?, String?>(size)
                while (index != size) {
                    index2 = index + 1
                    extraParamMap[`in`.readString()] = `in`.readString()
                    index = index2
                }
                @Suppress("UNCHECKED_CAST")
                val extraParams = extraParamMap as Map<String, String>
                size = `in`.readInt()
                index = 0
                val searchParameterMap = LinkedHashMap<String?, String?>(size)
                while (index != size) {
                    index2 = index + 1
                    searchParameterMap[`in`.readString()] = `in`.readString()
                    index = index2
                }
                @Suppress("UNCHECKED_CAST")
                val searchParams = searchParameterMap as Map<String, String>

                // Arguments follow the primary constructor's order, which is also the read order
                // above.
                return SearchParameters(
                    searchHistogramParameters,
                    categoryId,
                    sortType,
                    userId,
                    previousQuery,
                    allowSearchRedirect,
                    redirectedSearch,
                    searchOrigin,
                    attributes,
                    extraParams,
                    searchParams
                )
            }

            /**
             * Creates an array of SearchParameters.
             *
             * @param size The size of the array.
             * @return The array of SearchParameters.
             */
            override fun newArray(size: Int): Array<SearchParameters?> {
                // The platform fills the array later, so it starts with all nulls.
                return arrayOfNulls(size)
            }
        }
    }
}
