/*
 * Converts between app deep-link Uris and SearchParameters in both directions. Outgoing links
 * start from buildBaseUriBuilder, which sets scheme "android-app", the package name from
 * ResourceRetriever as authority and a string resource as the first path segment. Incoming links
 * are read from query parameters (parseSearchParams), from an id-encoded last path segment
 * (parseBasicSearch) or from an SEO-style path plus price query (parseSeoUri). When a link carries
 * no location, parseSearchParams and extractLocationIds fall back to the last recent location held
 * by StateUtils. removeKeywordParams edits the raw link text to drop keyword parameters.
 */
package app.deeplink

import android.net.Uri
import android.text.TextUtils
import logging.Logger
import util.StringUtils
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import categories.CategoryRepository
import java.util.Locale
import java.util.regex.Pattern

class SearchDeepLinkMapper @JvmOverloads constructor(
        private val mResourceRetriever: ResourceRetriever = AppInstance.getInstance(),
        private val mStateUtils: StateUtils = StateUtils()
) {

    fun buildAdUri(ad: Ad): Uri {
        return buildBaseUriBuilder()
                .appendPath(VIEW_ADS_PATH)
                .appendPath(ad.id)
                .build()
    }

    fun parseSearchParams(uri: Uri): SearchParameters {
        // For each value the lowercase parameter name wins, and the alternative spelling is read
        // only when the first is absent.
        val categoryId = uri.getQueryParameter(QUERY_PARAM_CATEGORY_ID) ?: uri.getQueryParameter(QUERY_PARAM_BRAZE_CATEGORY_ID)
        var locationIds = uri.getQueryParameter(QUERY_PARAM_LOCATION_ID) ?: uri.getQueryParameter(QUERY_PARAM_BRAZE_LOCATION_ID)
        val parsedKeyword = uri.getQueryParameter(QUERY_PARAM_KEYWORD) ?: uri.getQueryParameter(QUERY_PARAM_BRAZE_KEYWORDS)
        val attributes = parseAttributes(uri.getQueryParameter(QUERY_PARAM_ATTRIBUTES))
        // An empty or missing location is replaced by the last recent location, while category and
        // keyword have no fallback and may stay null.
        if (TextUtils.isEmpty(locationIds)) {
            locationIds = mStateUtils.lastRecentLocation
        }
        return buildSearchParameters(categoryId, locationIds, parsedKeyword, attributes)
    }

    /**
     * Parses only when there are at least two path segments and the second differs from
     * basicSearchPathSegment; a null uri or any other shape yields empty default parameters.
     */
    fun parseBasicSearch(uri: Uri?, basicSearchPathSegment: String): SearchParameters {
        uri?.let {
            val pathSegments = it.pathSegments
            if (pathSegments != null && pathSegments.size > 1 && pathSegments[1] != basicSearchPathSegment) {
                val params = pathSegments[pathSegments.lastIndex]
                if (StringUtils.isEmpty(params)) {
                    return SearchParametersFactory.Builder().build()
                }

                // The last path segment starts with k0 for a keyword search or with c followed by the category id
                return when {
                    params.startsWith("k0") -> buildSearchParams("k0", pathSegments)
                    params.startsWith("c") -> buildSearchParams("c", pathSegments)
                    else -> SearchParametersFactory.Builder().build()
                }
            }
        }
        return SearchParametersFactory.Builder().build()
    }

    /**
     * Traced example: for the last segment "k0c18l100" the "k0" is stripped to "c18l100", which
     * splits on "l" into ["c18","100"], giving category "18" and location "100"; with prefix "c"
     * and "c18l100" the same ids result but no keyword is read.
     */
    private fun buildSearchParams(prefix: String, pathSegments: List<String>): SearchParameters {
        val pathElements = pathSegments[pathSegments.lastIndex]
        val params =
                if (prefix == "k0") pathElements.substring(2) // strip off the k0 prefix
                else pathElements.substring(1) // strip off the c prefix

        // Category and location ids are separated by "l"
        val paramsSplit = params.split("l".toRegex()).toTypedArray()
        if (paramsSplit.isEmpty()) {
            return SearchParametersFactory.Builder().build()
        }
        val locations = extractLocationIds(paramsSplit)
        val categoryId = extractCategoryId(paramsSplit)
        var keywordsIndex = -1

        if (prefix == "k0") {
            // keywordsIndex starts at 1 when a category was found and rises by one when locations
            // are set, then indexes pathSegments; because locations may come from the last recent
            // location, the index can grow even without an "l" part, and 0 or -1 means no keyword.
            keywordsIndex = if (!TextUtils.isEmpty(categoryId)) 1 else 0
            if (!TextUtils.isEmpty(locations)) keywordsIndex++
        }
        // Hyphens in the chosen segment become spaces, so "red-car" gives "red car".
        val keyword = if (keywordsIndex > 0) pathSegments[keywordsIndex].replace('-', ' ') else null

        return SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .setLocationIdCsv(locations)
                .setKeyword(keyword)
                .build()
    }

    /**
     * Reads "|"-separated key:value pairs, e.g. "make:ford|color:red" gives {make=ford,
     * color=red}; an item such as "bad" or "a:b:c" does not split into exactly two parts and is
     * logged and skipped, a repeated key keeps its last value, and null or empty input gives an
     * empty map.
     */
    private fun parseAttributes(attributes: String?): HashMap<String, String> {
        val attributeMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(attributes)) {
            for (attribute in attributes!!.split("\\|".toRegex()).toTypedArray()) {
                val pair = attribute.split(":".toRegex()).toTypedArray()
                if (pair.size == 2)
                    attributeMap[pair[0]] = pair[1]
                else
                    Logger.warn(TAG, "Could not parse attribute "
                            + attribute
                            + " from attributes element of Uri, must be of form <key>:<value>")
            }

        }
        return attributeMap
    }

    private fun buildBaseUriBuilder(): Uri.Builder {
        val builder = Uri.Builder()
        builder.scheme(SCHEME)
        builder.authority(mResourceRetriever.getPackageName())
        builder.appendPath(mResourceRetriever.getString(R.string.url_scheme))
        return builder
    }

    /**
     * Removes one leading "c" from the first split part, so "c18" becomes "18" for the k0 form,
     * while an already stripped "18" is unchanged.
     */
    private fun extractCategoryId(searchParamsSplit: Array<String>): String {
        return searchParamsSplit[0].replaceFirst(String.format("^%s", "c").toRegex(), "")
    }

    /**
     * Uses only the second split part and cuts it at the first "a", so ["c18","100a5"] gives
     * "100"; any further "l" parts are ignored.
     */
    private fun extractLocationIds(searchParamsSplit: Array<String>): String? = when {
        searchParamsSplit.size > 1 -> searchParamsSplit[1].split("a".toRegex()).toTypedArray()[0]
        else -> mStateUtils.lastRecentLocation
    }

    /**
     * Writes the primary parameter names that parseSearchParams checks first, so a link built here
     * is read back by that method.
     */
    fun buildSearchUri(searchParameters: SearchParameters): Uri {
        val builder = buildBaseUriBuilder()
                .appendPath(SEARCH_PATH)

        val categoryId = searchParameters.categoryId
        if (!TextUtils.isEmpty(categoryId)) {
            builder.appendQueryParameter(QUERY_PARAM_CATEGORY_ID, searchParameters.categoryId)
        }

        if (searchParameters.locationIdsOrEmpty.isNotEmpty()) {
            builder.appendQueryParameter(QUERY_PARAM_LOCATION_ID, searchParameters.formattedLocationIds)
        }

        if (!TextUtils.isEmpty(searchParameters.keyword)) {
            builder.appendQueryParameter(QUERY_PARAM_KEYWORD, searchParameters.keyword)
        }

        val attributes = searchParameters.attributes

        // Each attribute is written as key:value and joined with "|", the format parseAttributes
        // reads; order follows the map's key iteration, and a key or value containing ":" or "|"
        // would split differently on parsing.
        if (!attributes.isEmpty()) {
            val strings = arrayOfNulls<String>(attributes.size)
            var i = 0
            for (s in attributes.keys) {
                strings[i] = s + ":" + attributes[s]
                i++
            }
            builder.appendQueryParameter(QUERY_PARAM_ATTRIBUTES, TextUtils.join("|", strings))
        }

        return builder.build()
    }

    private fun buildSearchParameters(
            categoryId: String?,
            locationIds: String?,
            keywords: String?,
            attributes: HashMap<String, String>
    ): SearchParameters {
        return SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .setLocationIdCsv(locationIds)
                .setKeyword(keywords)
                .setAttributes(attributes)
                .build()
    }

    companion object {
        private const val SCHEME = "android-app"
        private const val SEARCH_PATH = "search"
        private val TAG = Logger.tagFor(SearchDeepLinkMapper::class.java)
        private const val VIEW_ADS_PATH = "viewad"
        /**
         * Primary parameter names, used when building links and checked before the alternative
         * spellings below.
         */
        private const val QUERY_PARAM_CATEGORY_ID = "categoryid"
        private const val QUERY_PARAM_LOCATION_ID = "locationid"
        private const val QUERY_PARAM_KEYWORD = "keyword"
        private const val QUERY_PARAM_ATTRIBUTES = "attributes"

        // Alternative query parameter names that are also accepted
        private const val QUERY_PARAM_BRAZE_CATEGORY_ID = "categoryId"
        private const val QUERY_PARAM_BRAZE_LOCATION_ID = "locationId"
        private const val QUERY_PARAM_BRAZE_KEYWORDS = "keywords"
    }

    /**
     * Price is split on "__", so "100.5__500" gives min 100 and max 500; a missing or non-numeric
     * half stays -1, and category, location and distance default to "0".
     */
    fun parseSeoUri(uri: Uri): SearchParameters {
        val pathArray = uri.pathSegments
        var priceType = uri.getQueryParameter("price-type") ?: ""
        val price = uri.getQueryParameter("price") ?: ""
        var minPrice = -1
        var maxPrice = -1
        var categoryId = "0"
        var locationId = "0"
        var distance = "0"
        var keyword = ""
        var categoryName = ""

        if (price.isNotEmpty()) {
            val priceArray = price.split("__")
            minPrice = priceArray[0].toDoubleOrNull()?.toInt() ?: -1
            maxPrice = priceArray.getOrNull(1)?.toDoubleOrNull()?.toInt() ?: -1
        }

        uri.lastPathSegment?.let { lastPathSegment ->

            Pattern.compile("c[0-9]+").matcher(lastPathSegment).run {
                if (find()) {
                    categoryId = group().substringAfter("c")
                    categoryName = CategoryRepository.getInstance().getCategory(categoryId).idName
                } else {
                    categoryId =
                            CategoryRepository.getInstance().getItemAndChildrenIds("0")
                                .map { id ->
                                    CategoryRepository.getInstance().getCategory(id)
                                }.firstOrNull {
                                    it.idName == pathArray[0].substringAfter("s-")
                                        .replace("-", "_")
                                }?.id ?: "0"
                }
            }

            // Location and distance take the digits after the first "l" and "r" runs found in the
            // last segment, e.g. "c18l100r25" gives location "100" and distance "25".
            Pattern.compile("l[0-9]{1,}").matcher(lastPathSegment).apply {
                if (find()) locationId = group().substringAfter("l")
            }

            Pattern.compile("r[0-9]{1,}").matcher(lastPathSegment).apply {
                if (find()) distance = group().substringAfter("r")
            }

            // The keyword is the last middle segment without a hyphen, with "+" turned to a space,
            // so ["s-cars","make-ford","red+car","k0c18"] gives "red car"; with exactly two
            // segments and no such match, ["s-bikes","k0l100"] gives "bikes".
            if (lastPathSegment.contains("k0")) {
                keyword =
                        pathArray.drop(1).dropLast(1).reversed().firstOrNull { !it.contains('-') }
                                ?.replace("+", " ") ?: ""
                if (keyword.isEmpty() && pathArray.size == 2)
                    keyword = pathArray[0].substringAfter("s-")
            }
        }

        val paramsMap = HashMap<String, String>()
        // Middle segments with a hyphen become attributes split at the first hyphen, so
        // "make-ford__audi" gives "<categoryName>.make" = "ford,audi"; the list is reversed first,
        // so for a repeated key the earliest segment is written last and wins.
        if (pathArray.size > 2) {
            pathArray.subList(1, pathArray.size - 1).filter { it.contains('-') }.reversed()
                .forEach { param ->
                    val anchorIndex = param.indexOf('-')
                    val attributeKey = param.substring(0, anchorIndex)
                    val attributeVal = param.substring(anchorIndex + 1).replace("__", ",")
                    paramsMap["$categoryName.$attributeKey"] = attributeVal
                }
        }

        // Uppercases the price type and maps "FIXED" to "SPECIFIED_AMOUNT", so "fixed" gives
        // "SPECIFIED_AMOUNT"; an empty value stays empty.
        priceType = priceType.uppercase(Locale.ROOT).replace("FIXED", "SPECIFIED_AMOUNT")
        return SearchParametersFactory.Builder()
                .setPriceType(priceType)
                .setMaxPrice(maxPrice)
                .setMinPrice(minPrice)
                .setMaxDistance(distance)
                .setLocationIdCsv(locationId)
                .setCategoryId(categoryId)
                .setKeyword(keyword)
                .setAttributes(paramsMap)
                .build()
    }

    /**
     * Works on the raw link text, splitting at the first "?" and dropping pairs named "keyword" or
     * "keywords", so ".../search?keyword=car&locationid=5" gives ".../search?locationid=5"; a link
     * without "?" is reparsed unchanged, and if every pair is removed the "?" is dropped too.
     */
    fun removeKeywordParams(fullUri: Uri): Uri? {
        val linkParts = fullUri.toString().split("?", limit = 2)
        if (linkParts.size < 2) return Uri.parse(fullUri.toString())

        val basePath = linkParts[0]
        val suffix = linkParts[1].split("&")
                .map { it.split("=", limit = 2) }
                .filterNot { it.first() == QUERY_PARAM_BRAZE_KEYWORDS }
                .filterNot { it.first() == QUERY_PARAM_KEYWORD }
                .joinToString("&") { it.joinToString("=") }

        return Uri.parse(if (suffix.isNotEmpty()) "$basePath?$suffix" else basePath)
    }
}
