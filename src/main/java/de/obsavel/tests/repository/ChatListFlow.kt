/*
 * Adapts a flow of local user lists into a flow of chat list items. Each collect call collects
 * upstream through a new ChatListCollector wrapping the downstream collector. The documents and
 * ids captured at construction are reused for every upstream emission.
 */
package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot
import de.obsavel.tests.database.LocalUser
import de.obsavel.tests.items.PersonItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatListFlow(
    private val upstream: Flow<List<LocalUser>>,
    private val chatDocs: List<DocumentSnapshot>,
    private val groupDocs: List<DocumentSnapshot>,
    private val userIdsToFetch: Set<String>,
    private val repository: ChatRepository,
    private val currentUid: String
) : Flow<List<PersonItem>> {
    override suspend fun collect(collector: FlowCollector<List<PersonItem>>) {
        // Nothing reaches downstream until upstream emits, and each upstream list yields exactly
        // one item list.
        upstream.collect(
            ChatListCollector(
                collector = collector,
                chatDocs = chatDocs,
                groupDocs = groupDocs,
                userIdsToFetch = userIdsToFetch,
                repository = repository,
                currentUid = currentUid
            )
        )
    }



}
