package lg

import app.api.proxy.Mapper
import com.ebay.app.flagAds.models.FlagAdReason
import com.ebay.app.flagAds.models.raw.RawFlagAdReasonList

/**
 * Maps the CAPI flags/ads/reasons answer to the app's reasons, in the server's order. A reason
 * that requires an additional comment gets CommentMode.REQUIRED; the others allow an optional one.
 * A missing list maps to an empty one.
 */
class FlagAdReasonMapper : Mapper<List<FlagAdReason>, RawFlagAdReasonList> {
    override fun mapFromRaw(rawValue: RawFlagAdReasonList?): List<FlagAdReason> =
        rawValue?.rawFlagAdReasons.orEmpty().filterNotNull().map { raw ->
            FlagAdReason(
                raw.idName,
                raw.localizedName,
                raw.requiresEmail(),
                if (raw.requiresAdditionalComment()) FlagAdReason.CommentMode.REQUIRED else FlagAdReason.CommentMode.ALLOWED
            )
        }
}
