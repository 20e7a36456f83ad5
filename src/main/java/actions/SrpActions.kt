/*
 * Declares one navigation action and a lookup that holds just that action under its string
 * resource id.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class SrpActions(override val actionResource: Int): NavigationAction {
    object SrpOpenAction: SrpActions(R.string.srp_open_action)

    companion object SrpActionsHolder {
        fun actionMap(): Map<Int, NavigationAction> {
            return mapOf(
                Pair(SrpOpenAction.actionResource, SrpOpenAction)
            )
        }
    }
}
