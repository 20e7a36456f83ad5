/*
 * Room interface that adds or removes AdIdKey rows, with an insert replacing any row that
 * conflicts.
 */
package app.welnebex

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import entities.AdIdKey

@Dao
interface FlaggedAdDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(account: AdIdKey)

    @Delete
    suspend fun delete(account: AdIdKey)
}
