/*
 * Maps rating tag ids to an icon and a positive or negative flag for display. The one lookup is a
 * composable function, so it must be called from composition. Eight ids map to positive icons and
 * seven to negative ones. Any other id is logged and gets a negative fallback icon.
 */
package ratings2

import androidx.compose.runtime.Composable
import app.icons.MeteorIcons
import app.icons.CancelledOffer
import app.icons.DidntShowUp
import app.icons.FairNegotiation
import app.icons.Friendly
import app.icons.Helpful
import app.icons.ItemAsDescribed
import app.icons.ItemNotAsDescribed
import app.icons.LowBaller
import app.icons.Polite
import app.icons.QuickResponder
import app.icons.QuickTransaction
import app.icons.Rude
import app.icons.ShowedUpOnTime
import app.icons.Unhelpful
import app.icons.Unresponsive
import logging.Logger

object UserProfileTagImageMapper {

    /**
     * Matching is exact and case-sensitive on the whole string, so "polite" or " POLITE" falls to
     * the fallback branch. A new tag needs its own branch here, or it will show as negative.
     */
    @Composable
    fun mapTagToIconItem(id: String): IconItem {
        // Tag ids and icon names do not always match: TOO_MUCH_HAGGLING uses the LowBaller icon.
        return when (id) {
            "POLITE" -> IconItem(
                imageVector = MeteorIcons.Polite,
                isPositive = true
            )

            "QUICK_RESPONDER" -> IconItem(
                imageVector = MeteorIcons.QuickResponder,
                isPositive = true,
            )

            "HELPFUL" -> IconItem(
                imageVector = MeteorIcons.Helpful,
                isPositive = true,
            )
            "FRIENDLY" -> IconItem(
                imageVector = MeteorIcons.Friendly,
                isPositive = true
            )
            "SHOWED_UP_ON_TIME" -> IconItem(
                imageVector = MeteorIcons.ShowedUpOnTime,
                isPositive = true
            )
            "ITEM_AS_DESCRIBED" -> IconItem(
                imageVector = MeteorIcons.ItemAsDescribed,
                isPositive = true
            )
            "QUICK_TRANSACTION" -> IconItem(
                imageVector = MeteorIcons.QuickTransaction,
                isPositive = true
            )
            "FAIR_NEGOTIATION" -> IconItem(
                imageVector = MeteorIcons.FairNegotiation,
                isPositive = true
            )

            "TOO_MUCH_HAGGLING" -> IconItem(
                imageVector = MeteorIcons.LowBaller,
                isPositive = false
            )

            "DID_NOT_SHOW_UP" -> IconItem(
                imageVector = MeteorIcons.DidntShowUp,
                isPositive = false
            )
            "RUDE" -> IconItem(
                imageVector = MeteorIcons.Rude,
                isPositive = false
            )
            "ITEM_NOT_AS_DESCRIBED" -> IconItem(
                imageVector = MeteorIcons.ItemNotAsDescribed,
                isPositive = false
            )
            "UNRESPONSIVE" -> IconItem(
                imageVector = MeteorIcons.Unresponsive,
                isPositive = false
            )
            "UNHELPFUL" -> IconItem(
                imageVector = MeteorIcons.Unhelpful,
                isPositive = false
            )
            "CANCELLED_OFFER" -> IconItem(
                imageVector = MeteorIcons.CancelledOffer,
                isPositive = false
            )

            else -> {
                // This runs on each call, so every recomposition with the same unknown id logs it
                // again.
                Logger.instance.log("id $id is not defined")
                // The fallback reuses the ItemNotAsDescribed icon with isPositive false, so an
                // unknown tag looks the same as ITEM_NOT_AS_DESCRIBED.
                IconItem(
                    imageVector = MeteorIcons.ItemNotAsDescribed,
                    isPositive = false
                )
            }
        }
    }

}
