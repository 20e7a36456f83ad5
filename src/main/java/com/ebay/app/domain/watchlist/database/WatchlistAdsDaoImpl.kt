/*
 * Stores watchlist ad snapshots in the stored_watchlist_ads table, converting each WatchlistAds
 * model to JSON text on write and back on read through one WatchlistAdsJsonMapper. Writes (insert
 * and clear) run through performBlocking as non-read-only work inside a transaction, while getAds
 * runs read-only without one. Each prepared statement is closed in a finally block, so a failed
 * step or parse does not leave it open.
 */
package com.ebay.app.domain.watchlist.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.ebay.app.domain.watchlist.api.WatchlistAds
import watchlist.WatchlistAdsInDatabase
import watchlist.WatchlistAdsDao
import watchlist.WatchlistAdsJsonMapper
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST", "RemoveRedundantQualifierName", "SpellCheckingInspection")
public class WatchlistAdsDaoImpl(
	__db: RoomDatabase,
) : WatchlistAdsDao {
	private val __db: RoomDatabase

	private val __adsConverter: WatchlistAdsJsonMapper = WatchlistAdsJsonMapper()

	private val __insertAdapterOfWatchlistAdInDatabase: EntityInsertAdapter<WatchlistAdsInDatabase>

	init {
		this.__db = __db
		this.__insertAdapterOfWatchlistAdInDatabase = object : EntityInsertAdapter<WatchlistAdsInDatabase>() {
			protected override fun createQuery(): String {
				// nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh autoincrement
				// id; any other id, say 5, replaces the existing row 5 instead of adding a new
				// one.
				return "INSERT OR REPLACE INTO `stored_watchlist_ads` (`id`,`WatchlistAds`) VALUES (nullif(?, 0),?)"
			}

			protected override fun bind(statement: SQLiteStatement, entity: WatchlistAdsInDatabase) {
				statement.bindLong(1, entity.id.toLong())
				statement.bindText(2, __adsConverter.toJson(entity.model))
			}
		}
	}

	public override fun insert(ads: WatchlistAdsInDatabase) {
		performBlocking(__db, false, true) { _connection ->
			__insertAdapterOfWatchlistAdInDatabase.insert(_connection, ads)
		}
	}

	public override fun getAds(): List<WatchlistAdsInDatabase> {
		val _sql: String = "SELECT * FROM stored_watchlist_ads"
		return performBlocking(__db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				val _columnIndexOfRowId: Int
				val _columnIndexOfAds: Int
				// Both lookups throw if the column is missing, so a renamed column fails here
				// before any row is read.
				_columnIndexOfRowId = getColumnIndexOrThrow(_stmt, "id")
				_columnIndexOfAds = getColumnIndexOrThrow(_stmt, "WatchlistAds")
				val _result: MutableList<WatchlistAdsInDatabase> = mutableListOf<WatchlistAdsInDatabase>()
				while (_stmt.step()) {
					val _item: WatchlistAdsInDatabase
					val _tmpRowId: Int
					// The column is read as a Long and narrowed to Int to fit the entity's id.
					_tmpRowId = _stmt.getLong(_columnIndexOfRowId).toInt()
					val _tmpAds: WatchlistAds
					val _tmp: String
					_tmp = _stmt.getText(_columnIndexOfAds)
					_tmpAds = __adsConverter.fromJson(_tmp)
					_item = WatchlistAdsInDatabase(_tmpRowId, _tmpAds)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	public override fun clear() {
		// Deletes every row. With AUTOINCREMENT, SQLite keeps its sequence, so ids inserted
		// afterwards continue past the highest id ever used.
		val _sql: String = "DELETE FROM stored_watchlist_ads"
		return performBlocking(__db, false, true) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				_stmt.step()
			} finally {
				_stmt.close()
			}
		}
	}

	public companion object {
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
