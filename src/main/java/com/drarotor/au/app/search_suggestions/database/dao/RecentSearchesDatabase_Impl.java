/*
 * Supplies the Room database behind recent searches, with the DAO built lazily and shared. When
 * Room opens the file it uses the delegate from createOpenDelegate. On a new file, createAllTables
 * builds recent_searches and writes the identity hash into room_master_table. On each open,
 * onValidateSchema checks the live table against the expected columns. recentSearchesDao creates
 * one DAO on first call and returns that same instance afterward, using double-checked locking on
 * a volatile field.
 */
package com.drarotor.au.app.search_suggestions.database.dao;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.recentsearches.RecentSearchesDao;
import recentsearches.RecentSearchesDao_Impl;

/**
 * Room database holding one table, recent_searches, at schema version 1. The version and
 * identity hash below must change together with any change to the table's columns.
 */
public final class RecentSearchesDatabase_Impl extends RecentSearchesDatabase {
    /**
     * Volatile so that a thread that reads a non-null value on the unlocked fast path also sees a
     * fully built DAO.
     */
    private volatile RecentSearchesDao recentSearchesDao;

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed, so Room gets an empty set.
        return new HashSet<>();
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO interface to the classes that RecentSearchesDao_Impl.getDependencies
        // reports it needs. It is the only entry.
        HashMap hashMap = new HashMap();
        hashMap.put(RecentSearchesDao.class, RecentSearchesDao_Impl.getDependencies());
        return hashMap;
    }

    @Override
    public RecentSearchesDao recentSearchesDao() {
        RecentSearchesDao recentSearchesDao;
        // Fast path with no lock once the DAO exists.
        if (this.recentSearchesDao != null) {
            return this.recentSearchesDao;
        }
        synchronized (this) {
            // Checked again inside the lock because another thread may have built the DAO between
            // the first check and taking the lock. Without this check two instances could be
            // created.
            if (this.recentSearchesDao == null) {
                this.recentSearchesDao = new RecentSearchesDao_Impl(this);
            }
            recentSearchesDao = this.recentSearchesDao;
        }
        return recentSearchesDao;
    }

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // The first hash must equal the one written into room_master_table in createAllTables. The
        // third argument is the legacy identity hash.
        return new RoomOpenDelegate(1, "4a3a6189b6dde11021b8c3d5a94dd5d6", "d44e2c9ac54d3c769da1e043df5e81a9") {

            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // Every column is NOT NULL. With AUTOINCREMENT, SQLite never reuses an _id after
                // rows are deleted. Any column change here must also be made in onValidateSchema.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_searches` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `category_id` TEXT NOT NULL, `location_id` TEXT NOT NULL, `distance` TEXT NOT NULL, `sort_type` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `price_type` TEXT NOT NULL, `max_price` INTEGER NOT NULL, `min_price` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `require_images` INTEGER NOT NULL, `attributes` TEXT NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads the identity hash from the fixed row id 42. INSERT OR REPLACE keeps
                // that row single even if this statement runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a3a6189b6dde11021b8c3d5a94dd5d6')");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                // Drops only the data table; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_searches`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // The invalidation tracker must be set up on every open, or observers of
                // recent_searches would not be notified of writes.
                RecentSearchesDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
                // Removes any full-text-search sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                // Each Column is name, type, not-null, primary-key position, default value, and
                // origin. Only _id has position 1; 0 means the column is not part of the key.
                HashMap hashMap = new HashMap(13);
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                hashMap.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, 1));
                hashMap.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 0, null, 1));
                hashMap.put("distance", new TableInfo.Column("distance", "TEXT", true, 0, null, 1));
                hashMap.put("sort_type", new TableInfo.Column("sort_type", "TEXT", true, 0, null, 1));
                hashMap.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, null, 1));
                hashMap.put("price_type", new TableInfo.Column("price_type", "TEXT", true, 0, null, 1));
                hashMap.put("max_price", new TableInfo.Column("max_price", "INTEGER", true, 0, null, 1));
                hashMap.put("min_price", new TableInfo.Column("min_price", "INTEGER", true, 0, null, 1));
                hashMap.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, 1));
                hashMap.put("require_images", new TableInfo.Column("require_images", "INTEGER", true, 0, null, 1));
                hashMap.put("attributes", new TableInfo.Column("attributes", "TEXT", true, 0, null, 1));
                // The two empty sets say that no foreign keys and no indices are expected on
                // recent_searches.
                TableInfo tableInfo = new TableInfo("recent_searches", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(connection, "recent_searches");
                // A mismatch such as a missing column or a changed type gives a failed result. Its
                // message lists both the expected and the found layout, and Room treats that
                // result as an error when opening.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenDelegate.ValidationResult(false, "recent_searches(app.recentsearches.RecentSearchesModel).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    public void clearAllTables() {
        // recent_searches has no foreign keys.
        super.performClear(false, "recent_searches");
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Only recent_searches is observed. The empty maps declare no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "recent_searches");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto migrations are declared, so the list is empty for any map passed in.
        return new ArrayList();
    }
}
