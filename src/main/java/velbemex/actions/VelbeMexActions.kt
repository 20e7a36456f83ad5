/*
 * Renders the action dock as one full-width row with a button for each definition, framed by two
 * 1dp dividers. Each button reports its action through onAction. Icons are resolved from the
 * definitions during composition.
 */
package velbemex.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.ActionsDockColors
import bottompanel.ActionButton

@Composable
internal fun VelbeMexActions(
    actionDefs: List<VelbeMexActionDef>,
    onAction: (VelbeMexAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The early return draws nothing at all, so an empty list never shows two bare dividers.
    if (actionDefs.isEmpty()) return

    val actions = actionDefs.toActionItems()

    Column(modifier = modifier.fillMaxWidth()) {
        Divider(thickness = 1.dp, color = ActionsDockColors.DefaultColor)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Each button's lambda captures its own item, so a click sends that item's action.
            actions.forEach { action ->
                ActionButton(
                    icon = action.icon,
                    text = action.label,
                    action = { onAction(action.action) },
                )
            }
        }
        Divider(thickness = 1.dp, color = ActionsDockColors.DefaultColor)
    }
}
