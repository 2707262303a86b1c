package de.obsavel.tests.models

import com.google.firebase.Timestamp

/**
 * Every property has a default, so Firestore can create the class through a no-argument
 * constructor. The field names are the names stored in Firestore.
 */
data class Message(
    val messageId: String = "",
    val senderId: String = "",
    val receiverId: String = "",
    val text: String = "",
    val imageUrl: String? = null,
    val timestamp: Timestamp? = null,
    val senderName: String? = null,
    val senderRole: String? = null,
    var isRead: Boolean = false,
    var isDelivered: Boolean = false,
    val replyToId: String? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val replyToImage: String? = null,
    val fileUrl: String? = null,
    val fileName: String? = null,
    val fileSize: String? = null,
    val fileType: String? = null,
    // Reaktionstyp -> Nutzer-IDs
    val reactions: Map<String, List<String>> = emptyMap(),
    // Gruppen: Nutzer-ID -> Zeitpunkt
    val readBy: Map<String, Timestamp> = emptyMap(),
    val deliveredTo: Map<String, Timestamp> = emptyMap(),
    val participantCount: Int = 0,
    val localUri: String? = null,
    val isSending: Boolean = false
)
