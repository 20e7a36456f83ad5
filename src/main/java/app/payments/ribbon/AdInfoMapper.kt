package app.payments.ribbon

import android.content.Context

/** What the conversation header shows of its ad. */
object AdInfoMapper {
    fun imageUrl(adInfo: AdInfo2): String? = adInfo.imageUrl?.takeIf { it.isNotBlank() }

    /** The price (with its price type when not fixed) and the location, one per line. */
    fun detailsText(adInfo: AdInfo2, context: Context): String {
        val price = adInfo.amount?.takeIf { it.isNotBlank() }?.let { amount ->
            val type = adInfo.priceType?.takeIf { it.isNotBlank() && !it.equals("FIXED", ignoreCase = true) }
            if (type == null) "$$amount" else "$$amount ${type.lowercase().replace('_', ' ')}"
        }
        return listOfNotNull(price, adInfo.locationName?.takeIf { it.isNotBlank() }).joinToString("\n")
    }
}
