/*
 * Maps a rating tag's key to the drawable resource id of its icon.
 */
package ratings

import com.ebay.app.R
import com.ebay.app.ratings.models.RatingType
import ratings.data.RatingEntry

/**
 * Holds no state, so the result depends only on the tag passed in.
 */
class LannoNiaIcons {

    // Unknown tags fall back to the helpful or unhelpful icon by their rating type.
    fun getTagIconRes(tag: RatingEntry): Int {
        // Keys must match exactly, case included, so a differently cased key reaches the else
        // branch.
        return when (tag.key) {
            "SHOWED_UP_ON_TIME" -> R.drawable.ic_rating_tag_showed_up_on_time
            "POLITE" -> R.drawable.ic_rating_tag_polite
            "ITEM_AS_DESCRIBED" -> R.drawable.ic_rating_tag_item_as_described
            "TOO_MUCH_HAGGLING" -> R.drawable.ic_rating_tag_low_baller
            "FRIENDLY" -> R.drawable.ic_rating_tag_friendly
            "UNRESPONSIVE" -> R.drawable.ic_rating_tag_unresponsive
            "QUICK_TRANSACTION" -> R.drawable.ic_rating_tag_quick_transaction
            "QUICK_RESPONDER" -> R.drawable.ic_rating_tag_quick_responder
            "CANCELLED_OFFER" -> R.drawable.ic_rating_tag_cancelled_offer
            "RUDE" -> R.drawable.ic_rating_tag_rude
            "ITEM_NOT_AS_DESCRIBED" -> R.drawable.ic_rating_tag_item_not_as_described
            "DID_NOT_SHOW_UP" -> R.drawable.ic_rating_tag_didn_t_show_up
            "UNHELPFUL" -> R.drawable.ic_rating_tag_unhelpful
            "HELPFUL" -> R.drawable.ic_rating_tag_helpful
            "FAIR_NEGOTIATION" -> R.drawable.ic_rating_tag_fair_negotiation
            else -> {
                // The == true comparison treats a null ratingTypes as not negative, so null or a
                // list without NEGATIVE gets the helpful icon, while any list containing NEGATIVE
                // gets the unhelpful one even if it also holds other types.
                if (tag.ratingTypes?.contains(RatingType.NEGATIVE) == true) {
                    R.drawable.ic_rating_tag_unhelpful
                } else {
                    R.drawable.ic_rating_tag_helpful
                }
            }
        }
    }

    companion object
}
