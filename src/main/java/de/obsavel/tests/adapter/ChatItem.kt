package de.obsavel.tests.adapter

import de.obsavel.tests.models.Message

/**
 * One row of the chat list: a day separator or a message.
 */
sealed class ChatItem {
    data class DateHeader(val dateText: String) : ChatItem()
    data class MessageItem(val message: Message) : ChatItem()
}
