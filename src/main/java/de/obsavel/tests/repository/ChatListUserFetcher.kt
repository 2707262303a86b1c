package de.obsavel.tests.repository

import android.util.Log
import com.google.firebase.firestore.FieldPath
import de.obsavel.tests.database.LocalUser
import kotlinx.coroutines.tasks.await

class ChatListUserFetcher(
    private val userIdsToFetch: Set<String>,
    private val userMap: Map<String, LocalUser>,
    private val repository: ChatRepository
) {
    suspend fun invoke() {
        val now = System.currentTimeMillis()
        // 3,600,000 ms. The check is strictly greater, so an entry exactly one hour old is kept.
        val oneHourInMillis = 3600 * 1000L

        // 1. Filtern: Wir holen uns die Leute neu, die gar nicht im lokalen Speicher sind
        // ODER deren Daten älter als 1 Stunde sind.
        val idsToUpdate = userIdsToFetch.filter { id ->
            val localUser = userMap[id]
            localUser == null || (now - localUser.lastUpdated > oneHourInMillis)
        }

        // 2. Nur wenn es veraltete Einträge gibt, fragen wir den Server (Firebase) an
        if (idsToUpdate.isNotEmpty()) {
            // Example: 70 stale IDs give queries of 30, 30 and 10.
            val chunks = idsToUpdate.chunked(30) // in Blöcken zu höchstens 30 IDs abfragen

            // Each chunk is stored on its own; a failed chunk is only logged and later chunks
            // still run.
            chunks.forEach { chunk ->
                try {
                    val snapshot = repository.db.collection("users")
                        .whereIn(FieldPath.documentId(), chunk)
                        .get()
                        .await()

                    // Documents without a name are dropped, so those users stay uncached or stale.
                    val newUsers = snapshot.documents.mapNotNull { doc ->
                        doc.getString("name")?.let { name ->
                            LocalUser(
                                uid = doc.id,
                                name = name,
                                profileImageUrl = doc.getString("profileImageUrl"),
                                lastUpdated = System.currentTimeMillis() // Zeitstempel aktualisieren
                            )
                        }
                    }
                    repository.userDao.insertUsers(newUsers)
                } catch (e: Exception) {
                    Log.e("ChatRepository", "Error updating user cache", e)
                }
            }
        }
    }
}
