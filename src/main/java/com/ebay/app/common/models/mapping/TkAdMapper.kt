/*
 * Turns a raw TkAd into an Ad model. mapFromRaw writes into the Ad given by setRequestAd, or a new
 * Ad if none was set. It runs a fixed sequence of private mappers, each of which writes one group
 * of fields. The order matters: the stats step compares raw values against the values already on
 * the reused Ad, categoryId is set before the car-attribute check reads it, and the job link is
 * filled from .atsurl attributes, then from a reply link, then from extended-info properties, with
 * later sources able to overwrite earlier ones. The date formatter is shared by all instances and
 * is locked while parsing.
 */
package com.ebay.app.common.models.mapping

import android.annotation.SuppressLint
import android.net.Uri
import android.text.Html
import android.text.TextUtils

import logging.Logger

import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.TkAdAttributeMapper
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdLink
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdPropertyGroup
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.HtmlTagHandler
import com.ebay.app.common.utils.PathExtractor

import app.api.proxy.Mapper
import app.config4.AppConfig

import categories.CategoryRepository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet

/**
 * preferExistingStats decides whether non-empty stats already on the reused Ad win over the raw
 * values. The other collaborators are injectable for tests; the category repository defaults to
 * the shared instance.
 */
class TkAdMapper(
    private val pathExtractor: PathExtractor,
    private val appConfig: AppConfig,
    private val attributeMapper: TkAdAttributeMapper,
    private val categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
    private val preferExistingStats: Boolean
) : Mapper<Ad, TkAd> {

    @JvmOverloads
    constructor(preferExistingStats: Boolean = false) : this(
        PathExtractor(),
        AppConfig.getInstance(),
        TkAdAttributeMapper(),
        CategoryRepository.getInstance(),
        preferExistingStats
    )

    companion object {
        private val TAG = Logger.tagFor(TkAdMapper::class.java)

        // SimpleDateFormat is not thread-safe, so parseDate synchronizes on it. The pattern
        // requires milliseconds and a zone designator, which is why the raw string is normalized
        // first.
        @SuppressLint("SimpleDateFormat")
        private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz")

        // Link types
        private const val REPLY = "reply"

        // Attribute names
        private const val APPLICATION_LINK = "applicationlink"
        private const val MOVE_VIP_URL = "move_vip_url"
        private const val FEED_SOURCE = "feed_source"
        private const val HASHED_USER_ID = "hashed_user_id"
        // Attributes whose name ends with this suffix are dropped from the displayed attribute
        // list. Their first value is used as the job link instead.
        private const val APPLICATION_SUFFIX = ".atsurl"
        private const val MULTI_LOCATION_URL = "multi_location_url"
    }

    /**
     * It is never cleared after mapping, so every later mapFromRaw call mutates and returns this
     * same Ad until another one is set.
     */
    private var requestAd: Ad? = null

    /**
     * A positive integer rank wins: 5 gives "5", while 0 or a negative value falls back to
     * displayAdRank.
     */
    private fun getAdRankAsString(ad: Ad): String? {
        return if (ad.adRankAsInt > 0) ad.adRankAsInt.toString() else ad.displayAdRank
    }

    /**
     * Returns the first location of the ad, or an empty one if the ad has none.
     * @return non null TkAdLocation object
     */
    private fun getRawLocation(rawAd: TkAd): TkAdLocation {
        val locations = rawAd.locations
        return if (!locations.isNullOrEmpty()) locations[0] else TkAdLocation()
    }

    private fun isDisplayIgnoredForFeature(featureName: String): Boolean {
        // The feature name is matched case-insensitively. The result is false when the config has
        // no feature list or no entry matches.
        return appConfig.supportedFeatures?.find { it.apiName.equals(featureName, true) }?.ignoreDisplay ?: false
    }

    /**
     * Call this before mapFromRaw to merge raw data into an existing Ad rather than a new one.
     */
    fun setRequestAd(ad: Ad) {
        this.requestAd = ad
    }

    //region Ad Data Mapping

    override fun mapFromRaw(rawAd: TkAd?): Ad {
        // With a null rawAd nothing is written, and the reused Ad or a blank Ad is returned as is.
        val mappedAd = requestAd ?: Ad()
        rawAd?.let {
            mappedAd.setAdHasListingFee(false)
            // Stats must run first, while the reused Ad still holds its previous counts, because
            // selectNewerAndValidValue compares against them.
            mapStatsInfo(it, mappedAd)
            mapBasicAdInfo(it, mappedAd)
            // It needs categoryId from mapBasicAdInfo for the autos check, and its job link can
            // later be overwritten by mapExtendedInfo.
            mapAttributeData(it, mappedAd)
            mapContactInfo(it, mappedAd)
            mapLocationInfo(it, mappedAd)
            mapMisc(it, mappedAd)
            mapExtendedInfo(it, mappedAd)
            mapCasInfo(it, mappedAd)
            mapAdSlots(it, mappedAd)
            mapInlineAdSlots(it, mappedAd)
        }
        return mappedAd
    }

    private fun mapBasicAdInfo(rawAd: TkAd, mappedAd: Ad) {
        // A missing title or id becomes an empty string, not null.
        mappedAd.title = rawAd.title ?: ""
        mappedAd.id = rawAd.id ?: ""
        mapDescription(rawAd, mappedAd)
        mapAdType(rawAd, mappedAd)
        mapPriceData(rawAd, mappedAd)
        mapCategory(rawAd, mappedAd)
        mappedAd.modificationDateTime = rawAd.modificationDateTime ?: ""
        // Unparseable or missing dates become null through parseDate.
        mappedAd.setPostDate(parseDate(rawAd.startDateTime))
        mappedAd.setExpirationDateOrNull(parseDate(rawAd.endDateTime))
        mappedAd.externalReferenceId = rawAd.externalReferenceId
    }

    private fun mapAdType(rawAd: TkAd, mappedAd: Ad) {
        rawAd.type?.let { mappedAd.adType = it.value }
    }

    private fun mapCategory(rawAd: TkAd, mappedAd: Ad) {
        rawAd.category?.let {
            mappedAd.categoryId = it.id
            mappedAd.categoryName = it.localizedName
        }
    }

    private fun mapAttributeData(rawAd: TkAd, mappedAd: Ad) {
        val attributesList = attributeMapper
            .mapFromRaw(rawAd.attributes)
            .filterNot { it.name.endsWith(APPLICATION_SUFFIX) }

        mappedAd.attributeDataList = attributesList

        mapJobsAttributes(rawAd, mappedAd)
        // It relies on categoryId already being set by mapBasicAdInfo earlier in mapFromRaw.
        mapCarAttributes(mappedAd)
    }

    private fun mapJobsAttributes(rawAd: TkAd, mappedAd: Ad) {
        mapJobsLinkFromAttribute(mappedAd, rawAd.attributes)
        mapJobsLinkFromLink(mappedAd, rawAd.links)
    }

    private fun mapJobsLinkFromAttribute(mappedAd: Ad, attributeDataList: List<TkAdAttribute>?) {
        // Find the attributes whose name ends with the suffix .atsurl. Their value is used as the job application link.
        val node = attributeDataList?.filter { it.name?.endsWith(APPLICATION_SUFFIX) == true }
        // Each matching attribute overwrites jobLink, so when several match, the last one with a
        // value wins.
        node?.forEach { elm ->
            val first = elm.valueElements?.firstOrNull()
            if(first != null) {
                var value = first.value

                // Add a scheme to the url if it is missing.
                val scheme = Uri.parse(value).scheme
                if (scheme.isNullOrEmpty()) {
                    value = "http://%s".format(value)
                }

                // Converts amp; into & character in the url.
                value = value?.replace("&amp;", "&")
                mappedAd.jobLink = value
            }
        }
    }

    private fun mapJobsLinkFromLink(mappedAd: Ad, links: List<TkAdLink>?) {
        // The reply link is only a fallback. A job link set from attributes, or one already on a
        // reused Ad, blocks it.
        if (mappedAd.jobLink == null && links != null) {
            links.find { it.rel == REPLY }?.let { mappedAd.jobLink = it.href }
        }
    }

    private fun mapCarAttributes(mappedAd: Ad) {
        // Inside run, this is the autos category id. Field text is generated only when the ad's
        // category is that category or a descendant of it.
        appConfig.autosCategoryId?.run {
            if (categoryRepository.findCategory(mappedAd.categoryId).equalsOrHasParent(this)) {
                mappedAd.generateCarsAttributeFieldText()
            }
        }
    }

    private fun mapDescription(rawAd: TkAd, mappedAd: Ad) {
        rawAd.description?.takeIf { it.isNotEmpty() }?.let { fullDescription ->
            val description = if (fullDescription.startsWith("<![CDATA[") && fullDescription.endsWith("]]>")) {
                fullDescription.replace("<![CDATA[", "").replace("]]>", "")
            } else fullDescription

            mappedAd.description = description
            // Two separate handler instances are used: one preprocesses the markup, and the other
            // is passed to Html.fromHtml for unsupported tags.
            val htmlTagHandler = HtmlTagHandler()
            val processor = HtmlTagHandler()

            // Replace line breaks with blank html line breaks, and remove any excess line breaks
            // Matches 3 or more breaks and replaces with two
            val formattedDescription = description.replace("\r", "").replace("\n", "<br/>").replace(
                "(<br[ ]*[/]?>){3,}".toRegex(), "<br/><br/>")
            val cleansedDescription = processor.process(formattedDescription)

            // The null image getter means that img tags are not loaded as images.
            mappedAd.formattedDescription = Html.fromHtml(cleansedDescription, null, htmlTagHandler)
        }
    }

    private fun mapAdUserIdAndEmail(rawAd: TkAd, mappedAd: Ad) {
        // An empty or missing userId falls back to accountId. The email is only overwritten when
        // non-empty, so a reused Ad keeps its earlier email otherwise.
        mappedAd.userId = rawAd.userId?.takeIf { it.isNotEmpty() } ?: rawAd.accountId
        rawAd.email?.takeIf { it.isNotEmpty() }?.let { mappedAd.userEmail = it }
    }

    //endregion

    //region Contact Data Mapping

    private fun mapContactInfo(rawAd: TkAd, mappedAd: Ad) {
        // Phone and neighborhood are overwritten even with null, unlike the address fields, which
        // change only when an address is present.
        mappedAd.phoneNumber = rawAd.phone
        mappedAd.neighborhood = rawAd.neighborhood
        rawAd.address?.run {
            mappedAd.fullAddress = fullAddress
            mappedAd.addressCity = city
            mappedAd.addressState = state
            mappedAd.radius = radius
            mappedAd.addressStreet = street ?: ""
            mappedAd.addressZipCode = zipCode ?: ""
            // The address-level visibility flag takes precedence, and the ad-level flag is the
            // fallback.
            mappedAd.visibleOnMap = visibleOnMap ?: rawAd.visibleOnMap
            mappedAd.addressLatitude = latitude
            mappedAd.addressLongitude = longitude
        }
    }

    //endregion

    //region Location Data Mapping

    private fun mapLocationInfo(rawAd: TkAd, mappedAd: Ad) {
        // An ad with no locations gets the fields of a default TkAdLocation.
        val rawLocation = getRawLocation(rawAd)
        mappedAd.locationName = rawLocation.idName
        mappedAd.locationLocalizedName = rawLocation.localizedName
        mappedAd.locationLatitude = rawLocation.latitude
        mappedAd.locationLongitude = rawLocation.longitude
        mappedAd.locationId = rawLocation.id
    }

    //endregion

    //region Extended Info Mapping

    private fun mapExtendedInfo(rawAd: TkAd, mappedAd: Ad) {
        rawAd.extendedInfo?.let { adExtendedInfo ->
            adExtendedInfo.extendedInfoLinks?.forEach {
                val rel = it.rel
                // Only the path part of each href is stored with its rel.
                val path = pathExtractor.extractPath(it.href)
                val extendedInfo = ExtendedInfo(rel, path)
                mappedAd.addExtendedInfo(extendedInfo)
            }
        }

        // Map each property group that contains properties
        rawAd.extendedInfo?.propertyGroups
            ?.filter { it.properties != null }
            ?.forEach { mapPropertyGroup(it, mappedAd) }
    }

    private fun mapPropertyGroup(propertyGroup: TkAdPropertyGroup, mappedAd: Ad) {
        // Properties with no values are skipped, and a group whose properties are null returns
        // early.
        val propertiesWithValues = propertyGroup.properties?.filterNot { it.values.isNullOrEmpty() } ?: return
        propertiesWithValues.forEach {
            // Only the first matching branch applies per property. applicationlink is matched on
            // localizedLabel and overrides any job link set earlier in this mapping.
            when {
                APPLICATION_LINK == it.localizedLabel -> mappedAd.jobLink = it.values?.firstOrNull()?.localizedLabel
                FEED_SOURCE == it.name -> mappedAd.feedSource = it.values?.firstOrNull()?.value
                HASHED_USER_ID == it.name -> mappedAd.hashedUserId = it.values?.firstOrNull()?.value
                MULTI_LOCATION_URL == it.name -> mappedAd.storeMultiLocationUrl =
                    it.values?.firstOrNull()?.value
                MOVE_VIP_URL == it.localizedLabel || MOVE_VIP_URL == it.name -> mappedAd.moveCrossPromotionUrl =
                    it.values?.firstOrNull()?.value
            }
        }
    }

    //endregion

    //region Features Mapping

    private fun mapFeatureFields(rawAd: TkAd, mappedAd: Ad) {
        // Linked sets keep the raw order and drop duplicate feature names.
        val activeFeatures: LinkedHashSet<String> = linkedSetOf()
        val purchasedFeatures: LinkedHashSet<String> = linkedSetOf()

        rawAd.featuresActive?.feature
            ?.filterNot { it.name.isNullOrEmpty() }
            ?.forEach { currentFeature ->
                val name = currentFeature.name ?: ""
                // A missing display flag, or one that parses as "true", makes the feature both
                // active and purchased. For example, display "false" leaves it purchased only,
                // unless the config marks that feature with ignoreDisplay.
                if (currentFeature.display == null || currentFeature.display.toBoolean()) {
                    activeFeatures.add(name)
                    purchasedFeatures.add(name)
                } else {
                    if (isDisplayIgnoredForFeature(name)) activeFeatures.add(name)
                    purchasedFeatures.add(name)
                }
            }
        mappedAd.addActiveFeatures(activeFeatures)
        mappedAd.addPurchasedFeatures(purchasedFeatures)
    }

    private fun mapFeatureGroupField(rawAd: TkAd, mappedAd: Ad) {
        rawAd.featuresGroupActive?.run {
            mappedAd.activeListingType = name
            mappedAd.activeListingTypeLabel = localizedLabel
        }
    }

    //endregion

    //region Miscellaneous mapping

    private fun mapStatsInfo(rawAd: TkAd, mappedAd: Ad) {
        useExistingStatsValueIfNeeded(rawAd, mappedAd)
    }

    private fun mapMisc(rawAd: TkAd, mappedAd: Ad) {
        mapFeatureFields(rawAd, mappedAd)
        mapFeatureGroupField(rawAd, mappedAd)
        // A missing status is passed on as null.
        mappedAd.setStatus(rawAd.status?.value)
        rawAd.posterName?.let { mappedAd.posterContactName = it }
        mapContactMethods(rawAd, mappedAd)
        mapPriceOptions(rawAd, mappedAd)
        mapLinks(rawAd, mappedAd)
        // The existing pictures are passed along with the raw ones, and the mapper's result
        // replaces the list.
        mappedAd.pictures = AdPictureMapper().mapTkAdPictures(mappedAd.pictures, rawAd.pictures)
        mappedAd.replyTemplateName = rawAd.replyTemplate
        mapAdUserIdAndEmail(rawAd, mappedAd)
    }

    private fun mapCasInfo(rawAd: TkAd, mappedAd: Ad) {
        // The logo is picked by matching the configured size both on the picture rel and on the
        // link rel inside it.
        rawAd.userLogos?.userPicture
            ?.find { it.rel == appConfig.casLogoPictureSize }
            ?.userPictureLinks
            ?.find { it.rel == appConfig.casLogoPictureSize }
            ?.let { mappedAd.casMerchantLogoURL = it.href }
        mappedAd.sourceId = rawAd.sourceId
        // Worked cases: an existing "" with a null raw value becomes null; an existing non-empty
        // id with a null raw value is kept; a null existing id is never touched.
        val rawChannelId = rawAd.channelId
        // Only an existing channel id is replaced; a non-empty one only by a non-empty raw value
        mappedAd.channelId
            ?.takeIf { it.isEmpty() || !rawChannelId.isNullOrEmpty() }
            ?.let { mappedAd.channelId = rawChannelId }
    }

    //endregion

    //region Price mapping

    private fun mapDefaultCurrencyData(rawAd: TkAd, mappedAd: Ad) {
        // The code and the symbol each fall back to the default separately when any link of the
        // chain is null.
        mappedAd.currencyCode = rawAd.price?.currencyIsoCode?.value?.value
                ?: SupportedCurrency.getDefaultCurrencyCode()
        mappedAd.currencySymbol = rawAd.price?.currencyIsoCode?.value?.localizedLabel
                ?: SupportedCurrency.getDefaultCurrencySymbol()
    }

    private fun mapPriceData(rawAd: TkAd, mappedAd: Ad) {
        mapDefaultCurrencyData(rawAd, mappedAd)
        rawAd.price?.run {
            // A price without an amount becomes an empty string.
            mappedAd.priceValue = amount ?: ""
            priceType?.value?.value?.let { mappedAd.priceType = it }
        }
        rawAd.highestPrice?.let {
            mappedAd.highestPriceValue = it
        }
        rawAd.priceFrequency?.value?.let {
            mappedAd.priceFrequency = it.value
        }
    }

    private fun mapPriceOptions(rawAd: TkAd, mappedAd: Ad) {
        val priceOptions = mutableMapOf<String?, String?>()
        // Options are flattened into one map, so a later property with the same name overwrites an
        // earlier one. The value is null when a property has no values.
        rawAd.priceOptions?.priceOptions
            ?.filterNot { it.adProperties.isNullOrEmpty() }
            ?.forEach { priceOption ->
                priceOption.adProperties?.forEach { addProperty ->
                    val optionKey = addProperty.name
                    val optionValue = addProperty.values?.firstOrNull()?.localizedLabel
                    priceOptions[optionKey] = optionValue
                }
            }
        mappedAd.priceOptions = priceOptions
    }

    //endregion

    //region Dates and metadata

    private fun mapLinks(rawAd: TkAd, mappedAd: Ad) {
        // toMap keeps the last href for a repeated rel. A missing links list gives an empty map.
        mappedAd.links = rawAd.links?.map { it.rel to it.href }?.toMap()?.toMutableMap() ?: linkedMapOf()
    }

    private fun mapContactMethods(rawAd: TkAd, mappedAd: Ad) {
        // toBoolean turns any text other than "true" (ignoring case) into false, while a null
        // enabled stays null. The whole map is null when there are no contact methods.
        mappedAd.contactMethods = rawAd.contactMethods?.contactMethods?.map {
            Ad.ContactMethod.fromString(it.name) to it.enabled?.toBoolean()
        }?.toMap()
    }

    private fun parseDate(dateString: String?): Date? {
        try {
            if (dateString != null) {
                // A null from normalizeTimeZone throws here, and the catch below turns that into a
                // logged error and a null date.
                val validTimeZoneDateStr = AppFormatUtils.normalizeTimeZone(dateString)!!
                if (validTimeZoneDateStr.isNotEmpty()) {
                    // The lock is needed because the formatter is shared across all mapper
                    // instances.
                    return synchronized(dateFormatter) { dateFormatter.parse(validTimeZoneDateStr) }
                }
            }
        } catch (ex: Exception) {
            Logger.error(TAG, "Error parsing date in ad: '$dateString'", ex)
        }
        return null
    }

    //endregion

    //region Ad slots mapping

    private fun mapAdSlots(rawAd: TkAd, mappedAd: Ad) {
        with(rawAd) {
           // Both slot lists are built from the same raw adSlots, with a new CapiAdSlotMapper per
           // slot.
           mappedAd.adSlots = adSlots?.map { CapiAdSlotMapper().mapAdSlot(it) } ?: listOf()
        }
    }

    private fun mapInlineAdSlots(rawAd: TkAd, mappedAd: Ad) {
        with(rawAd) {
            mappedAd.inlineAdSlots = adSlots?.map { CapiAdSlotMapper().mapInlineAdSlot(it) } ?: listOf()
        }
    }

    //endregion

    //region Helpers for existing stats

    private fun selectNewerAndValidValue(oldValue: String?, newValue: String?, preferExistingValue: Boolean): String? {
        // An empty new value always keeps the old one. Otherwise the new value wins unless the old
        // one is non-empty and preferExistingValue is set. For example, old "10" and new "12" give
        // "12", or "10" when preferred.
        return if ((!TextUtils.isEmpty(oldValue) && preferExistingValue) || TextUtils.isEmpty(newValue)) oldValue else newValue
    }

    private fun useExistingStatsValueIfNeeded(rawAd: TkAd, mappedAd: Ad) {
        // The old rank comes from getAdRankAsString, so a positive integer rank is compared as
        // text.
        mappedAd.setAdRank(selectNewerAndValidValue(getAdRankAsString(mappedAd), rawAd.rank, preferExistingStats))
        mappedAd.adViewCount = selectNewerAndValidValue(mappedAd.adViewCount, rawAd.viewAdCount, preferExistingStats)
        mappedAd.mapCount = selectNewerAndValidValue(mappedAd.mapCount, rawAd.mapViewCount, preferExistingStats)
        mappedAd.phoneCount = selectNewerAndValidValue(mappedAd.phoneCount, rawAd.phoneClickCount, preferExistingStats)
    }

    //endregion

}
