/*
 * Turns permission flags into at most four labeled action definitions and maps each action to its
 * icon. buildActionDefs fixes the button order. toActionItems attaches the icons and must run
 * inside composition because icon() is composable.
 */
package velbemex.actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.Bin
import app.icons.CheckDouble
import app.icons.MeteorIcons
import app.icons.Pause
import app.icons.PencilWrite
import app.icons.Play
import app.icons.TimeAlert

/**
 * Builds the ordered list of action definitions based on available flags.
 */
internal fun buildActionDefs(
    canEdit: Boolean,
    canPause: Boolean,
    isPaused: Boolean,
    canActivate: Boolean,
    canMarkAsSold: Boolean,
    canMarkAsClosed: Boolean,
    canDelete: Boolean,
): List<VelbeMexActionDef> {
    val actions = mutableListOf<VelbeMexActionDef>()
    if (canEdit) {
        actions.add(VelbeMexActionDef(label = "Edit", action = VelbeMexAction.Edit))
    }
    if (canActivate) {
        actions.add(VelbeMexActionDef(label = "Activate", action = VelbeMexAction.Activate))
    }
    // canPause yields a single toggle button, Unpause when isPaused and otherwise Pause; isPaused
    // has no effect when canPause is false.
    if (canPause) {
        actions.add(
            if (isPaused) {
                VelbeMexActionDef(label = "Unpause", action = VelbeMexAction.Unpause)
            } else {
                VelbeMexActionDef(label = "Pause", action = VelbeMexAction.Pause)
            },
        )
    }
    // Closed wins over sold: with both flags true, only Mark as closed is added.
    if (canMarkAsClosed) {
        actions.add(VelbeMexActionDef(label = "Mark as closed", action = VelbeMexAction.MarkAsClosed))
    } else if (canMarkAsSold) {
        actions.add(VelbeMexActionDef(label = "Mark as sold", action = VelbeMexAction.MarkAsSold))
    }
    if (canDelete) {
        actions.add(VelbeMexActionDef(label = "Delete", action = VelbeMexAction.Delete))
    }
    // Only the first four are kept, so when Edit, Activate, Pause, Mark as closed and Delete are
    // all allowed, Delete is dropped.
    return actions.take(4)
}

/**
 * Unpause and Activate share the play icon, the two marking actions share one icon, and both
 * repost actions share another.
 */
@Composable
internal fun VelbeMexAction.icon(): ImageVector = when (this) {
    VelbeMexAction.Edit -> MeteorIcons.PencilWrite
    VelbeMexAction.Pause -> MeteorIcons.Pause
    VelbeMexAction.Unpause -> MeteorIcons.Play
    VelbeMexAction.Activate -> MeteorIcons.Play
    VelbeMexAction.MarkAsSold -> MeteorIcons.CheckDouble
    VelbeMexAction.MarkAsClosed -> MeteorIcons.CheckDouble
    VelbeMexAction.Delete -> MeteorIcons.Bin
    VelbeMexAction.Repost -> MeteorIcons.TimeAlert
    VelbeMexAction.RepostExpiringSoon -> MeteorIcons.TimeAlert
}

@Composable
internal fun List<VelbeMexActionDef>.toActionItems(): List<VelbeMexActionItem> =
    map { def ->
        VelbeMexActionItem(
            label = def.label,
            icon = def.action.icon(),
            action = def.action,
        )
    }
