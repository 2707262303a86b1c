/*
 * Holds one chat message; only the first four values are required, since later flags default to
 * false and senderName to null.
 */
package de.obsavel.tests.items

data class MessageItem (
    val message: String,
    val isFromMe: Boolean,
    val timestamp: Long,
    val isRead: Boolean,
    val isDelivered: Boolean = false,
    val isPicture: Boolean = false,
    val isSystemMessage: Boolean = false,
    val senderName: String? = null
)
