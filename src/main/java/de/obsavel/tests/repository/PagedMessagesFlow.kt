/*
 * Wraps a flow of stored message pages so that collecting it yields domain message lists. Each
 * collect call builds a new PagedMessagesCollector around the downstream collector, which does the
 * reversing and mapping.
 */
package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.models.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PagedMessagesFlow(
    private val upstream: Flow<List<LocalMessage>>,
    private val repository: ChatRepository
) : Flow<List<Message>> {
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        upstream.collect(
            PagedMessagesCollector(
                collector = collector,
                repository = repository
            )
        )
    }



}
