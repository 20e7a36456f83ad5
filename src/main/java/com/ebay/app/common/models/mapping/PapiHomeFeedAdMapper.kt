/*
 * Builds an Ad from a raw home-feed ad. mapFromRaw creates the Ad and then lets each private
 * helper write straight into that same object: title and id, then price and currency, then a
 * single picture, then active features. A null raw ad yields an Ad that has only its listing-fee
 * flag set.
 */
package com.ebay.app.common.models.mapping

import android.text.Html
import app.api.proxy.Mapper
import app.config4.AppConfig
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd

class PapiHomeFeedAdMapper(val appConfig: AppConfig = AppConfig.getInstance()): Mapper<Ad, RawPapiHomeFeedAd> {
    companion object {
        private const val DEFAULT_STRING = ""
    }
    /**
     * The title is HTML-decoded only when it is non-blank, so a blank or null title leaves the
     * Ad's own title untouched; a null id becomes an empty string.
     */
    private fun mapBasicAdInfo(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        // Title
        rawAd.title?.takeIf { it.isNotBlank() }?.let { title ->
            ad.title = Html.fromHtml(title).toString()
        }

        // Ad ID
        ad.id = rawAd.id ?: DEFAULT_STRING
    }

    private fun mapFeatures(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        rawAd.features?.let { ad.addActiveFeatures(it) }
    }

    private fun mapPictureUrl(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        val adPictureList = AdPictureList()
        val adPicture = AdPicture()
        // The raw URL is stored only under the configured default image size, so the list always
        // holds exactly one picture.
        adPicture.imageUrls[appConfig.defaultImageSize] = rawAd.pictureUrl
        adPictureList.add(adPicture)
        ad.pictures = adPictureList
    }

    private fun mapPriceData(rawAd: RawPapiHomeFeedAd, ad: Ad) {
        rawAd.price?.let { priceData ->
            ad.priceValue = priceData.amount?.toString() ?: DEFAULT_STRING
            ad.priceType = priceData.type?.toString() ?: DEFAULT_STRING
            ad.highestPriceValue = priceData.highestPrice?.toString() ?: DEFAULT_STRING
            // A null or blank currency falls back to the default code.
            ad.currencyCode = priceData.currency?.takeUnless { it.isBlank() } ?: SupportedCurrency.getDefaultCurrencyCode()
        } ?: run {
            ad.currencyCode = SupportedCurrency.getDefaultCurrencyCode()
        }
    }

    override fun mapFromRaw(rawAd: RawPapiHomeFeedAd?): Ad {
        val ad = Ad()
        // The flag is set before the null check, so even the empty Ad returned for null input
        // reports no listing fee.
        ad.setAdHasListingFee(false)
        if (rawAd == null) return ad
        mapBasicAdInfo(rawAd, ad)
        mapPriceData(rawAd, ad)
        mapPictureUrl(rawAd, ad)
        mapFeatures(rawAd, ad)
        return ad
    }
}
