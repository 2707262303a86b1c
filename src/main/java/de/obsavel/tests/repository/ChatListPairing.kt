package de.obsavel.tests.repository

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Joins both document lists into a pair, private chats first.
 */
class ChatListPairing {
    suspend operator fun invoke(
        privateDocs: List<DocumentSnapshot>,
        groupDocs: List<DocumentSnapshot>
    ): Pair<List<DocumentSnapshot>, List<DocumentSnapshot>> = privateDocs to groupDocs
}
