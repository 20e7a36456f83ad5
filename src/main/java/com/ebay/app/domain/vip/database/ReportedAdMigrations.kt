/*
 * Room migration from schema version 1 to 2 that adds the new_vip_reported_ad table, keyed by ad
 * id.
 */
package com.ebay.app.domain.vip.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object ReportedAdMigrations {

    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // IF NOT EXISTS lets this step succeed when the table is already present.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `new_vip_reported_ad` (
                    `id` TEXT NOT NULL,
                    `reason` TEXT NOT NULL,
                    `comment` TEXT NOT NULL,
                    `timestamp` INTEGER NOT NULL,
                    PRIMARY KEY(`id`)
                )
            """)
        }
    }

    /**
     * Exposes the single 1-to-2 step.
     */
    val MIGRATION = MIGRATION_1_2
}
