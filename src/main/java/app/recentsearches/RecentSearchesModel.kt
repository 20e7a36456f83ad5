/*
 * Defines one saved search as a row of recent_searches, with a column for each search field plus a
 * time value.
 */
package app.recentsearches

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.HashMap

/**
 * id defaults to 0 so Room generates it on insert. The HashMap attributes column needs a
 * registered type converter. Price limits are Int here, while findMatchingIds compares them as
 * strings.
 */
@Entity(tableName = "recent_searches")
data class RecentSearchesModel(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Int = 0,
    @ColumnInfo(name = "time") val time: Long,
    @ColumnInfo(name = "category_id") val categoryId: String,
    @ColumnInfo(name = "location_id") val locationId: String,
    @ColumnInfo(name = "distance") val distance: String,
    @ColumnInfo(name = "sort_type") val sortType: String,
    @ColumnInfo(name = "ad_type") val adType: String,
    @ColumnInfo(name = "price_type") val priceType: String,
    @ColumnInfo(name = "max_price") val maxPrice: Int,
    @ColumnInfo(name = "min_price") val minPrice: Int,
    @ColumnInfo(name = "keyword") val keyword: String,
    @ColumnInfo(name = "require_images") val requireImages: Boolean,
    @ColumnInfo(name = "attributes") val attributes: HashMap<String,String>
)
