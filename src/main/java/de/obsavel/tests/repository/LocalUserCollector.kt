/*
 * Passes downstream only the first user of each emitted list, or null when the list is empty.
 */
package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalUser
import kotlinx.coroutines.flow.FlowCollector

class LocalUserCollector(
    private val collector: FlowCollector<LocalUser?>
) : FlowCollector<List<LocalUser>> {

    override suspend fun emit(value: List<LocalUser>) {

        collector.emit(value.firstOrNull())
    }

}
