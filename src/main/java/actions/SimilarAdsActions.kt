/*
 * Declares two similar-ads navigation actions, each keyed by a string resource id, and builds a
 * lookup from each id to its action.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class SimilarAdsActions(override val actionResource: Int): NavigationAction {
    object SimilarAdsOpenAction: SimilarAdsActions(R.string.similar_ads_list_open_action)
    object SimilarAdsConnectorOpenAction: SimilarAdsActions(R.string.similar_ads_list_connector_action)

    companion object SimilarAdsActionsHolder {
        /**
         * A new map is built on each call; if the two ids were equal, the later pair would win.
         */
        fun actionMap(): Map<Int, NavigationAction> {
            return mapOf(
                Pair(SimilarAdsConnectorOpenAction.actionResource, SimilarAdsConnectorOpenAction),
                Pair(SimilarAdsOpenAction.actionResource, SimilarAdsOpenAction)
            )
        }
    }
}
