/*
 * Turns each emitted list of locally stored users into one sorted list of chat and group items for
 * the downstream collector. Each emission builds a uid map, starts a background
 * ChatListUserFetcher for userIdsToFetch, converts one-to-one chats and groups through the
 * repository, then merges and sorts them.
 */
package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot
import de.obsavel.tests.database.LocalUser
import de.obsavel.tests.items.PersonItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChatListCollector(
    private val collector: FlowCollector<List<PersonItem>>,
    private val chatDocs: List<DocumentSnapshot>,
    private val groupDocs: List<DocumentSnapshot>,
    private val userIdsToFetch: Set<String>,
    private val repository: ChatRepository,
    private val currentUid: String
) : FlowCollector<List<LocalUser>> {

    override suspend fun emit(value: List<LocalUser>) {

        // If two users share a uid, the last one in the list wins.
        val userMap = value.associateBy { it.uid }

        // A child of the collecting coroutine, so it ends with the collection.
        CoroutineScope(currentCoroutineContext() + Dispatchers.IO).launch {
            ChatListUserFetcher(userIdsToFetch, userMap, repository).invoke()
        }

        val chatItems = chatDocs.mapNotNull { doc ->
            val participants = doc.get("participants") as? List<String> ?: emptyList()
            // A participants field that is missing, is not a list, or holds only currentUid gives
            // an empty otherId, so mapNotNull drops that chat.
            val otherId = participants.find { it != currentUid } ?: ""
            if (otherId.isNotEmpty()) {
                repository.processChatDocumentWithLocal(doc, currentUid, otherId, userMap[otherId])

            } else {
                null
            }
        }

        val groupItems = groupDocs.map { doc ->
            repository.processGroupDocumentWithLocal(doc, currentUid, userMap)
        }

        // Items without messages count as timestamp 0, so 300, 0 and 120 order as 300, 120, 0.
        val all = (chatItems + groupItems).sortedByDescending {
            it.messages.firstOrNull()?.timestamp ?: 0L
        }

        collector.emit(all)
    }

}
