/*
 * Exposes a flow of user lists as a flow of one optional user, wrapping each downstream collector
 * in a LocalUserCollector.
 */
package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalUserFlow(
    private val upstream: Flow<List<LocalUser>>
):Flow<LocalUser?> {
    override suspend fun collect(collector: FlowCollector<LocalUser?>) {
        upstream.collect(
            LocalUserCollector(collector)
        )
    }

}
