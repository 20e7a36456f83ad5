/*
 * Defines the navigation action contract and a companion registry that merges several action maps
 * into one lookup by Int, built on first read of actions. NavigationActionResolver queries that
 * lookup.
 */
package navigation

import java.util.LinkedHashMap
import actions.MyAdsActions
import actions.SimilarAdsActions
import actions.SrpActions
import actions.VipActions
import actions.WatchlistActions

interface NavigationAction {
    /**
     * NoNavigationAction reports 0 here, and the resolver maps an extra of 0 to that object.
     */
    val actionResource: Int

    companion object {
        private val actionRegistry: MutableMap<Int, NavigationAction> = LinkedHashMap()

        private fun buildActions(): Map<Int, NavigationAction> {
            val registry = actionRegistry

            // Order matters for duplicate keys: putAll overwrites, so a key in a later map
            // (SrpActions is last) replaces the same key from an earlier one.
            registry.putAll(WatchlistActions.actionMap())
            registry.putAll(VipActions.actionMap())
            registry.putAll(VipActions.secondaryActionMap())
            registry.putAll(SimilarAdsActions.actionMap())
            registry.putAll(MyAdsActions.actionMap())
            registry.putAll(SrpActions.actionMap())

            return registry
        }

        // Fills the registry on first use; refills while it is still empty.
        val actions: Map<Int, NavigationAction>
            get() = actionRegistry.takeIf { it.isNotEmpty() } ?: buildActions()
    }
}
