/*
 * Declares two navigation actions, each keyed by a string resource id, and builds a lookup from
 * that id to its action.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class MyAdsActions(override val actionResource: Int): NavigationAction {
    object MyAdsMonolithOpenAction: MyAdsActions(R.string.my_ads_open_monolith_action)
    object MyAdsConnectorOpenAction: MyAdsActions(R.string.my_ads_connector_action)

    companion object MyAdsActionsHolder {
        /**
         * Builds a new map on each call; if two resource ids were equal, only the later pair would
         * be kept.
         */
        fun actionMap(): Map<Int, NavigationAction> {
            return mapOf(
                Pair(MyAdsConnectorOpenAction.actionResource, MyAdsConnectorOpenAction),
                Pair(MyAdsMonolithOpenAction.actionResource, MyAdsMonolithOpenAction)
            )
        }
    }
}
