/*
 * Room database holding flagged and reported ads. It exposes one DAO per table and is stored in a
 * single named file.
 */
package com.ebay.app.domain.vip.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.welnebex.FlaggedAdDao
import app.welnebex.VipReportedAdDao

abstract class FlaggedAdsDatabase : RoomDatabase() {

    abstract fun flaggedAdsDao(): FlaggedAdDao
    abstract fun reportedAdDao(): VipReportedAdDao

    companion object {
        /**
         * Uses the application context so no Activity is kept alive. It registers
         * ReportedAdMigrations.MIGRATION so an older file is upgraded instead of failing to open.
         */
        fun build(context: Context): FlaggedAdsDatabase {
            return Room.databaseBuilder(context.applicationContext, FlaggedAdsDatabase::class.java, "flagged_ads_database")
                .addMigrations(
                    ReportedAdMigrations.MIGRATION
                ).build()
        }
    }
}
