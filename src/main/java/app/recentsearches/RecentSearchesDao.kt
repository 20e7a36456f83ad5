/*
 * Declares the Room queries behind the recent_searches table: a live list, inserts, id bounds,
 * deletion by id, a lookup for rows matching a full set of search fields, and a fetch by id.
 */
package app.recentsearches

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentSearchesDao {

    /**
     * Room re-emits this Flow whenever the table changes, and rows come highest _id first.
     */
    @Query("SELECT * FROM recent_searches ORDER BY _id DESC")
    fun observeAll(): Flow<List<RecentSearchesModel>>

    /**
     * A row whose _id already exists is replaced, and the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recentSearch: RecentSearchesModel): Long

    /**
     * MAX over an empty table yields NULL, hence the nullable Int here and in getMinId below.
     */
    @Query("SELECT MAX(_id) FROM recent_searches")
    fun getMaxId(): Int?

    @Query("SELECT MIN(_id) FROM recent_searches")
    fun getMinId(): Int?

    @Query("DELETE FROM recent_searches WHERE _id = :idToDelete")
    fun deleteById(idToDelete: Int): Int?

    @Query("SELECT _id FROM recent_searches where category_id=:categoryIdToCheck AND location_id=:locationIdToCheck AND distance=:distanceToCheck AND sort_type=:sortTypeToCheck AND ad_type=:adTypeToCheck AND price_type=:priceTypeToCheck AND max_price=:maxPriceToCheck AND min_price=:minPriceToCheck AND keyword=:keywordToCheck AND require_images=:requireImagesToCheck AND attributes=:attributesToCheck")
    fun findMatchingIds(categoryIdToCheck: String,
                        locationIdToCheck: String,
                        distanceToCheck: String,
                        sortTypeToCheck: String,
                        adTypeToCheck: String,
                        priceTypeToCheck: String,
                        maxPriceToCheck: String,
                        minPriceToCheck: String,
                        keywordToCheck: String,
                        requireImagesToCheck: String,
                        attributesToCheck: String
    ): Flow<List<Int>>

    @Query("SELECT * FROM recent_searches where _id=:id")
    fun getById(id: Int): RecentSearchesModel

}
