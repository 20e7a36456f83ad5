/*
 * Supplies the file name for the recent-views preference store.
 */
package com.ebay.app.domain.vip.database.recentviews

object RecentViewsDataStoreName {

    private const val DATASTORE_NAME = "recent_views_datastore"

    fun getDatastoreName(): String {
        return DATASTORE_NAME
    }
}
