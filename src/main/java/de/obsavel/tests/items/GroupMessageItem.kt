/*
 * Holds one group chat message with the sender's role and owner flag; the delivery and picture
 * flags default to false.
 */
package de.obsavel.tests.items

data class GroupMessageItem (
    val role: String,
    val isOwner: Boolean,
    val message: String,
    val isFromMe: Boolean,
    val timestamp: Long,
    val isRead: Boolean,
    val isDelivered: Boolean = false,
    val isPicture: Boolean = false
)
