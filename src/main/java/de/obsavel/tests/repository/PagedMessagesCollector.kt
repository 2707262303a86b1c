package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.models.Message
import kotlinx.coroutines.flow.FlowCollector

class PagedMessagesCollector<T>(
    private val collector: FlowCollector<List<Message>>,
    private val repository: ChatRepository
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val localMessageList = value as List<LocalMessage>

        // Mapping uses the reversed upstream order; reversed() returns a new list and leaves the
        // source unchanged.
        val messages = repository.mapLocalToDomain(localMessageList.reversed())
        collector.emit(messages)

    }

}
