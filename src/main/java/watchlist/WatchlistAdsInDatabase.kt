/*
 * Room entity that stores a whole WatchlistAds under an id defaulting to 0.
 */
package watchlist

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ebay.app.domain.watchlist.api.WatchlistAds

@Entity(tableName = "watchlist")
data class WatchlistAdsInDatabase(

    @PrimaryKey
    val id: Int = 0,

    val model: WatchlistAds
)
