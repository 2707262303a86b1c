/*
 * Converts each emitted page of stored messages, in reversed order, into domain messages through
 * the repository and passes the result downstream.
 */
package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.models.Message
import kotlinx.coroutines.flow.FlowCollector

class PagedMessagesCollector(
    private val collector: FlowCollector<List<Message>>,
    private val repository: ChatRepository
) : FlowCollector<List<LocalMessage>> {

    override suspend fun emit(value: List<LocalMessage>) {
        val messages = repository.mapLocalToDomain(value.reversed())
        collector.emit(messages)

    }

}
