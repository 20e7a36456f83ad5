/*
 * Supplies one shared Room database for the message box, built on the first read of instance. The
 * companion's lazy value reads DatabaseHolder.instance, whose initializer builds the database from
 * the configured app context and registers the five migrations from Migrations. Callers then reach
 * each table through the abstract DAO accessors.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Room
import androidx.room.RoomDatabase
import com.belrevex.messageBox.AppDependencies

/**
 * Database to persist Message Box related objects.
 */
internal abstract class MessageBoxDatabase : RoomDatabase() {

    abstract fun conversationDao(): ConversationDao
    abstract fun adDao(): AdDao
    abstract fun userDao(): DraftDao
    abstract fun failedImageMessageDao(): FailedImageMessageDao
    abstract fun failedMessageDao(): FailedImageMessageDao2
    abstract fun messageDao(): MessageDao

    private object DatabaseHolder {
        /**
         * This runs only on first access, so AppDependencies must already hold a config with a
         * context by then.
         */
        val instance: MessageBoxDatabase = Room.databaseBuilder(AppDependencies.instance.config().context(), MessageBoxDatabase::class.java, DATABASE_NAME)
            .addMigrations(Migrations.MIGRATION_1_2)
            .addMigrations(Migrations.MIGRATION_2_3)
            .addMigrations(Migrations.MIGRATION_3_4)
            .addMigrations(Migrations.MIGRATION_4_5)
            .addMigrations(Migrations.MIGRATION_5_6)
            .build()
    }

    companion object {

        private const val DATABASE_NAME = "messageBoxDatabase.db"

        private val instanceLazy = lazy { DatabaseHolder.instance }

        val instance: MessageBoxDatabase get() = instanceLazy.value
    }
}
