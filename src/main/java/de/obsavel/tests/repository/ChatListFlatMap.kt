/*
 * Turns one pair of private-chat and group documents into a flow of person items and forwards it
 * to the collector. The other participant of each chat and each group's qualifying last sender
 * feed a set of user IDs, which is passed with a DAO user flow to ChatListFlow; an empty pair
 * emits one empty list.
 */
package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot
import de.obsavel.tests.items.PersonItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ChatListFlatMap(
    private val repository: ChatRepository,
    private val currentUid: String
) {
    suspend fun invoke(collector: FlowCollector<List<PersonItem>>, pair: Pair<List<DocumentSnapshot>, List<DocumentSnapshot>>) {
        val (chatDocs, groupDocs) = pair

        val itemsFlow: Flow<List<PersonItem>> = if (chatDocs.isEmpty() && groupDocs.isEmpty()) {
            flowOf(emptyList())
        } else {
            val userIdsToFetch = mutableSetOf<String>()

            chatDocs.forEach { doc ->
                val participants = doc.get("participants") as? List<String> ?: emptyList()
                // Takes only the first participant that is not the current user; a missing or
                // non-list field adds nothing.
                participants.firstOrNull { it != currentUid }?.let { userIdsToFetch.add(it) }
            }
            groupDocs.forEach { doc ->
                val senderId = doc.getString("lastSenderId") ?: ""
                if (senderId.isNotEmpty() && senderId != currentUid && senderId != "system") {
                    userIdsToFetch.add(senderId)
                }
            }

            ChatListFlow(
                repository.userDao.getUsersFlow(userIdsToFetch.toList()),
                chatDocs,
                groupDocs,
                userIdsToFetch,
                repository,
                currentUid
            )
        }
        collector.emitAll(itemsFlow)
    }
}
