/*
 * Reads and writes the recent_searches table through Room's SQLite connection API. insert and the
 * id lookups run once on the calling thread through performBlocking, while observeAll and
 * findMatchingIds return Flows that createFlow runs again whenever recent_searches changes. Rows
 * go in through the insert adapter's bind and come back through readRow, which mirror each other:
 * booleans as 1 or 0, prices widened to Long and narrowed back, and attributes as JSON text both
 * ways. Because of that, findMatchingIds only matches attributes given as that same JSON text.
 */
package recentsearches

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.recentsearches.AttributesJsonMapper
import app.recentsearches.RecentSearchesDao
import app.recentsearches.RecentSearchesModel
import kotlinx.coroutines.flow.Flow

/**
 * The Room implementation of [RecentSearchesDao] (the code Room's compiler writes from the DAO and
 * the RecentSearchesModel entity; there is no annotation processor in this build). Every call runs
 * the SQL of the matching @Query on the recent_searches table; attributes are stored as JSON
 * through [AttributesJsonMapper].
 */
class RecentSearchesDao_Impl(private val __db: RoomDatabase) : RecentSearchesDao {

    /**
     * INSERT OR REPLACE overwrites a row whose _id already exists. nullif(?, 0) sends an id of 0
     * as NULL, leaving the key to the table: a model with id 0 becomes a new row, and one with id
     * 5 replaces row 5.
     */
    private val __insertAdapterOfRecentSearchesModel = object : EntityInsertAdapter<RecentSearchesModel>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `recent_searches` (`_id`,`time`,`category_id`,`location_id`,`distance`,`sort_type`,`ad_type`,`price_type`,`max_price`,`min_price`,`keyword`,`require_images`,`attributes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

        // Bind positions 1 to 13 follow the column list of the INSERT, so a column added or moved
        // there must move here too.
        override fun bind(statement: SQLiteStatement, entity: RecentSearchesModel) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.time)
            statement.bindText(3, entity.categoryId)
            statement.bindText(4, entity.locationId)
            statement.bindText(5, entity.distance)
            statement.bindText(6, entity.sortType)
            statement.bindText(7, entity.adType)
            statement.bindText(8, entity.priceType)
            statement.bindLong(9, entity.maxPrice.toLong())
            statement.bindLong(10, entity.minPrice.toLong())
            statement.bindText(11, entity.keyword)
            statement.bindLong(12, if (entity.requireImages) 1L else 0L)
            statement.bindText(13, AttributesJsonMapper.toJson(entity.attributes))
        }
    }

    /**
     * Returns the highest _id first. createFlow watches recent_searches, so each write to that
     * table makes the query run again and emit a fresh list.
     */
    override fun observeAll(): Flow<List<RecentSearchesModel>> =
        createFlow(__db, false, arrayOf("recent_searches")) { connection ->
            connection.prepare("SELECT * FROM recent_searches ORDER BY _id DESC").use { stmt ->
                val result = mutableListOf<RecentSearchesModel>()
                while (stmt.step()) {
                    result.add(readRow(stmt))
                }
                result
            }
        }

    /**
     * Runs as a write inside a transaction and returns the row id the insert produced, which is
     * the generated one when the model's id was 0.
     */
    override fun insert(recentSearch: RecentSearchesModel): Long =
        performBlocking(__db, false, true) { connection ->
            __insertAdapterOfRecentSearchesModel.insertAndReturnId(connection, recentSearch)
        }

    /**
     * On an empty table MAX and MIN still return one row holding NULL, which queryInt turns into
     * null.
     */
    override fun getMaxId(): Int? = queryInt("SELECT MAX(_id) FROM recent_searches")

    override fun getMinId(): Int? = queryInt("SELECT MIN(_id) FROM recent_searches")

    /**
     * The DELETE and the changes() query run on the same connection inside one transaction, so
     * changes() counts only this DELETE: 1 when a row had the id, 0 when none did.
     */
    override fun deleteById(idToDelete: Int): Int? =
        performBlocking(__db, false, true) { connection ->
            connection.prepare("DELETE FROM recent_searches WHERE _id = ?").use { stmt ->
                stmt.bindLong(1, idToDelete.toLong())
                stmt.step()
            }
            // The number of rows the DELETE removed.
            connection.prepare("SELECT changes()").use { stmt -> if (stmt.step()) stmt.getLong(0).toInt() else 0 }
        }

    override fun findMatchingIds(
        categoryIdToCheck: String,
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
    ): Flow<List<Int>> {
        // Bound as text in the order of the WHERE placeholders, so this list and the SQL must
        // change together. Attributes match only when the caller passes exactly the JSON text
        // AttributesJsonMapper.toJson wrote for the row.
        val args = arrayOf(
            categoryIdToCheck, locationIdToCheck, distanceToCheck, sortTypeToCheck, adTypeToCheck,
            priceTypeToCheck, maxPriceToCheck, minPriceToCheck, keywordToCheck, requireImagesToCheck,
            attributesToCheck
        )
        return createFlow(__db, false, arrayOf("recent_searches")) { connection ->
            connection.prepare(
                "SELECT _id FROM recent_searches where category_id=? AND location_id=? AND distance=? AND sort_type=? AND ad_type=? AND price_type=? AND max_price=? AND min_price=? AND keyword=? AND require_images=? AND attributes=?"
            ).use { stmt ->
                args.forEachIndexed { index, value -> stmt.bindText(index + 1, value) }
                val ids = mutableListOf<Int>()
                while (stmt.step()) {
                    ids.add(stmt.getLong(0).toInt())
                }
                ids
            }
        }
    }

    /**
     * Read-only and outside a transaction. An id with no row throws IllegalStateException through
     * error(), so this suits only ids known to exist.
     */
    override fun getById(id: Int): RecentSearchesModel =
        performBlocking(__db, true, false) { connection ->
            connection.prepare("SELECT * FROM recent_searches where _id=?").use { stmt ->
                stmt.bindLong(1, id.toLong())
                if (stmt.step()) {
                    readRow(stmt)
                } else {
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type <RecentSearchesModel>.")
                }
            }
        }

    /**
     * Reads the first column of the first row and narrows the Long to Int. Returns null when the
     * query gives no row or a NULL value.
     */
    private fun queryInt(sql: String): Int? =
        performBlocking(__db, true, false) { connection ->
            connection.prepare(sql).use { stmt ->
                if (stmt.step() && !stmt.isNull(0)) stmt.getLong(0).toInt() else null
            }
        }

    /**
     * Looks each column up by name, so the column order of SELECT * does not matter, and a missing
     * column throws. It reverses bind: for example, require_images 0 gives false and any other
     * value gives true.
     */
    private fun readRow(stmt: SQLiteStatement): RecentSearchesModel =
        RecentSearchesModel(
            id = stmt.getLong(getColumnIndexOrThrow(stmt, "_id")).toInt(),
            time = stmt.getLong(getColumnIndexOrThrow(stmt, "time")),
            categoryId = stmt.getText(getColumnIndexOrThrow(stmt, "category_id")),
            locationId = stmt.getText(getColumnIndexOrThrow(stmt, "location_id")),
            distance = stmt.getText(getColumnIndexOrThrow(stmt, "distance")),
            sortType = stmt.getText(getColumnIndexOrThrow(stmt, "sort_type")),
            adType = stmt.getText(getColumnIndexOrThrow(stmt, "ad_type")),
            priceType = stmt.getText(getColumnIndexOrThrow(stmt, "price_type")),
            maxPrice = stmt.getLong(getColumnIndexOrThrow(stmt, "max_price")).toInt(),
            minPrice = stmt.getLong(getColumnIndexOrThrow(stmt, "min_price")).toInt(),
            keyword = stmt.getText(getColumnIndexOrThrow(stmt, "keyword")),
            requireImages = stmt.getLong(getColumnIndexOrThrow(stmt, "require_images")) != 0L,
            attributes = AttributesJsonMapper.fromJson(stmt.getText(getColumnIndexOrThrow(stmt, "attributes")))
        )

    companion object {
        /** Type converters this DAO needs from the database (none: it calls AttributesJsonMapper itself). */
        @JvmStatic
        fun getDependencies(): List<Class<*>> = emptyList()
    }
}
