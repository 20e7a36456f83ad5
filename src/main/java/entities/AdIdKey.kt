package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A flagged ad, stored by its id in the flagged_ads table. */
@Entity(tableName = "flagged_ads")
data class AdIdKey(
    @PrimaryKey val id: String,
)
