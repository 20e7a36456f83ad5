package bottompanel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ads.isArchived
import ads.isBlocked
import ads.isEditOnly
import ads.isJobs
import ads.isLocked
import ads.isPaused
import ads.isPrivateSeller
import ads.isServiceCategory
import ads.needsActivation
import app.icons.MeteorIcons
import icons.bin
import icons.checkDouble
import icons.pause
import icons.pencilWrite
import icons.play
import app.ui.colors.ActionColors
import app.ui.colors.ActionsdockScope
import app.ui.colors.CopyColors
import app.ui.colors.TrackColors
import colors.default
import colors.defaultColor
import colors.defaultCopyColor
import colors.enabled
import app.ui.fonts.FootnoteTextScope
import typography.regular

import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.velderex.ads.AdDetails

import shapes.buttonShape

@Composable
fun ActionButton(
    icon: ImageVector,
    text: String,
    action: () -> Unit
) {
    // The column's tag uses the label as given, e.g. "action_button_Mark as sold". The inner box's
    // tag is lowercased with spaces turned into underscores, e.g. "mark_as_sold_button".
    Column(
        modifier = Modifier
            .padding(8.dp)
            .testTag("action_button_${text}"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only this 48dp box handles clicks. The label text below it does not.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = ActionsdockScope.default,
                    shape = buttonShape
                )
                .clickable { action() }
                .testTag(text.lowercase().replace(" ", "_") + "_button"),
            contentAlignment = Alignment.Center
        ) {
            // The label doubles as the icon's content description, so the button stays announced
            // by accessibility services.
            Icon(
                imageVector = icon,
                contentDescription = text,
                modifier = Modifier.size(24.dp),
                tint = ActionColors.enabled
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = text,
            style = FootnoteTextScope.regular
                .copy(color = CopyColors.defaultCopyColor),
        )
    }
}

/**
 * Ad state manager displaying various action buttons based on ad attributes and categories.
 */
@Composable
fun AdStateManager(
    adDetails: AdDetails,
    onAction: (AdAction) -> Unit = {},
) {
    // Determine the label for the "Mark sold as" type action
    val isService = isServiceCategory(adDetails)
    // Only the label changes here. Both "Mark as closed" and "Mark as sold" emit
    // AdAction.MarkAsSold.
    val markSoldAs = if (isService) "Mark as closed" else "Mark as sold"

    // Determine the list of available actions based on ad characteristics
    val actions = when {
        // Order matters because the first matching branch wins. A private seller whose ad is also
        // paused gets "Pause", not "Unpause", and locked, blocked or archived status is only
        // checked after every earlier branch fails.
        isPrivateSeller(adDetails) -> listOf("Edit", "Pause", markSoldAs, "Delete")
        isPaused(adDetails) -> listOf("Edit", "Unpause", markSoldAs, "Delete")
        // Jobs ads needing activation must be tested before the general needsActivation branch, so
        // they never get an "Activate" button.
        isJobs(adDetails) && needsActivation(adDetails) -> listOf("Edit", "Delete")
        needsActivation(adDetails) -> listOf("Edit", "Activate", "Delete")
        isEditOnly(adDetails) -> listOf("Edit", "Delete")
        isLocked(adDetails) || isBlocked(adDetails) || isArchived(adDetails) -> listOf("Delete")
        else -> listOf(markSoldAs, "Delete")
    }


    // UI rendering for the action buttons
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            color = TrackColors.defaultColor,
            thickness = 2.dp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {

            // Render each action button dynamically based on the list
            actions.forEach { action ->
                when (action) {
                    "Edit" -> ActionButton(
                        icon = MeteorIcons.pencilWrite,
                        text = "Edit",
                        action = { onAction(AdAction.Edit) }
                    )

                    "Pause" -> ActionButton(
                        icon = MeteorIcons.pause,
                        text = "Pause",
                        action = { onAction(AdAction.Pause) }
                    )

                    "Unpause" -> ActionButton(
                        icon = MeteorIcons.play,
                        text = "Unpause",
                        action = { onAction(AdAction.Unpause) }

                    )

                    // This branch compares the string with the runtime label, so it has to match
                    // what was put in the list. Any label in the list with no branch below renders
                    // nothing, with no error.
                    markSoldAs -> ActionButton(
                        icon = MeteorIcons.checkDouble,
                        text = markSoldAs,
                        action = { onAction(AdAction.MarkAsSold) }
                    )

                    "Delete" -> ActionButton(
                        icon = MeteorIcons.bin,
                        text = "Delete",
                        action = { onAction(AdAction.Delete) }
                    )

                    "Activate" -> ActionButton(
                        icon = MeteorIcons.play,
                        text = "Activate",
                        action = { onAction(AdAction.PayToActivate) }
                    )
                }
            }
        }
    }
}
