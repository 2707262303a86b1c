/*
 * Converts each document in the snapshot to a Message and then to a LocalMessage, inserting the
 * whole batch in one DAO call while holding the room's mutex. The mutex comes from
 * repository.syncMutexes, so different rooms do not wait for each other. onMessagesSynced runs
 * after the lock is released.
 */
package de.obsavel.tests.repository

import com.google.firebase.firestore.QuerySnapshot
import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.models.Message
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Stores one snapshot of a room's Firestore messages as local rows. Snapshots of the same room are
 * written one after another; reactions, readBy and deliveredTo go in as JSON in the shape that
 * ChatRepository.mapLocalToDomain reads back (times as epoch milliseconds).
 */
suspend fun syncRoomMessages(
    repository: ChatRepository,
    roomId: String,
    snapshot: QuerySnapshot,
    onMessagesSynced: (() -> Unit)?
) {
    val mutex = repository.syncMutexes.getOrPut(roomId) { Mutex() }
    mutex.withLock {
        val localMessages = snapshot.documents.mapNotNull { doc ->
            val msg = doc.toObject(Message::class.java) ?: return@mapNotNull null
            LocalMessage(
                messageId = doc.id,
                chatRoomId = roomId,
                senderId = msg.senderId,
                receiverId = msg.receiverId,
                senderName = msg.senderName,
                text = msg.text,
                imageUrl = msg.imageUrl,
                timestamp = msg.timestamp?.toDate()?.time ?: 0L,
                isRead = msg.isRead,
                isDelivered = msg.isDelivered,
                senderRole = msg.senderRole,
                replyToId = msg.replyToId,
                replyToText = msg.replyToText,
                replyToSender = msg.replyToSender,
                replyToImage = msg.replyToImage,
                fileUrl = msg.fileUrl,
                fileName = msg.fileName,
                fileSize = msg.fileSize,
                fileType = msg.fileType,
                reactionsJson = repository.gson.toJson(msg.reactions),
                readByJson = repository.gson.toJson(msg.readBy.mapValues { it.value.toDate().time }),
                deliveredToJson = repository.gson.toJson(msg.deliveredTo.mapValues { it.value.toDate().time }),
                participantCount = msg.participantCount
            )
        }
        // Inserted as one batch, so a snapshot's messages are written together.
        repository.messageDao.insertMessages(localMessages)
    }
    // Called outside the lock and also when the snapshot produced no rows.
    onMessagesSynced?.invoke()
}
