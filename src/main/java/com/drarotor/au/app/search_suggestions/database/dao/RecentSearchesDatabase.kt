/*
 * Declares the Room database, whose only accessor returns the recent-searches DAO.
 */
package com.drarotor.au.app.search_suggestions.database.dao

import androidx.room.RoomDatabase
import app.recentsearches.RecentSearchesDao

abstract class RecentSearchesDatabase : RoomDatabase() {
  companion object {}
  abstract fun recentSearchesDao(): RecentSearchesDao
}
