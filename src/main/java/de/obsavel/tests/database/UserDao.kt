/*
 * Room queries over the local user table: batch lookup by uid as an observable Flow or a one-shot
 * list, single lookup, replacing inserts and a full wipe.
 */
package de.obsavel.tests.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * DAO für Operationen mit Benutzern.
 */
@Dao
interface UserDao {
    // Echtzeit-Flow von Benutzern
    @Query("SELECT * FROM local_users WHERE uid IN (:uids)")
    fun getUsersFlow(uids: List<String>): Flow<List<LocalUser>>
    
    // Synchrone (einmalige) Abfrage
    @Query("SELECT * FROM local_users WHERE uid IN (:uids)")
    fun getUsersSync(uids: List<String>): List<LocalUser>

    /**
     * Returns null when no row has this uid.
     */
    @Query("SELECT * FROM local_users WHERE uid = :uid")
    fun getUser(uid: String): LocalUser?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUsers(users: List<LocalUser>)

    @Query("DELETE FROM local_users")
    fun clearCache()
}
