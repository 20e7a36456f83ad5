/*
 * Implements WatchlistDatabase for Room. The open delegate creates, drops and validates the
 * stored_watchlist_ads table, and the invalidation tracker watches that table. getWatchlistAdsDao
 * hands out one lazily built WatchlistAdsDaoImpl. No auto-migrations or migration specs are
 * declared, and the delegate reports schema version 1.
 */
package com.ebay.app.domain.watchlist.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import watchlist.WatchlistAdsDao
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST", "RemoveRedundantQualifierName", "SpellCheckingInspection")
public class WatchlistDatabase_Impl : WatchlistDatabase() {
	public override fun getWatchlistAdsDao(): WatchlistAdsDao {
		return watchlistAdsDao.value
	}

	/** @hide */
	protected override fun createOpenDelegate(): RoomOpenDelegate {
		// Version 1 and the identity hashes that Room compares with the value stored in
		// room_master_table to tell whether an existing file matches this schema.
		val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "e676eac4cc2bd7e96bdff6879c403b7a", "e5c0ce2d625a5bfafda878b7a6299e8c") {
			public override fun createAllTables(connection: SQLiteConnection) {
				connection.execSQL("CREATE TABLE IF NOT EXISTS `stored_watchlist_ads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `WatchlistAds` TEXT NOT NULL)")
				connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
				// Records this schema's identity hash in the fixed master row so a later open can
				// check the file against it.
				connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e676eac4cc2bd7e96bdff6879c403b7a')")
			}

			public override fun dropAllTables(connection: SQLiteConnection) {
				connection.execSQL("DROP TABLE IF EXISTS `stored_watchlist_ads`")
			}

			public override fun onCreate(connection: SQLiteConnection) {
			}

			public override fun onOpen(connection: SQLiteConnection) {
				// Sets up change tracking on the open connection so observers of
				// stored_watchlist_ads learn about writes.
				internalInitInvalidationTracker(connection)
			}

			public override fun onPreMigrate(connection: SQLiteConnection) {
			}

			public override fun onPostMigrate(connection: SQLiteConnection) {
				dropFtsSyncTriggers(connection)
			}

			public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
				val _columnsStoredWatchlistAds: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
				// The arguments are name, SQL type, not-null, primary key position (1 for id, 0
				// for none), no default and a created-from value. Any difference from the real
				// table fails validation.
				_columnsStoredWatchlistAds.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
				_columnsStoredWatchlistAds.put("WatchlistAds", TableInfo.Column("WatchlistAds", "TEXT", true, 0, null, 1))
				val _foreignKeysStoredWatchlistAds: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
				val _indicesStoredWatchlistAds: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
				val _infoStoredWatchlistAds: TableInfo = TableInfo("stored_watchlist_ads", _columnsStoredWatchlistAds, _foreignKeysStoredWatchlistAds, _indicesStoredWatchlistAds)
				val _existingStoredWatchlistAds: TableInfo = TableInfo.read(connection, "stored_watchlist_ads")
				// On a mismatch, the result carries the table and entity names followed by the
				// expected and found TableInfo, which Room reports as the reason the open fails.
				if (!_infoStoredWatchlistAds.equals(_existingStoredWatchlistAds)) {
					return RoomOpenDelegate.ValidationResult(false, ("""
    |stored_watchlist_ads(com.ebay.app.domain.watchlist.database.WatchlistAdsInDatabase).
    | Expected:
    |""".trimMargin() + _infoStoredWatchlistAds) + "\n" + """
    | Found:
    |""".trimMargin() + _existingStoredWatchlistAds)
				}
				return RoomOpenDelegate.ValidationResult(true, null)
			}
		}
		return _openDelegate
	}

	protected override fun createInvalidationTracker(): InvalidationTracker {
		val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
		val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
		// Only stored_watchlist_ads is tracked; there are no shadow or view tables to map.
		return InvalidationTracker(this, _shadowTablesMap, _viewTables, "stored_watchlist_ads")
	}

	public override fun clearAllTables() {
		// The false flag says the schema has no foreign keys; the named table is emptied.
		super.performClear(false, "stored_watchlist_ads")
	}

	/** @hide */
	public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
		val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
		return _autoMigrationSpecsSet
	}

	public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
		val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
		return _autoMigrations
	}

	protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
		val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>, List<KClass<*>>>()
		// The DAO needs no type converters, so its entry is an empty list.
		_typeConvertersMap.put(WatchlistAdsDao::class, WatchlistAdsDaoImpl.getRequiredConverters())
		return _typeConvertersMap
	}

	/**
	 * lazy builds the DAO on the first request and returns that same instance afterwards, even
	 * when threads race, because default lazy is synchronized.
	 */
	private val watchlistAdsDao: Lazy<WatchlistAdsDao> = lazy {
		WatchlistAdsDaoImpl(this)
	}
}
