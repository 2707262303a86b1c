package de.obsavel.tests.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * DAO für Operationen mit Nachrichten.
 */
@Dao
interface MessageDao {
    /**
     * Newest first. The Flow emits again whenever local_messages changes.
     */
    @Query("SELECT * FROM local_messages WHERE chatRoomId = :roomId ORDER BY timestamp DESC LIMIT :limit")
    fun getRecentMessages(roomId: String, limit: Int = 100): Flow<List<LocalMessage>>

    // Holt Nachrichten paginiert: Überspringt die neuesten (offset) und nimmt das nächste Paket (limit).
    // ORDER BY DESC, damit die neuesten zuerst kommen.
    @Query("SELECT * FROM local_messages WHERE chatRoomId = :roomId ORDER BY timestamp DESC LIMIT :limit OFFSET :offset")
    fun getPagedMessages(roomId: String, limit: Int, offset: Int): Flow<List<LocalMessage>>

    /**
     * REPLACE swaps out the whole row with the same messageId. Fields left at their defaults, such
     * as localUri, overwrite stored values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<LocalMessage>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: LocalMessage)

    /**
     * These calls block, and Room rejects them on the main thread.
     */
    @Query("DELETE FROM local_messages WHERE chatRoomId = :roomId")
    fun deleteChatMessages(roomId: String)

    @Query("DELETE FROM local_messages WHERE messageId = :messageId")
    fun deleteMessageById(messageId: String)
}
