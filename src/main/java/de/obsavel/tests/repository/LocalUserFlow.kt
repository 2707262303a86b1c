package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the first user of each upstream list, or null when the list is empty.
 */
class LocalUserFlow(
    private val flow: Flow<List<LocalUser>>
):Flow<LocalUser?> {
    @Suppress("RedundantSamConstructor")
    override suspend fun collect(collector: FlowCollector<LocalUser?>) {
        flow.collect(
            LocalUserCollector(collector)
        )
    }

}
