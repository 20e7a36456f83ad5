package ratings2

import androidx.compose.runtime.Composable
import app.icons.MeteorIcons
import app.icons.getCancelledOffer
import app.icons.getDidntShowUp
import app.icons.getFairNegotiation
import app.icons.getFriendlyPoliteHelp
import app.icons.getHelpful
import app.icons.getItemAsDescribed
import app.icons.getItemNotAsDescribed
import app.icons.getLowBaller
import app.icons.getPolite
import app.icons.getQuickResponder
import app.icons.getQuickTransaction
import app.icons.getRude
import app.icons.getShowedUpOnTime
import app.icons.getUnhelpful
import app.icons.getUnresponsive
import logging.Logger

/**
 * Maps a rating tag id to its icon and to whether the tag counts as positive feedback.
 */
object UserProfileTagImageMapper {

    /**
     * Marked Composable, so it can only be called from a composition.
     */
    @Composable
    fun mapTagToIconItem(id: String): IconItem {
        // Ids match exactly and case-sensitively, so "polite" falls through to the default branch.
        return when (id) {
            "POLITE" -> IconItem(
                icon = MeteorIcons.getPolite(),
                positive = true
            )

            "QUICK_RESPONDER" -> IconItem(
                icon = MeteorIcons.getQuickResponder(),
                positive = true,
            )

            "HELPFUL" -> IconItem(
                icon = MeteorIcons.getHelpful(),
                positive = true,
            )
            "FRIENDLY" -> IconItem(
                icon = MeteorIcons.getFriendlyPoliteHelp(),
                positive = true
            )
            "SHOWED_UP_ON_TIME" -> IconItem(
                icon = MeteorIcons.getShowedUpOnTime(),
                positive = true
            )
            "ITEM_AS_DESCRIBED" -> IconItem(
                icon = MeteorIcons.getItemAsDescribed(),
                positive = true
            )
            "QUICK_TRANSACTION" -> IconItem(
                icon = MeteorIcons.getQuickTransaction(),
                positive = true
            )
            "FAIR_NEGOTIATION" -> IconItem(
                icon = MeteorIcons.getFairNegotiation(),
                positive = true
            )

            "TOO_MUCH_HAGGLING" -> IconItem(
                icon = MeteorIcons.getLowBaller(),
                positive = false
            )

            "DID_NOT_SHOW_UP" -> IconItem(
                icon = MeteorIcons.getDidntShowUp(),
                positive = false
            )
            "RUDE" -> IconItem(
                icon = MeteorIcons.getRude(),
                positive = false
            )
            "ITEM_NOT_AS_DESCRIBED" -> IconItem(
                icon = MeteorIcons.getItemNotAsDescribed(),
                positive = false
            )
            "UNRESPONSIVE" -> IconItem(
                icon = MeteorIcons.getUnresponsive(),
                positive = false
            )
            "UNHELPFUL" -> IconItem(
                icon = MeteorIcons.getUnhelpful(),
                positive = false
            )
            "CANCELLED_OFFER" -> IconItem(
                icon = MeteorIcons.getCancelledOffer(),
                positive = false
            )

            else -> {
                // Unknown ids are logged rather than thrown, so a new tag still renders instead of
                // crashing the screen.
                Logger.instance.log("id $id is not defined")
                // The fallback reuses the not-as-described icon with positive false, so any
                // unmapped tag shows as negative feedback.
                IconItem(
                    icon = MeteorIcons.getItemNotAsDescribed(),
                    positive = false
                )
            }
        }
    }

}
