/*
 * Holds one chat list entry with its message list; the typing and group flags default to false and
 * unreadCount to zero.
 */
package de.obsavel.tests.items

data class PersonItem (
    val name: String,
    val messages: List<MessageItem>,
    val picture: String?,
    val chatId: String = "",
    val otherUserId: String = "",
    val isTyping: Boolean = false,
    val isGroup: Boolean = false,
    val unreadCount: Int = 0
)
