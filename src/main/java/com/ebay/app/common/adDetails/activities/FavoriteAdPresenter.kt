/*
 * Toggles an ad's watchlist state. The reader checks whether the ad is already stored, which
 * selects the delete or add action. An intent for that action, carrying the ad id and current page
 * name, is started as a service, and the view's favorite menu item is updated at once. A null ad
 * does nothing.
 */
package com.ebay.app.common.adDetails.activities

import actions.WatchlistActions
import app.config5.BaseConfig
import app.navigation2.ActivityLauncher
import app.watchlist.WatchlistAdReader
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppInstance2
import com.velderex.analytics.AnalyticsTracker

class FavoriteAdPresenter(private val view: VipAdDetailsActivity,
                          private val appInstance: AppInstance2,
                          private val moduleActionsManager: ActivityLauncher,
                          private val watchlistDataPersister: WatchlistAdReader)
{

    /**
     * Fills the dependencies from the shared app instance, the default config's provider and a new
     * reader.
     */
    constructor(view: VipAdDetailsActivity) : this(view,
                                                   AppInstance2.getInstance(),
                                                   BaseConfig.getDefault().createProvider(),
                                                   WatchlistAdReader() )

    fun updateFavorite(ad: Ad?) {
        ad?.let { ad ->
            val action = if (watchlistDataPersister.containsAd(appInstance, ad.id))
            {
                WatchlistActions.WatchlistDeleteAction.instance
            }
            else
            {
                WatchlistActions.WatchlistAddAction.instance
            }

            val intent = moduleActionsManager.createIntent(appInstance, action)
            intent.putExtra("adId", ad.id)
            intent.putExtra("onPage", AnalyticsTracker.getInstance().getPageName())
            appInstance.startService(intent)
            // The menu shows the requested state before the service has run: favorited exactly
            // when an add was sent.
            view.updateFavoriteMenuItemViaModule(action == WatchlistActions.WatchlistAddAction.instance)
        }
    }
}
