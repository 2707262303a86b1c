package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.models.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each upstream emission of local messages produces exactly one emission of mapped domain
 * messages.
 */
class PagedMessagesFlow(
    private val flow: Flow<List<LocalMessage>>,
    private val repository: ChatRepository
) : Flow<List<Message>> {
    @Suppress("RedundantSamConstructor")
    override suspend fun collect(collector: FlowCollector<List<Message>>) {
        flow.collect(
            PagedMessagesCollector(
                collector = collector,
                repository = repository
            )
        )
    }



}
