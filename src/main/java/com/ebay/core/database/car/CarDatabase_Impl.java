/*
 * Room database implementation for two tables at schema version 2: CarAttribute, keyed by name,
 * and CarInfo, with an auto-increment carInfoId. It lazily creates one DAO of each kind and builds
 * the open helper that creates, drops and validates the tables. It registers both tables with the
 * invalidation tracker and can wipe all rows on demand. Validation compares the expected column
 * layout with what TableInfo reads from the database and stops at the first table that differs. No
 * auto-migrations are declared, and each DAO's converter list is reported to Room.
 */
package com.ebay.core.database.car;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import dao.CarDao;
import dao.CarDao_Impl;
import dao.SavedCarDao;
import dao.SavedCarDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class CarDatabase_Impl extends CarDatabase {
  /**
   * Holds the CarDao despite the field name; volatile so the unlocked read in the getter sees a
   * fully built instance.
   */
  private volatile CarDao attributeDao;

  private volatile SavedCarDao infoDao;

  @Override
  public CarDao getCarDao() {
    // Double-checked locking: the fast path skips the lock, and the recheck inside it ensures
    // racing threads create only one DAO.
    if (attributeDao != null) {
      return attributeDao;
    } else {
      synchronized(this) {
        if(attributeDao == null) {
          attributeDao = new CarDao_Impl(this);
        }
        return attributeDao;
      }
    }
  }

  @Override
  public SavedCarDao getSavedCarDao() {
    // Same double-checked pattern as getCarDao, guarded by the same lock on this database.
    if (infoDao != null) {
      return infoDao;
    } else {
      synchronized(this) {
        if(infoDao == null) {
          infoDao = new SavedCarDao_Impl(this);
        }
        return infoDao;
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are used; only the two named tables are observed for changes.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "CarAttribute","CarInfo");
  }

  @Override
  public void clearAllTables() {
    // Wiping tables blocks on disk I/O, so calls from the main thread are rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CarAttribute`");
      _db.execSQL("DELETE FROM `CarInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even if a delete fails. The full WAL checkpoint writes the changes into
      // the main file, and VACUUM runs only when no outer transaction is still open, since SQLite
      // cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The delegate declares version 2. The first hash must equal the one written into
    // room_master_table, which lets Room tell whether the stored schema matches.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // name is the primary key, so inserting an attribute with an existing name conflicts with
        // the stored row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CarAttribute` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, `localizedValue` TEXT, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CarInfo` (`title` TEXT NOT NULL, `rego` TEXT, `state` TEXT, `averageDistance` INTEGER NOT NULL, `averageDistanceUnit` TEXT NOT NULL, `salePriceFrom` INTEGER NOT NULL, `salePriceTo` INTEGER NOT NULL, `carInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 holding the identity hash, overwriting
        // any earlier value.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '756dce5544d175171714748c78f42c34')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for destructive migrations: the tables are dropped first, then each registered
        // callback is told.
        db.execSQL("DROP TABLE IF EXISTS `CarAttribute`");
        db.execSQL("DROP TABLE IF EXISTS `CarInfo`");
        // mCallbacks is copied to a local before the null check and loop.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker and callbacks run, so they work against the database
        // that was just opened.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCarAttribute = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, type, not-null, primary-key position (1 is the first key
        // column, 0 means not in the key) and default value.
        _columnsCarAttribute.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarAttribute.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarAttribute.put("localizedValue", new TableInfo.Column("localizedValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarAttribute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarAttribute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarAttribute = new TableInfo("CarAttribute", _columnsCarAttribute, _foreignKeysCarAttribute, _indicesCarAttribute);
        final TableInfo _existingCarAttribute = TableInfo.read(db, "CarAttribute");
        // A mismatch returns false with the expected and found layouts in the message, which makes
        // the open fail instead of using a mismatched table.
        if (!_infoCarAttribute.equals(_existingCarAttribute)) {
          return new RoomOpenHelper.ValidationResult(false, "CarAttribute(com.ebay.core.database.car.CarAttribute).\n"
                  + " Expected:\n" + _infoCarAttribute + "\n"
                  + " Found:\n" + _existingCarAttribute);
        }
        final HashMap<String, TableInfo.Column> _columnsCarInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsCarInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarInfo.put("rego", new TableInfo.Column("rego", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarInfo.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarInfo.put("averageDistance", new TableInfo.Column("averageDistance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarInfo.put("averageDistanceUnit", new TableInfo.Column("averageDistanceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarInfo.put("salePriceFrom", new TableInfo.Column("salePriceFrom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarInfo.put("salePriceTo", new TableInfo.Column("salePriceTo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // carInfoId is the sole primary key column (position 1) and is not null, matching INTEGER
        // PRIMARY KEY AUTOINCREMENT NOT NULL.
        _columnsCarInfo.put("carInfoId", new TableInfo.Column("carInfoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarInfo = new TableInfo("CarInfo", _columnsCarInfo, _foreignKeysCarInfo, _indicesCarInfo);
        final TableInfo _existingCarInfo = TableInfo.read(db, "CarInfo");
        if (!_infoCarInfo.equals(_existingCarInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CarInfo(com.ebay.core.database.car.CarInfo).\n"
                  + " Expected:\n" + _infoCarInfo + "\n"
                  + " Found:\n" + _existingCarInfo);
        }
        // Both tables matched, so the schema is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "756dce5544d175171714748c78f42c34", "94a8a26cd1abd2f7e3cb7ca486804311");
    // Binds the RoomOpenHelper callbacks to the configured database name; the factory from the
    // configuration then builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations, so upgrades rely on migrations supplied elsewhere or on destructive
    // fallback.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the type converter classes it requires, so Room can check that they were
    // provided.
    _typeConvertersMap.put(CarDao.class, CarDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SavedCarDao.class, SavedCarDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
