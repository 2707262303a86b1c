package de.obsavel.tests.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Lokale Entität für eine Nachricht.
 */
@Entity(tableName = "local_messages")
data class LocalMessage(
    @PrimaryKey val messageId: String,
    val chatRoomId: String,
    val senderId: String,
    val receiverId: String,
    val senderName: String?,
    val text: String,
    val imageUrl: String?,
    val timestamp: Long,
    val isRead: Boolean,
    val isDelivered: Boolean,
    val senderRole: String? = null,
    val isSending: Boolean = false,
    val localUri: String? = null,
    val replyToId: String? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val replyToImage: String? = null,
    val fileUrl: String? = null,
    val fileName: String? = null,
    val fileSize: String? = null,
    val fileType: String? = null,
    
    // Reaktionen (als JSON gespeichert)
    val reactionsJson: String? = null,

    // Lese- und Zustellstatus (als JSON gespeichert)
    val readByJson: String? = null,
    val deliveredToJson: String? = null,
    
    val participantCount: Int = 0
)
