package com.ebay.app.search.models.mapping

import android.text.Html
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.SearchOrchestrationAttributes
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiSearchAd
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.HtmlTagHandler
import app.api.proxy.Mapper
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Mapper that converts a RawPapiSearchAd object into an Ad object.
 */
class PapiSearchAdMapper(
        private val attributeMapper: PapiSearchAttributeMapper = PapiSearchAttributeMapper()
) : Mapper<Ad, RawPapiSearchAd> {

    companion object {
        /**
         * Relation of the link that is stored as the ad's job link.
         */
        const val REPLY = "reply"
    }

    /**
     * Always returns an Ad; for a null raw ad status is still ACTIVE and ids are empty strings.
     */
    override fun mapFromRaw(rawAd: RawPapiSearchAd?): Ad =
            Ad().apply {
                setAdHasListingFee(false)

                mapBasicAdInfo(rawAd)
                mapPriceData(rawAd)
                mapFeatureActives(rawAd)
                mapAttributes(rawAd)
                mapPictures(rawAd)
                mapLinks(rawAd)
                mapSearchOrchestrationAttributes(rawAd)
            }

    /**
     * Links come back from the API in an array:
     *
     * links: [{rel: "reply", url: "SomeFakeURL"}, {rel: "freeReply", url: "SomeFakeURL"}, etc...]
     *
     * We want these to correspond with an Ad object that sees links as a Map:
     * links = {"reply" -> "SomeFakeURL", "freeReply => "SomeFakeUrl", etc...}
     *
     * We map the raw list of links into the map used by the Ad object.
     */
    private fun Ad.mapLinks(rawAd: RawPapiSearchAd?) {
        // Entries with a blank rel are dropped; for a repeated rel associate keeps the last url,
        // which may itself be null.
        val linksMap = rawAd?.links
                ?.filter { it.rel.isNullOrBlank() == false }
                ?.associate { it.rel to it.url }
                ?: mutableMapOf()

        links = linksMap
        // Unlike links, this takes the first reply entry, so with duplicate reply rels jobLink and
        // links["reply"] can hold different urls.
        jobLink = rawAd?.links?.firstOrNull { it.rel == REPLY }?.url
    }

    /**
     * Pictures come back from the API in this nested array format:
     *
     * pictures: [[{pictureUrl: "imageUrl", size: "TINY"},
     *              {pictureUrl: "imageUrl", size: "SMALL"},
     *               etc...],
     *
     *             [{pictureUrl: "imageUrl", size: "TINY"},
     *              {pictureUrl: "imageUrl", size: "SMALL"},
     *               etc...],
     *
     *               etc...]
     *
     * We map each inner list into the {size -> pictureUrl} map used by AdPicture.
     */
    private fun Ad.mapPictures(rawAd: RawPapiSearchAd?) {
        // Each inner list becomes one AdPicture; entries missing url or size are dropped, and a
        // repeated size keeps the last url. An inner list with no valid entries still yields a
        // picture with no URLs. With no pictures array, pictures is left untouched.
        val pictureMap = rawAd?.pictures?.map { outerPicList ->
            outerPicList.filter {
                !it.pictureUrl.isNullOrBlank() && !it.size.isNullOrBlank()
            }.associate { picture ->
                picture.size to picture.pictureUrl
            }
        } ?: return

        val adPictureList = AdPictureList()

        adPictureList.addAll(
            pictureMap.map { adPicture ->
                AdPicture().apply {
                    imageUrls.putAll(adPicture)
                }
            }
        )

        pictures = adPictureList
    }

    private fun Ad.mapAttributes(rawAd: RawPapiSearchAd?) =
            attributeMapper.mapAttributeData(rawAd?.attributes, this)

    private fun Ad.mapBasicAdInfo(rawAd: RawPapiSearchAd?) {
        rawAd?.description?.takeIf { it.isNotBlank() }?.let {
            // description keeps the raw text; only formattedDescription is HTML-rendered.
            description = it

            // Strips carriage returns before converting newlines, so "a\r\nb" becomes "a<br/>b"
            // with a single break.
            val lineBreakMatches = it.replace("\r", "").replace("\n", "<br/>")
            // Collapses three or more consecutive breaks to two: "a<br/><br/><br/>b" becomes
            // "a<br/><br/>b". Pairs are kept.
            val matches = Regex("(<br[ ]*[/]?>){3,}").replace(lineBreakMatches, "<br/><br/>")

            val processedText = HtmlTagHandler().process(matches)
            formattedDescription = Html.fromHtml(processedText, Html.FROM_HTML_MODE_LEGACY, null, HtmlTagHandler())
        }

        adType = rawAd?.adType?.name
        status = Ad.AdStatus.ACTIVE
        rawAd?.title?.takeIf { it.isNotBlank() }?.let {
            // Decodes HTML to plain text, e.g. "A &amp; B" becomes "A & B".
            title = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null)?.toString() ?: ""
        }
        id = rawAd?.id ?: ""
        categoryId = rawAd?.categoryId?.toString() ?: ""
        locationId = rawAd?.locationId?.toString() ?: ""
        // Parsing needs milliseconds and a zone suffix; dates that fail leave the matching fields
        // unchanged.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.getDefault())
        parseToDate(rawAd?.startDate, dateFormat)?.let {
            setPostDate(it)
        }
        parseToDate(rawAd?.endDate, dateFormat)?.let {
            setExpirationDateOrNull(it)
        }
        parseToDate(rawAd?.creationDate, dateFormat)?.let {
            setCreationDate(it)
        }
    }

    /**
     * Null, blank or unparseable input gives null; any parsing exception is swallowed.
     */
    private fun parseToDate(dateValue: String?, dateFormat: SimpleDateFormat): Date? =
            try {
                if (!dateValue.isNullOrBlank()) {
                    AppFormatUtils.normalizeTimeZone(dateValue)
                            ?.takeIf { it.isNotBlank() }
                            ?.let { dateFormat.parse(it) }
                            ?: dateFormat.parse(dateValue)
                } else {
                    null
                }
            } catch (ignore: Exception) {
                null
            }

    private fun Ad.mapPriceData(rawAd: RawPapiSearchAd?) {
        rawAd?.price?.let {
            val amount = it.amount?.let { BigDecimal(it.toString()) }
            val highestPrice = it.highestPrice?.let { BigDecimal(it.toString()) }
            priceType = it.priceType ?: ""
            // A missing amount gives an empty string, not "0".
            priceValue = amount?.toString() ?: ""
            highestPriceValue = highestPrice?.toString() ?: ""

            currencyCode = "AUD"
            currencySymbol = "$"
        }
    }

    private fun Ad.mapFeatureActives(rawAd: RawPapiSearchAd?) {
        rawAd?.featureList?.let { featureList ->
            val actives = featureList.filter {
                !it.name.isNullOrBlank()
            }.mapNotNull {
                it.name
            }

            // The same names are recorded as both active and purchased, each call receiving its
            // own list.
            addActiveFeatures(actives.toSet())
            addPurchasedFeatures(actives.toSet())
        }
    }

    private fun Ad.mapSearchOrchestrationAttributes(rawAd: RawPapiSearchAd?) {
        rawAd?.orchestrationAttributes?.also { attributes ->
            searchOrchestrationAttributes = SearchOrchestrationAttributes(
                attributes.adSource,
                attributes.id,
                attributes.locationName,
                attributes.url
            )
        }
    }
}
