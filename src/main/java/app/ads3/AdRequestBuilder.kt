/*
 * Builds the key/value targeting parameters for an ad request. buildParams calls buildBundle,
 * which looks up the category and the first search location and fills a DfpRequestBuilder with
 * category, location, recent search keywords, ad id, price fields, page source, ad type and
 * attributes. The builder turns these into a Bundle using the user, app, device, server, DFP and
 * A/B test preference objects, and AdParamsBuilder then writes further entries into that same
 * Bundle. toStringMap flattens the result into a String map, while getBreadcrumbPath and
 * PriceRangeFormatter are separate helpers for the ad unit path and the price range label.
 */
package app.ads3

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.ads.tracking2.AdParamsBuilder
import adattributes.getAttributePairs
import app.ebay.DfpConfig
import dfp.DfpRequest.DfpRequestBuilder
import app.prefs.AbTestPrefs
import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs
import app.prefs.DeviceInfo
import app.prefs.UserPrefs
import category.repository.CategoryRepository
import com.velderex.ads.AdDetails
import com.velderex.ads.AdPrice
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import java.util.Locale

class AdRequestBuilder(
    private val context: Context,
    private val loginPreferences: UserPrefs,
    private val serverPreferences: AdConfigPrefs,
    private val installationPreferences: AppInfoPrefs,
    private val devicePreferences: DeviceInfo,
    private val dfpDataPreferences: DfpConfig,
    private val abTestPreferences: AbTestPrefs,
    private val categoryRepository: CategoryRepository,
    private val locationRepository: LocationRepository,
    private val dfpAnalyticsProvider: AdParamsBuilder) {

    private var keyword = ""

    /**
     * Every value becomes a String, one entry per Bundle key. "app_agr" keeps only the first array
     * element, and "ptg" is joined with ", ". If either is empty or null, its key is left out. Any
     * other key is read as a String, falling back to "" when it is absent or null.
     */
    private fun toStringMap(resource: Bundle):Map<String,String> {
        val map = HashMap<String, String>()

        for (key in resource.keySet()) {
            when(key) {
                "app_agr" -> {
                    val values = resource.getStringArray(key)
                    if(!values.isNullOrEmpty()) {
                        map[key] = values[0]
                    }
                }
                "ptg" -> {
                    val values = resource.getStringArrayList(key)
                    if(!values.isNullOrEmpty()) {
                        map[key] = values.joinToString()
                    }
                }
                else -> map[key] = resource.getString(key, "")
            }
        }
        return map
    }

    private fun buildBundle(ad: AdDetails?, categoryId: String, keyword: String,
                                   pageType: String, position: String?): Bundle {

        // An unknown or empty category id gives a null Category, so null category names are passed
        // on to the builder.
        val category = categoryRepository.getItemById(categoryId) as Category?
        val categoryNamesArray = category?.namesArray
        // Only the first search location is used. With no search locations, the id is "" and the
        // location lookup is done with that empty id.
        val locationId = locationRepository.getSearchLocationIds().firstOrNull() ?: ""
        val location = locationRepository.getItemById(locationId) as Location?
        val locationNamesArray = location?.idNamesArray

        val requestBuilder = DfpRequestBuilder()
            .setCategoryId(categoryId)
            .setCategoryNames(categoryNamesArray)
            .setLocationId(locationId)
            .setLocationNames(locationNamesArray)
            .setKeywords(buildSearchKeywords())
            .setAdId(ad?.id ?: "")
            .setPriceAmount(ad?.price?.amount ?: "")
            .setPriceRange(PriceRangeFormatter.formatPriceRange(ad?.price))
            .setPriceBucket(priceBucketCode(ad?.price))
            .setPageSource(getPageSource(pageType))
            .setAdType(ad?.type?.lowercase(Locale.getDefault()) ?: "")
            .setAttributes(if(ad != null) getAttributePairs(ad) else null)

        // The same Bundle is passed to each of the AdParamsBuilder calls below and then returned,
        // so whatever they write into it ends up in the result.
        val bundle = requestBuilder.build(
            loginPreferences, installationPreferences,
            devicePreferences, serverPreferences, dfpDataPreferences, abTestPreferences
        )
        dfpAnalyticsProvider.putBucketParam(context, bundle)
        dfpAnalyticsProvider.putLibertyParam(ad, keyword, pageType, bundle)
        dfpAnalyticsProvider.updatePtgTags(ad, keyword, pageType, bundle)
        dfpAnalyticsProvider.putPositionParam(bundle, position)
        dfpAnalyticsProvider.putAnalyticsParam(context, bundle, position)
        dfpAnalyticsProvider.putUuidParam(context, bundle)

        return bundle
    }

    // Joins up to the last five non-blank stored keywords, newest first.
    private fun buildSearchKeywords():String {
        val searchKeywordsStr = dfpDataPreferences.getString(context, "EcgSearchKeywords", "")

        if (TextUtils.isEmpty(searchKeywordsStr)) {
            return ""
        }

        // Trailing empty pieces from a final comma are dropped, but empty pieces in the middle
        // stay and count toward the five entries read.
        val searchKeywords = searchKeywordsStr.split(",").dropLastWhile { it.isEmpty() }

        if (searchKeywords.isEmpty()) return ""

        val topKeywords = StringBuilder("")
        // Sets the lowest index to read so that only the last five entries are visited. Example:
        // "a, b,,c,d,e,f" splits into 7 entries, j is 2, and the loop reads f, e, d, c and an
        // empty entry, giving "f,e,d,c".
        var j = searchKeywords.size - 5
        if (j <= 0) j = 0

        for (i in searchKeywords.size - 1 downTo j) {
            val element = searchKeywords[i].trim { it <= ' ' }
            if (element.isNotEmpty()) topKeywords.append(element).append(",")
        }

        var topKeywordsStr = topKeywords.toString().trim { it <= ' ' }

        if (!TextUtils.isEmpty(topKeywordsStr)) {
            // Every appended element ends with a comma, so the last character is always a trailing
            // comma and is cut off here.
            topKeywordsStr = topKeywordsStr.substring(0, topKeywordsStr.length - 1)
        }

        return topKeywordsStr

    }

    /**
     * Maps the ad price to a numeric bucket code. The amount is parsed as a Float and truncated,
     * so "250.99" becomes 250, giving "6". A missing or unparseable amount counts as 0, giving "4"
     * unless an earlier price-type case applies. An empty price type always gives "0", whatever
     * the amount.
     */
    private fun priceBucketCode(adPrice:AdPrice?):String {
        val priceType = adPrice?.priceType ?: ""
        val amount = adPrice?.amount
        val price = (amount?.toFloatOrNull() ?: 0F).toLong()

        if(priceType.isEmpty())
            return "0"
        else if (priceType == "FREE")
            return "1"
        else if (priceType == "SWAP_TRADE")
            return "2"
        else if (priceType == "PLEASE_CONTACT" && price == -1L) return "3" //$ POA
        else if (price <= -1) return "0" // BLANK - invalid number < Zero

        when {
            // Because the price is a whole number, the ranges below follow on from each other with
            // no gaps. Every price of 0 or more matches exactly one range.
            inRange(price, 0, 50) -> return "4"
            inRange(price, 51, 100) -> return "5"
            inRange(price, 101, 250) -> return "6"
            inRange(price, 251, 500) -> return "7"
            inRange(price, 501, 1000) -> return "8"
            inRange(price, 1001, 1500) -> return "9"
            inRange(price, 1501, 1750) -> return "10"
            inRange(price, 1751, 2000) -> return "11"
            inRange(price, 2001, 3000) -> return "12"
            inRange(price, 3001, 4000) -> return "13"
            inRange(price, 4001, 5000) -> return "14"
            inRange(price, 5001, 6000) -> return "15"
            inRange(price, 6001, 7000) -> return "16"
            inRange(price, 7001, 8000) -> return "17"
            inRange(price, 8001, 9000) -> return "18"
            inRange(price, 9001, 10000) -> return "19"
            inRange(price, 10001, 12000) -> return "20"
            inRange(price, 12001, 14000) -> return "21"
            inRange(price, 14001, 16000) -> return "22"
            inRange(price, 16001, 18000) -> return "23"
            inRange(price, 18001, 20000) -> return "24"
            inRange(price, 20001, 22000) -> return "25"
            inRange(price, 22001, 30000) -> return "26"
            inRange(price, 30001, 40000) -> return "27"
            inRange(price, 40001, 50000) -> return "28"
            price >= 50001 -> return "29"
        }
        return "0"
    }



    /**
     * Unknown page types, including any differences in letter case, map to an empty page source.
     */
    private fun getPageSource(pageType: String):String {
        val adType = when (pageType) {
            "home" -> "FEED_DISPLAY"
            "vip" -> "VIP"
            "favourites" -> "WatchList"
            "motors" -> "CategoryLandingPage"
            else -> ""

        }
        return adType
    }

    /**
     * Both bounds are inclusive, so 50 is in 0..50 and 51 starts the next range.
     */
    fun inRange(number: Long, minValueInclusive: Int, maxValueInclusive: Int): Boolean {
        return number in minValueInclusive..maxValueInclusive
    }

    /**
     * This is the public entry point. pos is forwarded as the position used by the position and
     * analytics params.
     */
    fun buildParams(ad: AdDetails?, categoryId: String, keyword: String,
                    pageType: String, pos: String?):Map<String, String> {
        return toStringMap(buildBundle(ad, categoryId, keyword,
            pageType, pos))
    }

    /**
     * Builds an ad unit path from up to the first two id names of the category. For example, id
     * names "cars_vans" and "cars" give "/cars-vans/cars". An unknown category gives "".
     */
    fun getBreadcrumbPath(categoryId: String):String {

        if (categoryId == "") return ""
        if (categoryId == "0") return ""
        if (categoryId == "55555") return "/freebies"

        val category = categoryRepository.getItemById(categoryId) as Category?
        val categoryArray = category?.idNamesArray
        var adUnitId = ""
        categoryArray?.getOrNull(0)?.let { adUnitId = "/$it" }
        categoryArray?.getOrNull(1)?.let { adUnitId += "/$it" }
        // Underscores become hyphens across the whole joined path, not only in the first segment.
        adUnitId = adUnitId.replace("_", "-")
        return adUnitId
    }


    companion object PriceRangeFormatter {

        /**
         * The amount is parsed as a Double and truncated. Each band's upper limit is inclusive:
         * "15000.75" becomes 15000, giving "10-20k", while 10000 gives "0-10k". A null,
         * unparseable, zero or negative amount gives "", and anything above 120000 gives "120k
         * plus".
         */
        fun formatPriceRange(adPrice:AdPrice?):String {

            val price = adPrice?.amount
                ?.toDoubleOrNull()
                ?.toLong() ?: return ""

            if (price <= 0) return ""

            if (price <= 10000) return "0-10k"
            if (price <= 20000) return "10-20k"
            if (price <= 30000) return "20-30k"
            if (price <= 40000) return "30-40k"
            if (price <= 50000) return "40-50k"
            if (price <= 60000) return "50-60k"
            if (price <= 70000) return "60-70k"
            if (price <= 80000) return "70-80k"
            if (price <= 90000) return "80-90k"
            if (price <= 100000) return "90-100k"
            if (price <= 110000) return "100-110k"
            if (price <= 120000) return "110-120k"

            return "120k plus"

        }

    }
}
