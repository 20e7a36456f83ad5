/*
 * Holds one search's parameters and passes them between Android components as a Parcelable. Most
 * derived properties read the wrapped SearchHistogramParameters or the latitude and longitude
 * entries of extraParams. The location properties depend on hasLocation, which needs both
 * coordinates to be present. buildQueryMap produces the query parameters, and applyAttributeValues
 * pushes stored attribute selections onto an AttributeData list. equals, hashCode, toString and
 * the parcel pair all cover the same eleven constructor fields, so a new field must be added to
 * each.
 */
package com.drarotor.au.app.refinesearches.models

import android.os.Parcel
import android.os.Parcelable

class SearchParameters(val searchHistogramParameters: SearchHistogramParameters,
                       val categoryId: String,
                       val sortType: String?,
                       val userId: String?,
                       previousQuery: String?,
                       val allowSearchRedirect: Boolean,
                       private val redirectedSearch: Boolean,
                       val searchOrigin: SearchOrigin?,
                       val attributes: HashMap<String, String>,
                       val extraParams: HashMap<String, String>,
                       private val searchParams: HashMap<String, String>) : Parcelable {
    val histogramId: String
        get() = searchHistogramParameters.adType
    /**
     * Stored nullable and assigned in init. equals, hashCode and writeToParcel use the raw value,
     * while getPreviousQuery turns null into "".
     */
    private val previousQuery: String?
    fun getPreviousQuery(): String {
        return previousQuery ?: ""
    }

    val latitude: String?
        get() = extraParams["latitude"]
    val longitude: String?
        get() = extraParams["longitude"]
    /**
     * Both location properties pass the current hasLocation result, so adding or removing either
     * coordinate in extraParams changes them.
     */
    val locationKey: String
        get() = searchHistogramParameters.joinLocationIds(hasLocation())
    val histogramLabel: String
        get() = searchHistogramParameters.query
    val keyword: String
        get() = searchHistogramParameters.query
    val locationValues: List<String>
        get() = searchHistogramParameters.locationIdsFor(hasLocation())
    val histogramType: String
        get() = searchHistogramParameters.maxDistance
    val histogramCount: Int
        get() = searchHistogramParameters.maxPrice
    val histogramOffset: Int
        get() = searchHistogramParameters.minPrice
    val histogramRegion: String
        get() = searchHistogramParameters.priceType
    val isHistogramActive: Boolean
        get() = searchHistogramParameters.includeNationwideShipping
    val histogramExpanded: Boolean
        get() = searchHistogramParameters.requireImages
    /**
     * Same value as histogramExpanded.
     */
    val isHistogramExpanded: Boolean get() = histogramExpanded

    /**
     * Default instance: builder given "0" and an empty list, category "0", no sort, user or
     * previous query, both flags false, origin SRP and three empty maps.
     */
    constructor() : this(SearchHistogramParameters.Builder("0", ArrayList()).build(), "0", null, null, null, false, false, SearchOrigin.SRP, HashMap(), HashMap(), HashMap()) {}
    /**
     * Fields are read in the same order writeToParcel writes them, so the two must change
     * together. Nullable strings come back as written, and a null searchOrigin comes back as the
     * first SearchOrigin constant.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<SearchHistogramParameters>(SearchHistogramParameters::class.java.classLoader) ?: SearchHistogramParameters(parcel), parcel.readString() ?: "", parcel.readString(), parcel.readString(), parcel.readString(), parcel.readByte().toInt() != 0, parcel.readByte().toInt() != 0, SearchOrigin.values()[parcel.readInt()], parcel.readSerializable() as HashMap<String, String>, parcel.readSerializable() as HashMap<String, String>, parcel.readSerializable() as HashMap<String, String>) {
    }

    /**
     * Ignores this instance's fields and returns a fresh default.
     */
    fun createDefault(): SearchParameters {
        return SearchParameters()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchParameters) return false
        // Each if-expression pairs two fields and is true when either differs, so any mismatch
        // returns false.
        if (if (searchHistogramParameters != other.searchHistogramParameters) true else categoryId != other.categoryId) return false
        if (if (sortType != other.sortType) true else userId != other.userId) return false
        if (previousQuery != other.previousQuery) return false
        if (allowSearchRedirect != other.allowSearchRedirect) return false
        if (redirectedSearch != other.redirectedSearch) return false
        if (searchOrigin != other.searchOrigin) return false
        if (attributes != other.attributes) return false
        return if (extraParams != other.extraParams) false else searchParams == other.searchParams
    }

    /**
     * Multiplies by 31 at each step; null fields contribute 0, matching the null-equal comparisons
     * in equals.
     */
    override fun hashCode(): Int {
        var result: Int = searchHistogramParameters.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + (sortType?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (previousQuery?.hashCode() ?: 0)
        result = 31 * result + allowSearchRedirect.hashCode()
        result = 31 * result + redirectedSearch.hashCode()
        result = 31 * result + (searchOrigin?.hashCode() ?: 0)
        result = 31 * result + attributes.hashCode()
        result = 31 * result + extraParams.hashCode()
        result = 31 * result + searchParams.hashCode()
        return result
    }

    /**
     * Starts from a new map holding searchParams, so the caller can change the result without
     * touching this object. A non-null userId replaces any "userId" key already in searchParams,
     * and attributes and extraParams are left out.
     */
    fun buildQueryMap(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params.putAll(searchParams)
        if (userId != null) {
            params["userId"] = userId
        }
        return params
    }

    /**
     * Checks only that both keys exist; a key mapped to a null value still counts.
     */
    fun hasLocation(): Boolean {
        return extraParams.containsKey("latitude") && extraParams.containsKey("longitude")
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in the order the parcel constructor reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(searchHistogramParameters, 0)
        dest.writeString(categoryId)
        dest.writeString(sortType)
        dest.writeString(userId)
        dest.writeString(previousQuery)
        dest.writeByte((if (allowSearchRedirect) 1 else 0).toByte())
        dest.writeByte((if (redirectedSearch) 1 else 0).toByte())
        dest.writeInt(if (searchOrigin == null) 0 else searchOrigin!!.ordinal)
        dest.writeSerializable(attributes)
        dest.writeSerializable(extraParams)
        dest.writeSerializable(searchParams)
    }

    /* Selects the stored value of each attribute and links an attribute with a dependent parent
     * to the attribute before it, if that one has a stored value.
     */
    fun applyAttributeValues(attrs: List<AttributeData>?) {
        // Holds the attribute directly before the current one in the list, not one looked up by
        // parent name. For example, with list [make, model], model has a dependent parent and
        // stored attributes contain "make", so model.updateDependentOptions(make) is called.
        var previousAttributeData: AttributeData? = null
        if (attrs != null) {
            for (attr in attrs) {
                // Attributes with no stored value keep their current selectedOption.
                val option = attributes[attr.name]
                if (option != null) {
                    attr.selectedOption = option
                }
                if (attr.hasDependentParent() && previousAttributeData != null) {
                    if (attributes.containsKey(previousAttributeData.name)) {
                        attr.updateDependentOptions(previousAttributeData)
                    }
                }
                // Advances on every attribute, whether or not it had a stored value.
                previousAttributeData = attr
            }
        }
    }

    override fun toString(): String {
        return "SearchParameters(searchHistogramParameters=$searchHistogramParameters, categoryId=$categoryId, sortType=$sortType, userId=$userId, previousQuery=$previousQuery, allowSearchRedirect=$allowSearchRedirect, redirectedSearch=$redirectedSearch, searchOrigin=$searchOrigin, attributes=$attributes, extraParams=$extraParams, searchParams=$searchParams)"
    }

    companion object {
        @JvmField
        val CREATOR = SearchParametersCreator()
    }

    /**
     * Assigns the constructor argument to the private property declared above without an
     * initializer.
     */
    init {
        this.previousQuery = previousQuery
    }

    /**
     * createFromParcel delegates to the parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    class SearchParametersCreator internal constructor() : Parcelable.Creator<SearchParameters> {
        override fun createFromParcel(source: Parcel): SearchParameters {
            return SearchParameters(source)
        }

        override fun newArray(size: Int): Array<SearchParameters?> {
            return arrayOfNulls(size)
        }
    }
}
