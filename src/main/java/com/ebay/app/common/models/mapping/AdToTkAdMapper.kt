/*
 * Converts an app Ad into the TkAd request model by filling one group of TkAd fields per private
 * map step. getTkAd runs the steps on a fresh TkAd, and each step writes different fields, so
 * their order does not change the result. Attributes pass through type and value adjustments, and
 * any attribute whose final value is null or empty is dropped. The only shared state is the lazily
 * fetched LoginManager, which supplies the account id.
 */
package com.ebay.app.common.models.mapping

import app.login.LoginManager
import com.ebay.app.domain.refine.exception.BlankOptionalAttributeException
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAddress
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdCategory
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdPrice
import com.ebay.app.common.models.ad.raw.TkAdPriceFrequency
import com.ebay.app.common.models.ad.raw.TkAdType
import com.ebay.app.common.models.ad.raw.TkAdValueElement
import com.ebay.app.common.models.ad.raw.TkCurrencyIsoCode
import com.ebay.app.common.models.ad.raw.TkPriceType
import com.ebay.app.common.models.ad.raw.TkTypeValue
import com.ebay.app.common.utils.AppFormatUtils

class AdToTkAdMapper {
    /**
     * Fetched on first use, which happens in mapBasicInfo during getTkAd.
     */
    private val userManager: LoginManager by lazy { LoginManager.getInstance() }

    private fun getAttributeType(attributeData: AttributeData): AttributeData.AttributeType {
        // The !! throws on a null type; translateAttributes filters out null types before calling
        // this.
        var attrType = attributeData.type!!

        // LONG is sent to the API as NUMBER
        if (attrType == AttributeData.AttributeType.LONG) {
            attrType = AttributeData.AttributeType.NUMBER
        }
        return attrType
    }

    /**
     * Get the attribute value, adjusted for the TK API.
     */
    private fun getAttributeValue(attributeData: AttributeData, attrType: AttributeData.AttributeType): String? {
        // A blank optional attribute makes the getter throw; that case is treated like having no
        // value.
        var value: String? = try {
            attributeData.optionFromSelectedString
        } catch (e: BlankOptionalAttributeException) {
            // don't do anything, the value will just be null
            null
        }

        // Date ranges keep the selected string as is, with no reformatting, and a missing range
        // makes the attribute drop out.
        if (isDateRangeAttribute(attributeData, attrType)) {
            if (value == null) {
                return null
            }
        } else if (attrType == AttributeData.AttributeType.DATE) {
            // Non-range dates are rebuilt from selectedOption via AppFormatUtils.reformatDate,
            // replacing the value read above.
            value = getModifiedDateAttributeValue(attributeData)
        }

        // Null becomes "", and translateAttributes then drops the attribute because the value is
        // empty.
        value = value ?: ""
        value = getModifiedEnumAttributeValue(attributeData, value)
        return value
    }

    private fun getModifiedDateAttributeValue(attributeData: AttributeData): String? {
        return AppFormatUtils.reformatDate(attributeData.selectedOption)
    }

    private fun getModifiedEnumAttributeValue(attributeData: AttributeData, value: String): String {
        var modifiedValue = value
        // Checks the original type rather than the adjusted one; LONG to NUMBER does not affect
        // ENUM. For example, "<5" becomes "less5" and ">10" becomes "greater10".
        if (attributeData.type == AttributeData.AttributeType.ENUM) {
            modifiedValue = modifiedValue.replace("<", "less")
            modifiedValue = modifiedValue.replace(">", "greater")
        }
        return modifiedValue
    }

    private fun getPriceAmount(ad: Ad): String? {
        // Free, swap/trade or untyped prices send no amount, which also means no currency is sent
        // in mapPrice.
        return if (ad.priceType == "FREE"
            || ad.priceType == "SWAP_TRADE"
            || ad.priceType == null
        ) {
            null
        } else ad.priceValue
    }

    // Date attributes with the RANGE subtype are date ranges
    private fun isDateRangeAttribute(attributeData: AttributeData, attrType: AttributeData.AttributeType): Boolean {
        return attrType == AttributeData.AttributeType.DATE && attributeData.subType == "RANGE"
    }

    private fun mapAdType(ad: Ad, rawAd: TkAd) {
        // A null or empty ad type leaves rawAd.type unset.
        val adType = ad.adType.takeUnless { it.isNullOrEmpty() }
        adType?.let {
            rawAd.type = TkAdType(adType)
        }
    }

    private fun mapAddress(ad: Ad, rawAd: TkAd) {
        // The address object is only built when at least one address element is populated;
        // otherwise rawAd.address is untouched.
        if (ad.hasPopulatedAddressElement()) {
            rawAd.address = TkAdAddress(
                ad.addressString, ad.addressStreet, null, ad.radius, null, ad.addressZipCode, ad.visibleOnMap, null, ad.addressLongitude, ad.addressLatitude
            )
        }
    }

    private fun mapAttributes(ad: Ad, rawAd: TkAd) {
        // A null or empty attribute list leaves rawAd.attributes unset.
        ad.attributeDataList?.takeUnless { it.isEmpty() }?.let {
            rawAd.attributes = translateAttributes(ad.attributeDataList)
        }
    }

    private fun mapBasicInfo(ad: Ad, rawAd: TkAd) {
        rawAd.id = ad.id
        rawAd.title = ad.title
        rawAd.description = ad.description
        rawAd.category = TkAdCategory(ad.categoryId)
        rawAd.locations = listOf(TkAdLocation(ad.locationId))
        rawAd.phone = ad.phoneNumber
        rawAd.visibleOnMap = ad.visibleOnMap
        rawAd.email = ad.userEmail
        rawAd.posterName = ad.posterContactName
        // The account comes from the logged-in user, not from the Ad.
        rawAd.accountId = userManager.userId
        rawAd.posterEmail = ad.posterEmail
    }

    private fun mapPictures(ad: Ad, rawAd: TkAd) {
        // Dirty pictures are left out; the others are converted one by one by TkAdPictureMapper,
        // keeping their order.
        rawAd.pictures = ad.pictures
            .filter { !it.isDirty }
            .map { TkAdPictureMapper.mapRawPicture(it) }
    }

    private fun mapPrice(ad: Ad, rawAd: TkAd) {
        // rawAd.price is always set, even when this object stays empty.
        val price = TkAdPrice()

        val priceType = Ad.getApiPriceTypeName(ad.priceType)
        if (priceType != null) {
            price.priceType = TkPriceType(
                TkTypeValue(null, priceType)
            )
        }

        val priceAmount = getPriceAmount(ad)

        // Amount and currency are set together, and only for a non-empty amount, so a "FREE" ad
        // gets neither.
        priceAmount?.takeUnless { it.isEmpty() }?.let {
            price.amount = priceAmount
            price.currencyIsoCode = TkCurrencyIsoCode(
                TkTypeValue(null, ad.currencyCode)
            )
        }

        if (ad.priceFrequency != null) {
            // Frequency goes on the ad itself, not inside TkAdPrice.
            rawAd.priceFrequency = TkAdPriceFrequency(
                TkTypeValue(null, ad.priceFrequency)
            )
        }

        rawAd.price = price
    }

    private fun translateAttributes(attributeList: List<AttributeData>): List<TkAdAttribute> {
        return attributeList
            .filter { it.isSupportedForPost }
            .filter { it.type != null }
            .map { attributeData ->
                val valueType = getAttributeType(attributeData)
                val value = getAttributeValue(attributeData, valueType)
                // A null or empty value maps to null, which filterNotNull then removes, so each
                // remaining attribute carries exactly one value element.
                value?.takeUnless { it.isEmpty() }?.let {
                    TkAdAttribute(
                        name = attributeData.name,
                        type = valueType.toString(),
                        valueElements = listOf(TkAdValueElement(value))
                    )
                }
            }
            .filterNotNull()
    }

    fun getTkAd(ad: Ad) = TkAd().apply {
        mapBasicInfo(ad, this)
        mapAdType(ad, this)
        mapPrice(ad, this)
        mapPictures(ad, this)
        mapAddress(ad, this)
        mapAttributes(ad, this)
    }
}
