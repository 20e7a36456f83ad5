/*
 * Declares six watchlist navigation actions for fetch, legacy migration, add, delete and two open
 * variants, each keyed by a string resource id. The companion builds one lookup that contains all
 * of them.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class WatchlistActions(override val actionResource: Int): NavigationAction {
    object WatchlistFetchAction : WatchlistActions(R.string.watchlist_fetch_action)
    object WatchlistMigrateLegacyAction : WatchlistActions(R.string.watchlist_migrate_legacy_ads)
    object WatchlistAddAction : WatchlistActions(R.string.watchlist_add_action)
    object WatchlistDeleteAction : WatchlistActions(R.string.watchlist_delete_action)
    object WatchlistOpenAction : WatchlistActions(R.string.watchlist_open_action)
    object WatchlistOpenConnectorAction : WatchlistActions(R.string.watchlist_open_connector_action)

    companion object WatchlistActionsHolder {
        /**
         * Creates a fresh map on every call with one entry per action. If two resource ids were
         * equal, mapOf would keep the later pair, and the map would hold fewer than six entries.
         */
        fun actionMap(): Map<Int, NavigationAction> {
            return mapOf(
                Pair(WatchlistFetchAction.actionResource, WatchlistFetchAction),
                Pair(WatchlistMigrateLegacyAction.actionResource, WatchlistMigrateLegacyAction),
                Pair(WatchlistAddAction.actionResource, WatchlistAddAction),
                Pair(WatchlistDeleteAction.actionResource, WatchlistDeleteAction),
                Pair(WatchlistOpenAction.actionResource, WatchlistOpenAction),
                Pair(WatchlistOpenConnectorAction.actionResource, WatchlistOpenConnectorAction)
            )
        }
    }
}
