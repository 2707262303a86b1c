/*
 * Fetches the other chat members from the Firestore users collection. Each member is labelled
 * read, delivered or open for one message, and the built list is passed to ShowMessageInfoSorter
 * on the main thread. It is a suspend function, so it must run inside a coroutine.
 */
package de.obsavel.tests.fragments

import com.google.firebase.firestore.FieldPath
import de.obsavel.tests.adapter.UserAdapter
import de.obsavel.tests.models.Message
import de.obsavel.tests.models.User
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

internal class ShowMessageInfoLoader(
    private val otherMemberIds: List<String>,
    private val fragment: ChatFragment,
    private val message: Message,
    private val adapter: UserAdapter
) {
    suspend fun load() {
        val detailUsers = mutableListOf<User>()

        // IDs are queried in chunks of 30, so 65 IDs make three whereIn queries of 30, 30 and 5.
        otherMemberIds.chunked(30).forEach { chunk ->
            val usersSnap = fragment.db.collection("users")
                .whereIn(FieldPath.documentId(), chunk)
                .get().await()

            for (uDoc in usersSnap.documents) {
                // Documents that cannot be mapped to User are skipped silently.
                val u = uDoc.toObject(User::class.java) ?: continue
                val uid = uDoc.id

                val readTs = message.readBy[uid]
                val deliveredTs = message.deliveredTo[uid]

                val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())

                // A read timestamp wins over a delivered one. The "Gelesen" and "Empfangen"
                // prefixes are what the sorter ranks by, so changing them changes the sort order.
                u.requestStatus = when {
                    readTs != null -> "Gelesen: ${fmt.format(readTs.toDate())}"
                    deliveredTs != null -> "Empfangen: ${fmt.format(deliveredTs.toDate())}"
                    else -> "Offen"
                }

                detailUsers.add(u)
            }
        }

        // The adapter is only touched on the main dispatcher.
        withContext(Dispatchers.Main) {
            ShowMessageInfoSorter(detailUsers, adapter).submit()
        }
    }
}
