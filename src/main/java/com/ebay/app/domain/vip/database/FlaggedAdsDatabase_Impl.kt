/*
 * Concrete Room database behind FlaggedAdsDatabase, at schema version 2. It creates and validates
 * the flagged_ads and new_vip_reported_ad tables, points the invalidation tracker at both, and
 * builds each DAO lazily. When the file is opened, Room uses the open delegate: createAllTables on
 * a fresh file, the migration hooks around registered migrations, onValidateSchema to compare the
 * tables on disk with the entities, and onOpen to start change tracking.
 */
package com.ebay.app.domain.vip.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.welnebex.FlaggedAdDao
import app.welnebex.FlaggedAdDaoImpl
import app.welnebex.VipReportedAdDao
import app.welnebex.VipReportedAdDaoImpl
import kotlin.reflect.KClass

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
public class FlaggedAdsDatabase_Impl : FlaggedAdsDatabase() {
  /**
   * lazy builds each DAO on first use and shares it afterwards. The default lazy is synchronized,
   * so concurrent first calls get the same instance.
   */
  private val flaggedAdsDao: Lazy<FlaggedAdDao> = lazy {
    FlaggedAdDaoImpl(this)
  }

  private val reportedAdDao: Lazy<VipReportedAdDao> = lazy {
    VipReportedAdDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "b1839ba77bf1dd09576341103be44a1e", "7b2bf6abfc15faa70eebf57959c105a0") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // IF NOT EXISTS keeps this harmless if a table is already present.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `flagged_ads` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `new_vip_reported_ad` (`id` TEXT NOT NULL, `reason` TEXT NOT NULL, `comment` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the identity. INSERT OR REPLACE keeps exactly one such row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1839ba77bf1dd09576341103be44a1e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        // room_master_table is not dropped here, only the two entity tables.
        connection.execSQL("DROP TABLE IF EXISTS `flagged_ads`")
        connection.execSQL("DROP TABLE IF EXISTS `new_vip_reported_ad`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Starts the invalidation tracker on this connection so that observers of DAO queries are
        // told about writes.
        this@FlaggedAdsDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step.
        dropFtsSyncTriggers(connection)
      }

      // Builds the expected TableInfo for each table and compares it with what read() finds in the
      // file. The first mismatch returns false with both descriptions, which stops the database
      // from opening.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsFlaggedAds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFlaggedAds.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFlaggedAds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFlaggedAds: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFlaggedAds: TableInfo = TableInfo("flagged_ads", _columnsFlaggedAds,
            _foreignKeysFlaggedAds, _indicesFlaggedAds)
        val _existingFlaggedAds: TableInfo = read(connection, "flagged_ads")
        if (!_infoFlaggedAds.equals(_existingFlaggedAds)) {
          return ValidationResult(false, """
              |flagged_ads(com.ebay.app.domain.vip.database.model.FlaggedAdsDbModel).
              | Expected:
              |""".trimMargin() + _infoFlaggedAds + """
              |
              | Found:
              |""".trimMargin() + _existingFlaggedAds)
        }
        val _columnsNewVipReportedAd: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNewVipReportedAd.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 0 means the column is not part of the primary key. Only id holds position 1 in
        // this table.
        _columnsNewVipReportedAd.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewVipReportedAd.put("comment", TableInfo.Column("comment", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNewVipReportedAd.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNewVipReportedAd: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNewVipReportedAd: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNewVipReportedAd: TableInfo = TableInfo("new_vip_reported_ad",
            _columnsNewVipReportedAd, _foreignKeysNewVipReportedAd, _indicesNewVipReportedAd)
        val _existingNewVipReportedAd: TableInfo = read(connection, "new_vip_reported_ad")
        if (!_infoNewVipReportedAd.equals(_existingNewVipReportedAd)) {
          return ValidationResult(false, """
              |new_vip_reported_ad(com.ebay.app.domain.vip.database.model.NewVIPReportedAdDbModel).
              | Expected:
              |""".trimMargin() + _infoNewVipReportedAd + """
              |
              | Found:
              |""".trimMargin() + _existingNewVipReportedAd)
        }
        // Both tables match their entities.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow or view tables exist, so only the two named tables are tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "flagged_ads",
        "new_vip_reported_ad")
  }

  public override fun clearAllTables() {
    super.performClear(false, "flagged_ads", "new_vip_reported_ad")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migrations are declared. Upgrades rely only on the migration added in
    // FlaggedAdsDatabase.build.
    return mutableSetOf()
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    return mutableListOf()
  }

  /**
   * Maps each DAO to the type converters its implementation needs, so Room can check that they are
   * registered.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daoImplementationsMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _daoImplementationsMap.put(FlaggedAdDao::class, FlaggedAdDaoImpl.getRequiredConverters())
    _daoImplementationsMap.put(VipReportedAdDao::class, VipReportedAdDaoImpl.getRequiredConverters())
    return _daoImplementationsMap
  }

  /**
   * Returns the single lazily built instance, so repeated calls return the same DAO.
   */
  public override fun flaggedAdsDao(): FlaggedAdDao = flaggedAdsDao.value

  public override fun reportedAdDao(): VipReportedAdDao = reportedAdDao.value
}
