package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Joins both document lists into a pair, active chats first.
 */
class ChatListPairing {
    suspend operator fun invoke(
        active: List<DocumentSnapshot>,
        requests: List<DocumentSnapshot>
    ): Pair<List<DocumentSnapshot>, List<DocumentSnapshot>> = active to requests
}
