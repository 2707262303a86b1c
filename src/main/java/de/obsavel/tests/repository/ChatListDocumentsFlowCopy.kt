package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same mapping as ChatListDocumentsFlow: one document list per upstream query snapshot.
 */
class ChatListDocumentsFlowCopy(private val upstream: Flow<QuerySnapshot>) : Flow<List<DocumentSnapshot>> {
    override suspend fun collect(collector: FlowCollector<List<DocumentSnapshot>>) {
        upstream.collect { snapshot ->
            collector.emit(snapshot.documents)
        }
    }
}
