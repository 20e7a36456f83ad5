/*
 * Room interface for reported-ad records looked up by id: read the newest record for an id, insert
 * with replace on conflict, or delete every record with that id.
 */
package app.welnebex

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.NewVipReportedAd

interface VipReportedAdDao {

    @Query("SELECT * FROM new_vip_reported_ad WHERE id = :id ORDER BY timestamp DESC LIMIT 1")
    suspend fun getById(id: String): NewVipReportedAd?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(model: NewVipReportedAd)

    @Query("DELETE FROM new_vip_reported_ad WHERE id = :id  ")
    suspend fun deleteById(id: String)
}
