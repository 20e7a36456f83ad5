/*
 * Declares two navigation actions and splits them across two lookups, each keyed by string
 * resource id.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class VipActions(override val actionResource: Int): NavigationAction {
    object VipOpenAction: VipActions(R.string.vip_open_action)
    object NewVipOpenAction: VipActions(R.string.new_vip_open_action)

    companion object VipActionsHolder {
        /**
         * Holds only NewVipOpenAction; VipOpenAction is reached through secondaryActionMap
         * instead.
         */
        fun actionMap(): Map<Int, NavigationAction> {
            return mapOf(
                Pair(NewVipOpenAction.actionResource, NewVipOpenAction)
            )
        }

        /**
         * Maps VipOpenAction's resource id to that action.
         */
        fun secondaryActionMap(): Map<Int, NavigationAction> {
            return mapOf(
                Pair(VipOpenAction.actionResource, VipOpenAction)
            )
        }
    }
}
