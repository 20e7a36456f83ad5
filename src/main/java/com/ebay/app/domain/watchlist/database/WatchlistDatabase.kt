/*
 * Declares the Room database that hands out the watchlist ads DAO.
 */
package com.ebay.app.domain.watchlist.database

import androidx.room.RoomDatabase
import watchlist.WatchlistAdsDao

abstract class WatchlistDatabase : RoomDatabase() {
    abstract fun getWatchlistAdsDao(): WatchlistAdsDao
    companion object
}
