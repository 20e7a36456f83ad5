/*
 * Holds one app-wide Room database over two entity tables and exposes one DAO per table. Callers
 * must call init once, with any Context, before getDatabase, because reading the lateinit instance
 * before it is set throws an exception.
 */
package com.ebay.core.database.car

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import dao.CarDao
import dao.SavedCarDao

@Database(entities = [GTMediaEntityCar::class, GTEntityStartedListing::class], version = 6, exportSchema = true)
@TypeConverters(CarRoomConverter::class)
abstract class CarDatabase : RoomDatabase() {
    abstract fun getCarDao(): CarDao
    abstract fun getSavedCarDao(): SavedCarDao

    companion object {
        private lateinit var instance: CarDatabase

        private fun buildDatabase(context: Context): CarDatabase {
            val applicationContext = context.applicationContext
            // If no migration path exists for a version change, Room drops and recreates the
            // tables, so stored rows are lost.
            return Room.databaseBuilder(
                applicationContext,
                CarDatabase::class.java, "Gumtree.db"
            ).fallbackToDestructiveMigration().build()
        }

        fun getDatabase(): CarDatabase = instance

        @JvmStatic
        fun init(context: Context) {
            instance = buildDatabase(context)
        }
    }
}
