/*
 * Builds SearchParameters objects, either by layering edits onto an existing search or by parsing
 * the query string of a search URL. SearchParametersBuilder collects edits. On build it moves any
 * filter keys found among its attributes into dedicated fields, then hands everything to a factory
 * taken from the Koin container. buildSearchParameters fills gaps from the existing search, and
 * createSearchParameters fills them with defaults. Both assemble a SearchHistogramParameters, then
 * buildRequestParams flattens histogram, attributes and extra params into one request map. fromUrl
 * runs parseQueryPairs, URL decoding and then fromQueryParams, with repository default ids or "0"
 * filling missing category and location.
 */
package com.drarotor.au.app.refinesearches.models

import android.content.Context
import app.helpers.NumberParser
import com.drarotor.au.app.refinesearches.R
import app.remoteconfig.RemoteConfigFetcher
import category.repository.CategoryRepository
import koin.KoinBridge
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.StringTokenizer
import java.util.regex.Pattern

/**
 * Holds the context and the two repositories that supply default category and location ids and
 * location names. All building runs through its private methods, reached from the nested builder
 * or from the public URL methods.
 */
class SearchParametersFactory2(
    private val context: Context,
    private var categoryRepository: CategoryRepository,
    private var locationRepository: LocationRepository
) {
    /**
     * Several defaults read the passed searchParameters: requireImages from isHistogramExpanded,
     * nationwideShipping from isHistogramActive, keyword from histogramLabel and previousKeyword
     * from getPreviousQuery(). Sort type comes from the search or, failing that, the saved sort
     * type. This works because searchParameters is the first parameter, and Kotlin default
     * arguments can read earlier ones. The context default is resolved from Koin.
     */
    class SearchParametersBuilder(
        private var searchParameters: SearchParameters? = null,
        private var context: Context = KoinBridge.getKoin().get<Context>(),
        private var categoryId: String? = null,
        private var locationIdCsv: String? = null,
        private var locationIds: List<String>? = null,
        private var requireImages: Boolean = searchParameters?.isHistogramExpanded ?: false,
        private var allowSearchRedirect: Boolean = searchParameters?.allowSearchRedirect ?: false,
        private var redirectedSearch: Boolean = false,
        private var searchOrigin: SearchOrigin = searchParameters?.searchOrigin ?: DEFAULT_ORIGIN,
        private var sortType: String = searchParameters?.sortType ?: readSavedSortType(context),
        private var maxDistance: String? = null,
        private var keyword: String = searchParameters?.histogramLabel ?: "",
        private var previousKeyword: String = searchParameters?.getPreviousQuery() ?: "",
        private var userId: String? = null,
        private var attributes: HashMap<String, String>? = null,
        private var extraParams: HashMap<String, String>? = null,
        private var priceType: String? = null,
        private var minPrice: Int? = null,
        private var maxPrice: Int? = null,
        private var adType: String? = null,
        private var layoutType: String? = null,
        private var clearLatLong: Boolean = false,
        private var nationwideShipping: Boolean = searchParameters?.isHistogramActive ?: false
    ) {
        private var factory: SearchParametersFactory2? = null

        fun setAdType(adType: String?) = this.also { this.adType = adType }

        // A null value is ignored, so this cannot clear a key; removeAttribute does that.
        fun putAttribute(key: String, value: String?) = this.also {
            value?.let {
                if (attributes == null) {
                    // The first edit starts from a copy of the existing search's attributes, when
                    // there are any. This way put and remove build on that set instead of replacing it.
                    attributes = searchParameters?.attributes?.takeIf { it.isNotEmpty() }?.let { HashMap<String, String>(it) } ?: HashMap<String, String>()
                }
                attributes?.put(key, it)
            }
        }

        fun setAllowSearchRedirect(allow: Boolean) = this.also { allowSearchRedirect = allow }

        // Stores the given map itself, not a copy. Later putAttribute, removeAttribute and the
        // filter-key removal during build all mutate the caller's map.
        fun setAttributes(attributes: HashMap<String, String>) = this.also { this.attributes = attributes }

        // Replaces the attributes with a fresh map from buildAttributeMap, which leaves out empty
        // and "none selected" options. It does not start from the existing search's attributes, so
        // those are dropped on build.
        fun setAttributesFromList(list: List<AttributeData>) = this.also {
            attributes = KoinBridge.getKoin().get<SearchParametersFactory2>().buildAttributeMap(list)
        }

        // Because most builder fields are non-null, only categoryId, priceType, userId, attributes
        // and extraParams can fall back to the existing search's values in buildSearchParameters.
        fun build(): SearchParameters {
            val f = factory ?: KoinBridge.getKoin().get<SearchParametersFactory2>()
            // Must run before the factory call, so that filter keys put into attributes reach
            // their own fields and are not sent again as attribute[...] entries.
            applyAttributeOverrides(f)
            val sp = searchParameters
            return if (sp != null) {
                f.buildSearchParameters(sp, layoutType, categoryId,
                    locationIdCsv, locationIds, requireImages, nationwideShipping,
                    searchOrigin, maxDistance, keyword, previousKeyword,
                    sortType, allowSearchRedirect, redirectedSearch,
                    attributes, extraParams, priceType,
                    minPrice, maxPrice, adType,
                    userId, clearLatLong)
            } else {
                // With no existing search, createSearchParameters starts from the default location
                // and category instead.
                f.createSearchParameters(
                    categoryId, layoutType, locationIdCsv, locationIds,
                    requireImages, nationwideShipping, searchOrigin,
                    maxDistance, keyword, previousKeyword,
                    sortType, allowSearchRedirect, redirectedSearch,
                    attributes, extraParams, priceType,
                    minPrice, maxPrice, adType,
                    userId)
            }
        }

        fun setCategoryId(categoryId: String?) = this.also { this.categoryId = categoryId }

        // Filter keys found among the attributes are moved into their own fields
        private fun applyAttributeOverrides(f: SearchParametersFactory2) {
            // Example: with attributes {q=bike, minPrice=abc, color=red}, keyword becomes "bike"
            // and minPrice becomes null, because toIntOrNull fails on "abc". Only color then stays
            // an attribute.
            attributes?.takeIf { it.isNotEmpty() }?.let { attrs ->
                (attrs as Map<String, String>).entries.forEach { (key, value) ->
                    when (key) {
                        "adType" -> adType = value
                        "categoryId" -> categoryId = f.resolveCategoryId(value)
                        "distance" -> maxDistance = value
                        "keyword", "q" -> keyword = value
                        "locationId" -> locationIds = f.splitCommaList(value)
                        "maxPrice" -> maxPrice = value.toIntOrNull()
                        "minPrice" -> minPrice = value.toIntOrNull()
                        "nationwideShipping" -> nationwideShipping = value.toBoolean()
                        "pictureRequired" -> requireImages = value.toBoolean()
                        "priceType" -> priceType = value
                        "sortType" -> sortType = value
                    }
                }
                // removeFilterKeys also drops "layoutType", which has no case above, so a
                // layoutType attribute disappears without changing the layout field.
                f.removeFilterKeys(attrs)
            }
        }

        fun setKeyword(keyword: String) = this.also { this.keyword = keyword }

        // Non-null ids remove latitude and longitude from the builder's extraParams. Without that,
        // buildRequestParams would blank locationId in favour of coordinates.
        fun setLocationIds(locationIds: List<String>?): SearchParametersBuilder {
            this.locationIds = locationIds
            if (this.locationIds != null) removeLatLong()
            return this
        }

        fun setDistance(distance: String?) = this.also { maxDistance = distance }

        fun setMaxPrice(price: Int?) = this.also { maxPrice = price }

        fun setMinPrice(price: Int?) = this.also { minPrice = price }

        fun setNationwideShipping(include: Boolean) = this.also { nationwideShipping = include }

        fun setPriceType(priceType: String?) = this.also { this.priceType = priceType }

        // Seeds from a copy of the existing attributes like putAttribute does, so the built search
        // keeps the existing attributes without the removed key.
        fun removeAttribute(key: String) = this.also {
            if (attributes == null) {
                attributes = searchParameters?.attributes?.takeIf { it.isNotEmpty() }?.let { HashMap<String, String>(it) } ?: hashMapOf()
            }
            attributes?.remove(key)
        }

        private fun removeLatLong() {
            extraParams?.remove("latitude")
            extraParams?.remove("longitude")
        }

        fun setRequireImages(require: Boolean) = this.also { requireImages = require }

        fun setSearchOrigin(origin: SearchOrigin) = this.also { searchOrigin = origin }

        // Unlike the other setters it returns nothing, so it cannot be chained.
        fun setPriceTypeOverride(value: String?) { priceType = value }

        fun setSortType(type: String) = this.also { sortType = type }
    }

    /**
     * Keeps only the first id. Example: ["12","34"] sets ids ["12"] and names for "12" only. A
     * null or empty list sets both lists empty.
     */
    private fun applyLocationIds(builder: SearchHistogramParameters.Builder, locationIds: List<String>?) {
        val firstId = if (!locationIds.isNullOrEmpty()) listOf(locationIds[0]) else emptyList()
        builder.setLocationIds(firstId)
        builder.setLocationNames(resolveLocationNames(firstId))
    }

    private fun applyLocationIdCsv(builder: SearchHistogramParameters.Builder, locationIdCsv: String) {
        // Splits on commas with any surrounding whitespace, so "12 , 34" gives ["12","34"] and the
        // id kept is "12". An empty string leaves both lists empty.
        val splitIds = locationIdCsv.takeIf { it.isNotEmpty() }?.split("\\s*,\\s*".toRegex())
        val firstId = if (!splitIds.isNullOrEmpty()) listOf(splitIds[0]) else emptyList()
        builder.setLocationIds(firstId)
        builder.setLocationNames(resolveLocationNames(firstId))
    }

    /**
     * These keys are read into dedicated fields by applyAttributeOverrides and fromQueryParams.
     * Removing them keeps them out of attributes and extras, so they are not sent twice. Matching
     * is exact and case-sensitive.
     */
    private fun removeFilterKeys(httpParams: MutableMap<String, String>) {
        httpParams.remove("layoutType")
        httpParams.remove("categoryId")
        httpParams.remove("locationId")
        httpParams.remove("sortType")
        httpParams.remove("adType")
        httpParams.remove("priceType")
        httpParams.remove("distance")
        httpParams.remove("q")
        httpParams.remove("keyword")
        httpParams.remove("pictureRequired")
        httpParams.remove("nationwideShipping")
        httpParams.remove("minPrice")
        httpParams.remove("maxPrice")
    }

    /**
     * True when any character falls outside the allowed set. For example "a b" matches because of
     * the space.
     */
    private fun containsInvalidChars(input: String) = INVALID_CHARS_PATTERN.matcher(input).find()

    /**
     * Does no trimming: "1, 2" gives "1" and " 2", and an empty string gives a single empty entry.
     */
    private fun splitCommaList(paramsValue: String) = paramsValue.split(",")

    private fun buildHistogramParameters(
        existingParams: SearchHistogramParameters?,
        extraParams: Map<String, String>,
        requireImages: Boolean, nationwideShipping: Boolean,
        maxDistance: String?, keyword: String?,
        locationIdCsv: String?, locationIds: List<String>?,
        priceType: String?, minPrice: Int?,
        maxPrice: Int?, adType: String?): SearchHistogramParameters {

        // An existing histogram is carried over. Otherwise the builder starts from the
        // repository's default location id, or "0" when there is none.
        val builder = existingParams?.let {
            SearchHistogramParameters.Builder(existingParams)
        } ?: run {
            val locationId = locationRepository.getDefaultItemId(context) ?: "0"
            SearchHistogramParameters.Builder(locationId, listOf(locationId))
        }

        // These two flags are always overwritten. The fields below change only when a value is
        // given, so null keeps the existing value.
        builder.setRequireImages(requireImages)
        builder.setIncludeNationwideShipping(nationwideShipping)

        // Empty strings are skipped for distance, price type and ad type. A non-null keyword,
        // however, is applied even when empty.
        maxDistance?.takeIf { it.isNotEmpty() }?.let { builder.setMaxDistance(it) }
        priceType?.takeIf { it.isNotEmpty() }?.let { builder.setPriceType(it) }
        adType?.takeIf { it.isNotEmpty() }?.let { builder.setAdType(it) }
        keyword?.let { builder.setQuery(it) }
        minPrice?.let { builder.setMinPrice(it) }
        maxPrice?.let { builder.setMaxPrice(it) }

        // When a location is given, both lists are cleared before applying it, and the CSV wins
        // over the list. When neither is given, the existing locations stay.
        if (locationIdCsv != null || locationIds != null) {
            builder.setLocationIds(ArrayList<String>())
            builder.setLocationNames(ArrayList<String>())

            if (locationIdCsv != null) applyLocationIdCsv(builder, locationIdCsv)
            else applyLocationIds(builder, locationIds)
        }

        return builder.build()
    }

    /**
     * Explicit arguments win, and nulls fall back to the existing search. Extra params taken from
     * the search are copied into a new HashMap, so removing coordinates leaves the original
     * untouched. A map passed in by the builder, however, is edited in place.
     */
    private fun buildSearchParameters(
        searchParameters: SearchParameters,
        layoutType: String?, categoryId: String?,
        locationIdCsv: String?, locationIds: List<String>?,
        requireImages: Boolean?, nationwideShipping: Boolean?,
        searchOrigin: SearchOrigin?, maxDistance: String?,
        keyword: String?, previousKeyword: String?,
        sortType: String?, allowSearchRedirect: Boolean?,
        searchRedirected: Boolean, attributes: HashMap<String, String>?,
        extraParams: HashMap<String, String>?,
        priceType: String?, minPrice: Int?, maxPrice: Int?, adType: String?,
        userId: String?,
        clearLatLong: Boolean): SearchParameters {

        // Order of precedence: builder value, then the existing search's category, then the
        // repository default, then "0".
        val resolvedCatId = resolveCategoryId(categoryId ?: searchParameters.categoryId)
        val resolvedOrigin = searchOrigin ?: searchParameters.searchOrigin
        val resolvedRequireImages = requireImages ?: searchParameters.isHistogramExpanded
        val resolvedNationwideShipping = nationwideShipping ?: searchParameters.isHistogramActive
        val resolvedSortType = sortType ?: searchParameters.sortType
        val resolvedPriceType = priceType ?: searchParameters.searchHistogramParameters.priceType
        val resolvedUserId = userId ?: searchParameters.userId
        val resolvedAttributes = attributes ?: searchParameters.attributes
        val resolvedExtraParams = extraParams ?: HashMap(searchParameters.extraParams)

        // Dropping the coordinates makes buildRequestParams keep the histogram's locationId
        // instead of blanking it.
        if (clearLatLong) {
            resolvedExtraParams.remove("latitude")
            resolvedExtraParams.remove("longitude")
        }

        val searchHistogramParameters = buildHistogramParameters(
            searchParameters.searchHistogramParameters,
            resolvedExtraParams,
            resolvedRequireImages, resolvedNationwideShipping,
            maxDistance, keyword,
            locationIdCsv, locationIds,
            resolvedPriceType, minPrice,
            maxPrice, adType
        )

        val requestParams = buildRequestParams(
            searchHistogramParameters,
            resolvedAttributes,
            resolvedExtraParams,
            resolvedCatId,
            resolvedSortType,
            resolvedUserId,
            previousKeyword,
            resolvedOrigin
        )

        // previousKeyword is passed as given, with no fallback. The redirect flag falls back to
        // the existing search when null.
        return SearchParameters(
            searchHistogramParameters, resolvedCatId,
            resolvedSortType, resolvedUserId,
            previousKeyword,
            allowSearchRedirect ?: searchParameters.allowSearchRedirect,
            searchRedirected, resolvedOrigin, resolvedAttributes,
            resolvedExtraParams, requestParams)
    }

    private fun createSearchParameters(
        categoryId: String?,
        layoutType: String?,
        locationIdCsv: String?,
        locationIds: List<String>?,
        requireImages: Boolean?,
        nationwideShipping: Boolean?,
        searchOrigin: SearchOrigin?,
        maxDistance: String?,
        keyword: String?,
        previousKeyword: String?,
        sortType: String?,
        allowSearchRedirect: Boolean?,
        searchRedirected: Boolean?,
        attributes: HashMap<String, String>?,
        extraParams: HashMap<String, String>?,
        priceType: String?,
        minPrice: Int?,
        maxPrice: Int?,
        adType: String?,
        userId: String?): SearchParameters {

        // Null maps become empty ones and null flags become false, so buildRequestParams always
        // receives non-null maps.
        val safeAttributes = attributes ?: HashMap<String, String>()
        val safeExtraParams = extraParams ?: HashMap<String, String>()

        val requireImg = requireImages ?: false
        val nationwide = nationwideShipping ?: false

        val histogramParameters = buildHistogramParameters(
            null, safeExtraParams,
            requireImg, nationwide,
            maxDistance, keyword,
            locationIdCsv, locationIds,
            priceType, minPrice,
            maxPrice, adType
        )

        val resolvedCategoryId = resolveCategoryId(categoryId)
        // A null origin becomes DEFAULT_ORIGIN, the same value the returned object uses.
        val resolvedOrigin = searchOrigin ?: DEFAULT_ORIGIN

        val requestParams = buildRequestParams(
            histogramParameters, safeAttributes, safeExtraParams,
            resolvedCategoryId, sortType, userId,
            previousKeyword, resolvedOrigin
        )

        return SearchParameters(
            histogramParameters, resolveCategoryId(categoryId),
            sortType, userId, previousKeyword,
            allowSearchRedirect ?: false,
            searchRedirected ?: false,
            searchOrigin ?: DEFAULT_ORIGIN,
            safeAttributes, safeExtraParams,
            requestParams
        )
    }

    /**
     * Starts from defaults: the default location, the default category or "0", and the saved sort
     * type. Keys are then matched ignoring case, and each recognised key overrides its default.
     */
    private fun fromQueryParams(httpParams: MutableMap<String, String>, searchOrigin: SearchOrigin?): SearchParameters {
        val locationId = locationRepository.getDefaultItemId(context) ?: "0"
        val builder = SearchHistogramParameters.Builder(locationId, listOf(locationId))
        var categoryId = categoryRepository.getDefaultItemId(context) ?: "0"

        var sortType = readSavedSortType(context)

        httpParams.entries.forEach { (key, value) ->
            when {
                key.equals("categoryId", true) ->
                    categoryId = resolveCategoryId(value)

                // Unlike the builder path, every id in the list is kept here.
                key.equals("locationId", true) -> {
                    val list = splitCommaList(value)
                    builder.setLocationIds(list)
                    builder.setLocationNames(resolveLocationNames(list))
                }

                key.equals("sortType", true) -> sortType = value
                key.equals("adType", true) -> builder.setAdType(value)
                key.equals("priceType", true) -> builder.setPriceType(value)
                key.equals("distance", true) -> builder.setMaxDistance(value)
                key.equals("q", true) || key.equals("keyword", true) ->
                    builder.setQuery(value)

                key.equals("pictureRequired", true) ->
                    builder.setRequireImages(value.toBoolean())

                key.equals("nationwideShipping", true) ->
                    builder.setIncludeNationwideShipping(value.toBoolean())

                // A value that cannot be parsed gets -1, the default passed to NumberParser.
                key.equals("minPrice", true) ->
                    builder.setMinPrice(parseIntOrDefault(value))

                key.equals("maxPrice", true) ->
                    builder.setMaxPrice(parseIntOrDefault(value))
            }
        }

        // Must happen before the split below, so the remaining keys are only attributes and
        // extras.
        removeFilterKeys(httpParams)

        val attributes = HashMap<String, String>()
        val extraParams = HashMap<String, String>()
        // Example: attr[color]=red becomes the attribute color=red, and latitude=1.5 goes to
        // extraParams. The replace removes every "]" in the key, not only the last one.
        httpParams.entries.forEach { (key, value) ->
            if (key.startsWith("attr[") && key.endsWith("]")) {
                attributes[key.replace("attr\\[".toRegex(), "").replace("]".toRegex(), "")] = value
            } else {
                extraParams[key] = value
            }
        }

        val searchHistogramParameters = builder.build()
        // userId is null and the previous query is empty, so no didYouMeanRequest extension is
        // added.
        val requestParams = buildRequestParams(searchHistogramParameters, attributes, extraParams, categoryId, sortType, null, "", searchOrigin)
        return SearchParameters(searchHistogramParameters, categoryId, sortType, null, null, false, false, searchOrigin, attributes, extraParams, requestParams)
    }

    /**
     * Keeps only options that are non-empty and differ from the localized none_selected text.
     * Example: [size=M, color=<none_selected text>, brand=""] gives {size=M}.
     */
    private fun buildAttributeMap(list: List<AttributeData>?): HashMap<String, String> {
        val map = HashMap<String, String>()
        val noneSelected = context.getString(R.string.none_selected)
        list?.forEach {
            it.selectedOption?.let { selected ->
                if (selected.length > 0 && selected != noneSelected) {
                    map[it.name] = selected
                }
            }
        }
        return map
    }

    private fun resolveLocationNames(locationIds: List<String>?): ArrayList<String> {
        // Ids with no matching location, or with a null name, are skipped, so the names list can
        // be shorter than the ids list.
        return locationIds?.mapNotNull { (locationRepository.getItemById(it) as Location?)?.name }?.toCollection(ArrayList())
            ?: ArrayList()
    }

    // Splits "key=value" pairs, encodes unsafe characters and drops paging params
    private fun parseQueryPairs(queryStrings: Array<String>): HashMap<String, String> {
        val map = HashMap<String, String>()

        queryStrings.forEach {
            // Splits on every "=": "a=b=c" keeps "b" as the value, and "k" or "k=" gives an empty
            // value. A repeated key keeps its last value.
            val keyValue = it.split("=".toRegex()).toTypedArray()

            var key = keyValue[0]
            var value = if (keyValue.size < 2) "" else keyValue[1]

            // Encodes only keys and values that contain a disallowed character. fromUrl later
            // decodes them back with URLDecoder.
            if (containsInvalidChars(key)) key = URLEncoder.encode(key, "utf-8")
            if (containsInvalidChars(value)) value = URLEncoder.encode(value, "utf-8")

            map[key] = value
        }

       // Paging and related params are removed by exact name, so they never reach the built
       // search.
       map.remove("_in")
        map.remove("ad-status")
        map.remove("page")
        map.remove("size")
        map.remove("includeTopAds")

        return map
    }

    /**
     * Needs both keys. A latitude alone does not count.
     */
    private fun hasLatLong(extraParams: Map<String, String>): Boolean =
        extraParams.containsKey("latitude") && extraParams.containsKey("longitude")

    /**
     * Treats the literal "INVALID" the same as a missing keyword.
     */
    private fun isValidKeyword(keyword: String?): Boolean = !keyword.isNullOrEmpty() && "INVALID" != keyword

    /**
     * Puts happen in a fixed order, so later ones overwrite earlier ones: histogram params, then
     * category, attributes, extras, sort and user. For example, an extra param named categoryId
     * replaces the resolved category.
     */
    private fun buildRequestParams(
        searchHistogramParams: SearchHistogramParameters,
        attributes: Map<String, String>,
        extraParams: Map<String, String>,
        categoryId: String?,
        sortType: String?,
        userId: String?,
        previousQuery: String?,
        searchOrigin: SearchOrigin?): HashMap<String, String> {

        val params = searchHistogramParams.toQueryParams() as MutableMap<String, String>

        val hasLatLong = hasLatLong(extraParams)
        // With coordinates, locationId is sent blank and distance comes from the histogram's
        // maxDistance when that is set.
        if (hasLatLong) {
            params["locationId"] = ""
            if (searchHistogramParams.maxDistance.isNotEmpty()) {
                params["distance"] = searchHistogramParams.maxDistance
            }
        }

        params["categoryId"] = categoryId ?: ""

        // For this one category id, adType and priceType are forced to these values, overriding
        // whatever the histogram set.
        if (categoryId != null && categoryId == "55555") {
            params["adType"] = "OFFERED"
            params["priceType"] = "FREE"
        }

        attributes.forEach { (key, value) ->
            val attrKey = String.format("attribute[%s]", key)
            params[attrKey] = value
        }

        extraParams.forEach { (key, value) ->
            params[key] = value
        }

        if (!sortType.isNullOrEmpty()) {
            params["sortType"] = sortType
        }

        if (!userId.isNullOrEmpty()) {
            params["userId"] = userId
        }

        // Without coordinates, distance is dropped when locationId is missing or equals the
        // default location. Example: with default "7", locationId "7" drops distance and
        // locationId "9" keeps it.
        if (params.containsKey("distance") && !hasLatLong(extraParams)) {
            val locationIdInParams = params["locationId"]
            val actualPickedLocationId = locationRepository.getDefaultItemId(context) ?: "0"
            if (locationIdInParams == null || locationIdInParams == actualPickedLocationId) {
                params.remove("distance")
            }
        }

        if (searchOrigin != null) {
            params["extension['origin']"] = searchOrigin.toString()
        }

        // Needs both the current and the previous query to be valid. The non-null assertion holds
        // because isValidKeyword rejects null.
        if (isValidKeyword(searchHistogramParams.query) && isValidKeyword(previousQuery)) {
            params["extension['didYouMeanRequest']"] = previousQuery!!
        }

        // Both flags are always written, including when false.
        params["pictureRequired"] = searchHistogramParams.requireImages.toString()
        params["nationwideShipping"] = searchHistogramParams.includeNationwideShipping.toString()

        // Returns the same map when it is already a HashMap, and a copy otherwise.
        return params as? HashMap<String, String> ?: HashMap(params)
    }

    companion object {
        private const val DEFAULT_SORT_TYPE = "DATE_DESCENDING"
        private val DEFAULT_ORIGIN = SearchOrigin.SRP

        // Matches any character that must be URL-encoded
        private val INVALID_CHARS_PATTERN: Pattern =
            Pattern.compile("[^A-Za-z0-9\\-._~:/?\\[\\]@!\$'()*+,;%]")

        /**
         * Fetched once, when the companion object is first used. Later reads of the sort type use
         * this same overrides object.
         */
        private val preferences = RemoteConfigFetcher.instance.getOverrides()

        /**
         * A null or empty saved value falls back to DEFAULT_SORT_TYPE.
         */
        fun readSavedSortType(context: Context): String =
            preferences.getStringValue(context, "sSRPDefaultSortType").takeIf { !it.isNullOrEmpty() }
                ?: DEFAULT_SORT_TYPE
    }

    private fun parseIntOrDefault(str: String) = NumberParser.parseNumberOrDefault(str, -1)

    /**
     * A non-null id is returned as is, even when empty. Only null falls back to the repository
     * default and then to "0".
     */
    private fun resolveCategoryId(categoryId: String?) =
        categoryId ?: (categoryRepository.getDefaultItemId(context) ?: "0")

    // Rebuilds the URL without the query params whose names are in [excepts]
    fun removeExceptedParams(url: String, excepts: List<String>): String {
        // Only protocol, host, path and query are rebuilt. Example: query "a=1&b=2&c=3" with
        // excepts ["b"] gives "a=1&c=3". A URL with no query ends in "?", and a malformed URL
        // returns "".
        val strBuilder = StringBuffer()
        try {
            val urlObj = URL(url)
            strBuilder.append(urlObj.protocol).append("://").append(urlObj.host)
                .append(urlObj.path).append("?")

            val query = urlObj.query ?: ""

            // Empty tokens are skipped by StringTokenizer, so "a=1&&b=2" comes back as "a=1&b=2".
            // A token with no "=" is matched by its whole text.
            tokenize(query, "&")
                .filterNot { token ->
                    excepts.contains(tokenize(token, "=")[0])
                }
                .forEachIndexed { index, token ->
                    strBuilder.append(if (index == 0) "" else "&").append(token)
                }

        } catch (e: MalformedURLException) {
            return ""
        }
        return strBuilder.toString()
    }

    fun tokenize(str: String, separator: String): Array<String> {
        // Every character of separator acts as a delimiter, and no empty tokens are returned.
        val strTokenizer = StringTokenizer(str, separator)
        return Array(strTokenizer.countTokens()) { strTokenizer.nextToken() }
    }

    /**
     * A malformed URL or a URL with no query falls through to a default search built with the
     * given origin.
     */
    fun fromUrl(urlString: String, origin: SearchOrigin?): SearchParameters {
        try {
            URL(urlString)
        } catch (e: MalformedURLException) {
            null
        }?.query?.let {
            // Pairs with empty values, and pairs URLDecoder rejects, are dropped. A URL that has a
            // query always goes through fromQueryParams, even when every pair was dropped.
            parseQueryPairs(it.split("&".toRegex()).toTypedArray()).mapNotNull { (key, value) ->
                if (value.isNotEmpty()) {
                    try {
                        Pair(URLDecoder.decode(key, "utf-8"), URLDecoder.decode(value, "utf-8"))
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    null
                }
            }.toMap().let {
                return fromQueryParams(it.toMutableMap(), origin)
            }
        }

        // A null origin leaves the builder's DEFAULT_ORIGIN. The builder has no existing search,
        // so build goes through createSearchParameters.
        return origin?.let {
            SearchParametersBuilder()
                .setSearchOrigin(it)
                .build()
        } ?: SearchParametersBuilder().build()
    }

    fun parseOriginFromUrl(urlString: String): SearchOrigin? {
        try {
            URL(urlString)
        } catch (e: MalformedURLException) {
            null
        }?.query?.let {
            val attributes = parseQueryPairs(it.split("&".toRegex()).toTypedArray())
            // The key is matched in the percent-encoded form written in the URL, because
            // parseQueryPairs never decodes. A value that is not an enum name gives null.
            val origin = attributes["extension%5B%27origin%27%5D"]
            origin?.let {
                return try {
                    SearchOrigin.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
        return null
    }
}
