/*
 * Turns a flow of Firestore query snapshots into a flow of their document lists, one list per
 * snapshot.
 */
package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatListDocumentsFlow(private val upstream: Flow<QuerySnapshot>) : Flow<List<DocumentSnapshot>> {
    override suspend fun collect(collector: FlowCollector<List<DocumentSnapshot>>) {
        // Each collect call collects upstream anew.
        upstream.collect { snapshot ->
            collector.emit(snapshot.documents)
        }
    }
}
