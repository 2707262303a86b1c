package de.obsavel.tests.repository

import de.obsavel.tests.database.LocalUser
import kotlinx.coroutines.flow.FlowCollector

class LocalUserCollector<T>(
    private val collector: FlowCollector<LocalUser?>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {

        val localUserList = value as List<LocalUser>

        // An empty list emits null; entries after the first are ignored.
        val localUser = localUserList.firstOrNull()
        collector.emit(localUser)
    }

}
