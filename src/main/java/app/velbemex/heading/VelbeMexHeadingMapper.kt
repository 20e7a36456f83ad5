package app.velbemex.heading

import com.ebay.app.velbemex.viewmodels.VelbeMexHeadingData
import com.ebay.app.velbemex.viewmodels.VelbeMexPriceData

/**
 * Creates [VelbeMexHeadingSectionData] containing data necessary to build the Heading UI.
 *
 * @param headingData Heading UI data. Required for creating the seller vip heading title.
 * @param priceData Price UI data. Required for creating the seller vip heading subtitle.
 * @return Data holder object for Seller VIP V2 Heading Section.
 */
internal fun createSectionData(
    headingData: VelbeMexHeadingData?,
    priceData: VelbeMexPriceData?
): VelbeMexHeadingSectionData {
    // Subtitle is null when priceData is null or when both the price text and the previous price
    // are empty, so the heading draws no subtitle row.
    val subtitleData = priceData?.run {
        val price = priceText
        val priceDrop = priceDrop?.formattedPrevious ?: ""
        if (price.isNotEmpty() || priceDrop.isNotEmpty()) {
            VelbeMexHeadingSubtitleData(subtitleText = price, priceDropText = priceDrop)
        } else {
            null
        }
    }

    // Chips stay at the default empty list, so no chip row is shown.
    return VelbeMexHeadingSectionData(
        headingData?.title ?: "",
        subtitleData
    )
}
