/*
 * Declares one navigation action keyed by a string resource id; its companion adds no members.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class RefineActions(override val actionResource: Int): NavigationAction {
    object RefineOpenAction: RefineActions(R.string.refine_open_action)

    companion object RefineActionsHolder
}
