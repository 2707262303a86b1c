package de.obsavel.tests.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Lokale Entität für einen Benutzer.
 */
@Entity(tableName = "local_users")
data class LocalUser(
    @PrimaryKey val uid: String,
    val name: String,
    val profileImageUrl: String?,
    val lastUpdated: Long
)
