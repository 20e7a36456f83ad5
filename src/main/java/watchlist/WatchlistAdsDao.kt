/*
 * Room queries for the watchlist table: getAds returns at most one row, insert overwrites a row
 * that has the same id, and clear deletes all rows.
 */
package watchlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WatchlistAdsDao {

    @Query("SELECT * FROM watchlist LIMIT 1")
    fun getAds(): List<WatchlistAdsInDatabase>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ads: WatchlistAdsInDatabase)

    @Query("DELETE FROM watchlist")
    fun clear()
}
