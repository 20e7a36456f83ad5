package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An ad the user reported: the reason, the comment and when (epoch milliseconds). */
@Entity(tableName = "new_vip_reported_ad")
data class NewVipReportedAd(
    @PrimaryKey val id: String,
    val reason: String,
    val comment: String,
    val timestamp: Long,
)
