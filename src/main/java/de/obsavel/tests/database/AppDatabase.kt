/*
 * Room database over the local message and user tables, handing out their DAOs from one lazily
 * built instance kept in the companion object.
 */
package de.obsavel.tests.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Die Hauptdatenbank-Klasse mit Singleton-Zugriff.
 */
@Database(
    entities = [LocalMessage::class, LocalUser::class],
    version = 2, 
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao
    abstract fun userDao(): UserDao

    companion object {
        /**
         * Volatile so that an instance set under the lock is seen by threads that read it without
         * locking.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Built from the application context; with destructive fallback, a schema version
                // change that has no migration drops and recreates the tables, losing the cached
                // rows.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "sentchat_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                
                INSTANCE = instance
                instance
            }
        }
    }
}
