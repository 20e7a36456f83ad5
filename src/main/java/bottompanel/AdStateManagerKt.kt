/*
 * Renders the bottom action panel for an ad. AdStateManager first picks an ordered list of label
 * strings from the ad's flags. It then maps each label to an ActionButton with a matching icon,
 * and a tap reports the corresponding AdAction through onAction. The label strings therefore act
 * as the link between the selection rules, the captions, the accessibility text and the test tags.
 */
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

import app.ads2.isArchived
import app.ads2.isBlocked
import app.ads2.isEditOnly
import app.ads2.isJobs
import app.ads2.isLocked
import app.ads2.isPaused
import app.ads2.isPrivateSeller
import app.ads2.isServiceCategory
import app.ads2.needsActivation
import app.icons.Bin
import app.icons.CheckDouble
import app.icons.MeteorIcons
import app.icons.Pause
import app.icons.PencilWrite
import app.icons.Play
import app.ui.colors.ActionsdockScope
import app.ui.colors.CopyColors
import app.ui.colors.Default
import app.ui.colors.Enabled
import app.ui.colors.IconColors
import app.ui.colors.TrackColors
import app.ui.colors.defaultColor
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

import com.ebay.app.velbemex.ui.bottompannel.AdAction
import com.velderex.ads.AdDetails

import shapes.buttonShape

/**
 * Draws one action as a 48 dp filled box holding a 24 dp icon, with the caption 8 dp below; the
 * same text feeds the caption, the icon's content description and both test tags.
 */
@Composable
fun ActionButton(
    icon: ImageVector,
    text: String,
    action: () -> Unit
) {
    // The outer tag keeps the raw label, so "Mark as sold" gives "action_button_Mark as sold",
    // spaces and capitals included.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .testTag("action_button_${text}"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only this box is clickable, so tapping the caption under it does nothing; its tag
        // lowercases the label and swaps spaces for underscores, turning "Mark as closed" into
        // "mark_as_closed_button".
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = ActionsdockScope.Default,
                    shape = buttonShape
                )
                .clickable { action() }
                .testTag(text.lowercase().replace(" ", "_") + "_button"),
            contentAlignment = Alignment.Center
        ) {
            // Reusing the caption as the content description means renaming a label also changes
            // what screen readers announce.
            Icon(
                imageVector = icon,
                contentDescription = text,
                modifier = Modifier.size(24.dp),
                tint = IconColors.Enabled
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = text,
            style = FootnoteTextScope.Regular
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
    val isService = adDetails.isServiceCategory
    // This label is both shown and used as a branch key in the rendering loop, so it must stay
    // distinct from "Edit", "Pause", "Unpause", "Delete" and "Activate".
    val markSoldAs = if (isService) "Mark as closed" else "Mark as sold"

    // Determine the list of available actions based on ad characteristics
    val actions = when {
        // Branches are tested top to bottom and the first match wins, so a private-seller ad that
        // is also paused gets "Pause" rather than "Unpause". In the same way, a jobs ad needing
        // activation stops at the next branch and gets no "Activate". Every list ends with
        // "Delete".
        adDetails.isPrivateSeller -> listOf("Edit", "Pause", markSoldAs, "Delete")
        adDetails.isPaused -> listOf("Edit", "Unpause", markSoldAs, "Delete")
        adDetails.isJobs && adDetails.needsActivation -> listOf("Edit", "Delete")
        adDetails.needsActivation -> listOf("Edit", "Activate", "Delete")
        adDetails.isEditOnly -> listOf("Edit", "Delete")
        // Reached only when none of the earlier flags matched, so a locked ad from a private
        // seller still gets the four-button list above.
        adDetails.isLocked || adDetails.isBlocked || adDetails.isArchived -> listOf("Delete")
        else -> listOf(markSoldAs, "Delete")
    }


    // UI rendering for the action buttons
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Draws a 2 dp line across the top of the panel, above the buttons.
        Divider(
            color = TrackColors.defaultColor,
            thickness = 2.dp
        )
        // SpaceEvenly spreads whatever number of buttons was chosen, from one to four, across the
        // full width.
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
                        icon = MeteorIcons.PencilWrite,
                        text = "Edit",
                        action = { onAction(AdAction.Edit) }
                    )

                    "Pause" -> ActionButton(
                        icon = MeteorIcons.Pause,
                        text = "Pause",
                        action = { onAction(AdAction.Pause) }
                    )

                    "Unpause" -> ActionButton(
                        icon = MeteorIcons.Play,
                        text = "Unpause",
                        action = { onAction(AdAction.Unpause) }

                    )

                    // Matched by value, so both "Mark as sold" and "Mark as closed" send
                    // AdAction.MarkAsSold. Any label without a branch here renders no button at
                    // all.
                    markSoldAs -> ActionButton(
                        icon = MeteorIcons.CheckDouble,
                        text = markSoldAs,
                        action = { onAction(AdAction.MarkAsSold) }
                    )

                    "Delete" -> ActionButton(
                        icon = MeteorIcons.Bin,
                        text = "Delete",
                        action = { onAction(AdAction.Delete) }
                    )

                    "Activate" -> ActionButton(
                        icon = MeteorIcons.Play,
                        text = "Activate",
                        action = { onAction(AdAction.PayToActivate) }
                    )
                }
            }
        }
    }
}
