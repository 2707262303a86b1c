/*
 * Connects the chat screens to Firestore and to the local message and user tables. The chat list
 * combines two live queries, one on "chats" and one on "groups", and turns each room document into
 * a PersonItem. Sending a message takes two steps: the message document is written first, and only
 * then does the room document get its preview fields, per-user "unread_<uid>" counters and push
 * notifications. Private chats track read and delivered state as flags on each message, while
 * groups use per-member timestamp maps (readBy, deliveredTo). A snapshot listener passes the
 * newest 100 messages to syncRoomMessages, and the UI reads local rows that mapLocalToDomain turns
 * into Message objects.
 */
package de.obsavel.tests.repository

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.util.LruCache
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.snapshots
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.database.LocalUser
import de.obsavel.tests.database.MessageDao
import de.obsavel.tests.database.UserDao
import de.obsavel.tests.items.MessageItem
import de.obsavel.tests.items.PersonItem
import de.obsavel.tests.models.Message
import de.obsavel.tests.utils.NetworkUtils
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await

@Singleton
class ChatRepository @Inject constructor(
    internal val db: FirebaseFirestore,
    internal val messageDao: MessageDao,
    internal val userDao: UserDao,
    private val authRepository: AuthRepository
) {

    /**
     * Holds one Mutex per string key. ConcurrentHashMap lets coroutines on different IO threads
     * look up or insert entries without extra locking.
     */
    internal val syncMutexes = ConcurrentHashMap<String, Mutex>()

    internal val gson = Gson()
    /**
     * A TypeToken keeps the full generic type, which is erased at runtime, so Gson can build a
     * Map<String, List<String>>. Each reaction type maps to the IDs of users who chose it, as
     * toggleReaction writes them.
     */
    private val reactionsMapType: Type = object : TypeToken<Map<String, List<String>>>() {}.type
    /**
     * Used for both readBy and deliveredTo JSON. The Long values are epoch milliseconds, which
     * mapLocalToDomain turns back into Timestamps.
     */
    private val readByType: Type = object : TypeToken<Map<String, Long>>() {}.type
    
    /**
     * Holds up to 1000 entries keyed by messageId, and evicts the least recently used entry beyond
     * that. Each entry keeps the local row next to its mapped Message, so a hit counts only if the
     * stored row still equals the current one.
     */
    private val messageDomainCache = LruCache<String, Pair<LocalMessage, Message>>(1000)

    /**
     * Returns null when no user is signed in. Otherwise it passes the user ID and the resolved
     * display name to NetworkUtils and returns whatever that call returns.
     */
    suspend fun uploadFileAsync(uri: Uri, context: Context): String? {
        val currentUserId = authRepository.getCurrentUserId() ?: return null
        val fileName = getFileName(context, uri)
        Log.d("ChatRepository", "Starting file upload for: $uri via NetworkUtils")
        return NetworkUtils.uploadFileToServer(context, uri, currentUserId, fileName)
    }

    /**
     * Ermittelt den Anzeigenamen der Datei; fällt auf das letzte Pfadsegment bzw. "file" zurück.
     */
    private fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            // The query may return null, which the check below handles. use closes the cursor even
            // if reading it throws.
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the provider does not offer DISPLAY_NAME, so
                    // result stays null and the path fallback runs.
                    if (columnIndex != -1) {
                        result = cursor.getString(columnIndex)
                    }
                }
            }
        }
        // Falls back to the last path segment: a path of "/docs/report.pdf" has its last slash at
        // index 5, giving "report.pdf".
        if (result == null) {
            result = uri.path
            // When the path is null or has no slash, cut stays -1 and the whole path, or null, is
            // kept.
            val cut = result?.lastIndexOf('/') ?: -1
            if (cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result ?: "file"
    }

    /**
     * Unlike file uploads, no file name is resolved or sent for images.
     */
    suspend fun uploadImageAsync(uri: Uri, context: Context): String? {
        val currentUserId = authRepository.getCurrentUserId() ?: return null
        Log.d("ChatRepository", "Starting image upload for: $uri via NetworkUtils")
        return NetworkUtils.uploadImageToServer(context, uri, currentUserId)
    }

    /**
     * combine emits only after both collections have sent their first snapshot, and then again on
     * every change to either one. flatMapLatest cancels the inner flow for the previous pair as
     * soon as a newer pair arrives; its opt-in marks it as experimental.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getChatListFlow(currentUid: String): Flow<List<PersonItem>> {
        // Both queries depend on the "participants" array. That is why createGroup,
        // addMembersToGroup, removeMemberFromGroup and leaveGroup always change it together with
        // "members".
        val privateFlow = ChatListDocumentsFlow(db.collection("chats")
            .whereArrayContains("participants", currentUid)
            .snapshots())

        val groupFlow = ChatListDocumentsFlow(db.collection("groups")
            .whereArrayContains("participants", currentUid)
            .snapshots())

        return combine(privateFlow, groupFlow) { privateDocs, groupDocs ->
            ChatListPairing()(privateDocs, groupDocs)
        }.flatMapLatest { pair ->
                // ChatListFlatMap also starts the fetch that fills local_users with the partners'
                // names.
                flow { ChatListFlatMap(this@ChatRepository, currentUid).invoke(this, pair) }
            }
    }

    /**
     * Fields keyed by user, "unread_<currentUid>" and "typing_<otherUserId>", are read by building
     * the field name. Missing fields default to 0, "", false or timestamp 0. A null localUser
     * gives the name "Nutzer" and no picture.
     */
    internal fun processChatDocumentWithLocal(
        doc: DocumentSnapshot,
        currentUid: String,
        otherUserId: String,
        localUser: LocalUser?
    ): PersonItem {
        val unread = doc.getLong("unread_$currentUid")?.toInt() ?: 0
        val text = doc.getString("lastMessage") ?: ""
        val timestamp = doc.getTimestamp("lastTimestamp")?.toDate()?.time ?: 0L
        val lastSenderId = doc.getString("lastSenderId") ?: ""
        val lastStatus = doc.getString("lastMessageStatus")
        val isPicture = doc.getBoolean("isPicture") ?: false
        val isTyping = doc.getBoolean("typing_$otherUserId") ?: false

        val isFromMe = lastSenderId == currentUid
        val isSystem = lastSenderId == "system"
        // For an incoming message, read means my unread counter is zero. For my own or a system
        // message, read means the stored status is "read". Example: sender "B" with unread 2 gives
        // isRead false; my own message with status "sent" gives isRead false.
        val isRead = if (!isFromMe && !isSystem) unread == 0 else lastStatus == "read"
        // Incoming and system previews always count as delivered. My own counts as delivered only
        // once markMessagesAsDelivered or markMessagesAsRead has raised the status from "sent".
        val isDelivered = !isFromMe || lastStatus == "delivered" || lastStatus == "read"

        val name = localUser?.name ?: "Nutzer"
        val profilePic = localUser?.profileImageUrl
        val messageItem = listOf(MessageItem(text, isFromMe, timestamp, isRead, isDelivered, isPicture, isSystem))

        return PersonItem(
            name = name, messages = messageItem, picture = profilePic,
            chatId = doc.id, otherUserId = otherUserId, isTyping = isTyping,
            isGroup = false, unreadCount = unread
        )
    }

    /**
     * Uses the same read and delivered rules as the private variant. Groups have no typing flag
     * here, and otherUserId is set to the group's own document ID.
     */
    internal fun processGroupDocumentWithLocal(
        doc: DocumentSnapshot,
        currentUid: String,
        userMap: Map<String, LocalUser>
    ): PersonItem {
        val unread = doc.getLong("unread_$currentUid")?.toInt() ?: 0
        val text = doc.getString("lastMessage") ?: ""
        val timestamp = doc.getTimestamp("lastTimestamp")?.toDate()?.time ?: 0L
        val lastSenderId = doc.getString("lastSenderId") ?: ""
        val lastStatus = doc.getString("lastMessageStatus")
        val isPicture = doc.getBoolean("isPicture") ?: false

        val isFromMe = lastSenderId == currentUid
        val isSystem = lastSenderId == "system"
        val isRead = if (!isFromMe && !isSystem) unread == 0 else lastStatus == "read"
        val isDelivered = !isFromMe || lastStatus == "delivered" || lastStatus == "read"

        // Picks the sender label in order: "Du" for me, null for system messages, then the locally
        // stored user name, then the lastSenderName that sendMessage writes into the room
        // document, then "Nutzer".
        val displaySenderName = if (isFromMe) "Du" else if (isSystem) null
            else userMap[lastSenderId]?.name ?: doc.getString("lastSenderName") ?: "Nutzer"
        
        val groupName = doc.getString("name") ?: "Gruppe"
        val messageItem = listOf(MessageItem(text, isFromMe, timestamp, isRead, isDelivered, isPicture, isSystem, displaySenderName))
        val groupImage = doc.getString("groupImageUrl")

        return PersonItem(
            name = groupName, messages = messageItem, picture = groupImage,
            chatId = doc.id, otherUserId = doc.id, isTyping = false, isGroup = true, unreadCount = unread
        )
    }

    /**
     * Suspends until Firestore confirms the delete of the room document. Any exception, including
     * a failed network call, becomes false instead of being thrown.
     */
    suspend fun deleteChatAsync(chatRoomId: String, isGroup: Boolean = false): Boolean {
        return try {
            val collectionName = if (isGroup) "groups" else "chats"
            db.collection(collectionName).document(chatRoomId).delete().await()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs without waiting for the result and reports to no caller. If adding the message fails,
     * none of the room-document updates, counters or pushes happen, because all of them live
     * inside the success listener.
     */
    fun sendMessage(chatRoomId: String, message: Message, isGroup: Boolean = false) {
        val isSystemMessage = message.senderId == "system"
        val collectionName = if (isGroup) "groups" else "chats"

        // Group messages start with both flags false. Per-member state then builds up in readBy
        // and deliveredTo through markMessagesAsRead and markMessagesAsDelivered. System messages
        // keep the flags they were built with.
        if (isGroup && !isSystemMessage) {
            message.isDelivered = false
            message.isRead = false
        }

        db.collection(collectionName).document(chatRoomId).collection("messages").add(message)
            .addOnSuccessListener { messageRef ->
                val messageId = messageRef.id

                val hasImage = !message.imageUrl.isNullOrEmpty()
                // An image with empty text previews as "Bild". An image with text "Look" previews
                // as "Look", and text-only messages are used unchanged.
                val previewText = if (hasImage) message.text.ifEmpty { "Bild" } else message.text

                val batch = db.batch()
                val chatDocRef = db.collection(collectionName).document(chatRoomId)

                // Each new message resets lastMessageStatus to "sent". The mark methods later
                // raise it to "delivered" or "read". A message without a timestamp gets the client
                // clock's Timestamp.now().
                val updates = mutableMapOf<String, Any?>(
                    "lastMessage" to previewText,
                    "lastTimestamp" to (message.timestamp ?: Timestamp.now()),
                    "lastSenderId" to message.senderId,
                    "lastSenderName" to (message.senderName ?: ""),
                    "lastMessageStatus" to "sent",
                    "lastMessageId" to messageId,
                    "isPicture" to hasImage
                )

                // This uses update rather than set, so the room document must already exist or the
                // whole batch fails when committed below.
                batch.update(chatDocRef, updates)

                // The member list is read fresh from the group document. participantCount stores
                // the member count at send time on the message itself.
                if (isGroup) {
                    chatDocRef.get().addOnSuccessListener { groupDoc ->
                        val members = (groupDoc.get("members") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
                        val chatName = groupDoc.getString("name") ?: "Gruppe"
                        
                        messageRef.update("participantCount", members.size)
                        
                        CoroutineScope(Dispatchers.IO).launch {
                            if (!isSystemMessage) {
                                // Every member except the sender gets an atomic server-side
                                // increment and a push. FieldValue.increment keeps concurrent
                                // senders from losing counts, and system messages skip this entire
                                // step.
                                members.filter { it != message.senderId }.forEach { memberId ->
                                    chatDocRef.update("unread_$memberId", FieldValue.increment(1))
                                    sendGroupPushNotification(memberId, message.senderId, previewText, chatRoomId, chatName)
                                }
                            }
                        }
                    }
                } else if (!isSystemMessage) {
                    // For private chats, only the receiver's counter is increased and only the
                    // receiver is notified. System messages change neither.
                    chatDocRef.update("unread_${message.receiverId}", FieldValue.increment(1))
                    sendPrivatePushNotification(message.receiverId, message.senderId, previewText, chatRoomId)
                }

                // The commit runs right after the group lookup is started, not after it finishes.
                // The preview batch and the per-member writes are therefore separate, unordered
                // writes.
                batch.commit()
            }
    }

    /**
     * Makes two reads in a chain: first the receiver's fcmToken, where a missing or empty token
     * stops everything, then the sender's name, with "Jemand" as the fallback.
     */
    private fun sendPrivatePushNotification(receiverId: String, senderId: String, text: String?, chatId: String) {
        db.collection("users").document(receiverId).get().addOnSuccessListener { receiverDoc ->
            val receiverToken = receiverDoc.getString("fcmToken")
            if (!receiverToken.isNullOrEmpty()) {
                db.collection("users").document(senderId).get().addOnSuccessListener { senderDoc ->
                    val senderName = senderDoc.getString("name")
                    sendPushToBackend(receiverToken, senderName ?: "Jemand", text, senderId, chatId, false, null)
                }
            }
        }
    }

    /**
     * The same chain as the private variant, but it passes the group ID and name and sets isGroup
     * to true. sendMessage calls it once for each receiving member.
     */
    private fun sendGroupPushNotification(receiverId: String, senderId: String, text: String?, groupId: String, groupName: String) {
        db.collection("users").document(receiverId).get().addOnSuccessListener { receiverDoc ->
            val receiverToken = receiverDoc.getString("fcmToken")
            if (!receiverToken.isNullOrEmpty()) {
                db.collection("users").document(senderId).get().addOnSuccessListener { senderDoc ->
                    val senderName = senderDoc.getString("name")
                    sendPushToBackend(receiverToken, senderName ?: "Jemand", text, senderId, groupId, true, groupName)
                }
            }
        }
    }

    /**
     * Task listeners run on the main thread by default, so sendPushRequest is started in a new IO
     * coroutine. That coroutine is not bound to any lifecycle and is never cancelled from here.
     */
    private fun sendPushToBackend(token: String, senderName: String, text: String?, senderId: String, chatId: String, isGroup: Boolean, groupName: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            sendPushRequest(token, senderName, text, senderId, chatId, isGroup, groupName)
        }
    }

    /**
     * The group ID is created on the client before the write, so it can be stored in the
     * document's "groupId" field and passed to onComplete. If ownerId also appears in members, the
     * loop below overwrites its role with "Member" and allMembers lists it twice.
     */
    fun createGroup(name: String, members: List<String>, ownerId: String, ownerName: String, onComplete: (Boolean, String?) -> Unit) {
        val groupId = db.collection("groups").document().id
        val allMembers = members + ownerId
        
        val rolesMap = mutableMapOf<String, String>()
        val joinedAtMap = mutableMapOf<String, Timestamp>()
        val now = Timestamp.now()
        
        rolesMap[ownerId] = "Inhaber"
        joinedAtMap[ownerId] = now
        
        members.forEach {
            rolesMap[it] = "Member"
            joinedAtMap[it] = now
        }

        val groupData = hashMapOf(
            "groupId" to groupId,
            "name" to name,
            "description" to "Hey there! We are using SentChat.",
            "ownerId" to ownerId,
            "createdBy" to ownerId,
            "createdAt" to now,
            "members" to allMembers,
            "participants" to allMembers, 
            "roles" to rolesMap,
            "joinedAt" to joinedAtMap,
            "isGroup" to true,
            "lastMessage" to "Gruppe wurde erstellt",
            "lastTimestamp" to now,
            "lastSenderId" to ownerId
        )

        // On success, a system message is posted, which replaces the preview text. Because its
        // sender is "system", it causes no unread increments or pushes. onComplete fires at once
        // and does not wait for that message to be written.
        db.collection("groups").document(groupId).set(groupData)
            .addOnSuccessListener {
                val systemMsg = Message(
                    senderId = "system",
                    text = "$ownerName hat die Gruppe erstellt",
                    timestamp = Timestamp.now()
                )
                sendMessage(groupId, systemMsg, isGroup = true)
                onComplete(true, groupId)
            }
            .addOnFailureListener { onComplete(false, it.message) }
    }

    /**
     * The dotted path "roles.<uid>" changes only that one key in the roles map and leaves the
     * other members' roles as they are.
     */
    fun updateMemberRole(groupId: String, targetUserId: String, newRole: String, onComplete: (Boolean) -> Unit) {
        db.collection("groups").document(groupId)
            .update("roles.$targetUserId", newRole)
            .addOnSuccessListener { onComplete(true) }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * arrayRemove removes every copy of the ID from both arrays, and FieldValue.delete drops the
     * role entry. The member's joinedAt entry is left in place.
     */
    fun removeMemberFromGroup(groupId: String, userId: String, onComplete: (Boolean) -> Unit) {
        val updates = hashMapOf<String, Any>(
            "members" to FieldValue.arrayRemove(userId),
            "participants" to FieldValue.arrayRemove(userId),
            "roles.$userId" to FieldValue.delete()
        )
        db.collection("groups").document(groupId).update(updates)
            .addOnSuccessListener { onComplete(true) }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * An empty failure listener silently ignores errors, for example a room document that does not
     * exist.
     */
    fun resetUnreadCount(chatRoomId: String, myId: String, isGroup: Boolean = false) {
        val collectionName = if (isGroup) "groups" else "chats"
        db.collection(collectionName).document(chatRoomId).update("unread_$myId", 0L)
            .addOnFailureListener { }
    }

    /**
     * Resets my unread counter before touching the messages. In private chats the query also
     * returns my own unread messages; they use up part of the 50-message limit but are skipped
     * below.
     */
    fun markMessagesAsRead(chatRoomId: String, myId: String, isGroup: Boolean = false) {
        val collectionName = if (isGroup) "groups" else "chats"
        resetUnreadCount(chatRoomId, myId, isGroup)
        val messagesRef = db.collection(collectionName).document(chatRoomId).collection("messages")
        
        // Group read state is per member in readBy, so group messages are not filtered here but
        // checked one by one below, newest first. Both variants look at no more than 50 messages.
        val query = if (isGroup) messagesRef.orderBy("timestamp", Query.Direction.DESCENDING).limit(50)
            else messagesRef.whereEqualTo("isRead", false).limit(50)
        
        query.get().addOnSuccessListener { snapshot ->
            if (snapshot.isEmpty) return@addOnSuccessListener
            val batch = db.batch()
            var hasUpdates = false
            for (doc in snapshot.documents) {
                if (doc.getString("senderId") != myId) {
                    if (isGroup) {
                        @Suppress("UNCHECKED_CAST")
                        val readBy = doc.get("readBy") as? Map<String, Any>
                        if (readBy?.containsKey(myId) != true) {
                            batch.update(doc.reference, "readBy.$myId", Timestamp.now())
                            hasUpdates = true
                        }
                    } else {
                        batch.update(doc.reference, "isRead", true)
                        batch.update(doc.reference, "isDelivered", true)
                        hasUpdates = true
                    }
                }
            }
            // The room status changes only after the message batch has been committed, and only if
            // the last message is not mine. Private chats become "read", groups become
            // "delivered".
            if (hasUpdates) {
                batch.commit().addOnSuccessListener {
                    db.collection(collectionName).document(chatRoomId).get().addOnSuccessListener { chatDoc ->
                        if (chatDoc.getString("lastSenderId") != myId) {
                            val status = if (isGroup) "delivered" else "read"
                            db.collection(collectionName).document(chatRoomId).update("lastMessageStatus", status)
                        }
                    }
                }
            }
        }
    }

    /**
     * The group query has no filter and no limit, so it reads the whole messages subcollection.
     * Private chats read only the messages that are not yet delivered.
     */
    fun markMessagesAsDelivered(chatRoomId: String, myId: String, isGroup: Boolean = false) {
        val collectionName = if (isGroup) "groups" else "chats"
        val messagesRef = db.collection(collectionName).document(chatRoomId).collection("messages")
        
        val query = if (isGroup) messagesRef else messagesRef.whereEqualTo("isDelivered", false)
        
        query.get().addOnSuccessListener { snapshot ->
            if (snapshot.isEmpty) return@addOnSuccessListener
            val batch = db.batch()
            var hasUpdates = false
            for (doc in snapshot.documents) {
                if (doc.getString("senderId") != myId) {
                    if (isGroup) {
                        @Suppress("UNCHECKED_CAST")
                        val deliveredTo = doc.get("deliveredTo") as? Map<String, Any>
                        if (deliveredTo?.containsKey(myId) != true) {
                            batch.update(doc.reference, "deliveredTo.$myId", Timestamp.now())
                            hasUpdates = true
                        }
                    } else {
                        batch.update(doc.reference, "isDelivered", true)
                        hasUpdates = true
                    }
                }
            }
            if (hasUpdates) {
                // The commit is not awaited, and the room document is read at the same time. The
                // status moves from "sent" to "delivered" only when the last message is not mine,
                // so an existing "read" is never lowered.
                batch.commit()
                db.collection(collectionName).document(chatRoomId).get().addOnSuccessListener { chatDoc ->
                    val status = chatDoc.getString("lastMessageStatus")
                    val senderId = chatDoc.getString("lastSenderId")
                    if (status == "sent" && senderId != myId) {
                        db.collection(collectionName).document(chatRoomId).update("lastMessageStatus", "delivered")
                    }
                }
            }
        }
    }

    /**
     * A merge set creates the room document if it is missing and writes only this user's typing
     * field.
     */
    fun setTypingStatus(chatRoomId: String, userId: String, isTyping: Boolean, isGroup: Boolean = false) {
        val collectionName = if (isGroup) "groups" else "chats"
        val data = hashMapOf("typing_$userId" to isTyping)
        db.collection(collectionName).document(chatRoomId).set(data, SetOptions.merge())
    }

    /**
     * Errors and null snapshots are ignored, and a missing field counts as not typing. The caller
     * must remove the returned registration to stop the updates.
     */
    fun listenForTypingStatus(
        chatRoomId: String,
        otherUserId: String,
        isGroup: Boolean = false,
        onUpdate: (Boolean) -> Unit
    ): ListenerRegistration {
        val collectionName = if (isGroup) "groups" else "chats"
        return db.collection(collectionName).document(chatRoomId)
            .addSnapshotListener { snapshot, error ->
                if (error == null && snapshot != null) {
                    val isOtherTyping = snapshot.getBoolean("typing_$otherUserId") ?: false
                    onUpdate(isOtherTyping)
                }
            }
    }

    /**
     * flowOn moves the work upstream, the DAO query and whatever PagedMessagesFlow does with this
     * repository, onto the IO dispatcher.
     */
    fun getPagedLocalMessages(roomId: String, limit: Int, offset: Int): Flow<List<Message>> {
        return PagedMessagesFlow(messageDao.getPagedMessages(roomId, limit, offset), this)
            .flowOn(Dispatchers.IO)
    }

    /**
     * The default of 100 matches the 100 newest messages that syncMessagesFromFirestore listens
     * to.
     */
    fun getRecentLocalMessages(roomId: String, limit: Int = 100): Flow<List<Message>> {
        return PagedMessagesFlow(messageDao.getRecentMessages(roomId, limit), this)
            .flowOn(Dispatchers.IO)
    }

    /**
     * Calls userDao.getUsersSync, a synchronous lookup, so this must run off the main thread.
     * Senders are fetched in one batch of distinct IDs instead of once per message.
     */
    internal fun mapLocalToDomain(localList: List<LocalMessage>): List<Message> {
        val senderIds = localList.map { it.senderId }.distinct()
        val userMap = userDao.getUsersSync(senderIds).associateBy { it.uid }
        
        return localList.map { local ->
            val cached = messageDomainCache.get(local.messageId)
            // A hit requires the stored row to equal the current one under LocalMessage's equals.
            // The sender name is still applied again, because a user can rename themselves without
            // any message row changing.
            if (cached != null && cached.first == local) {
                val baseMessage = cached.second
                val updatedSenderName = userMap[local.senderId]?.name ?: local.senderName
                baseMessage.copy(senderName = updatedSenderName)
            } else {
                // Null or empty JSON becomes an empty map. For example, {"like":["u1","u2"]}
                // becomes like → [u1, u2], and a readBy entry {"u1":5000} becomes u1 →
                // Timestamp(Date(5000)).
                val reactions: Map<String, List<String>> = if (!local.reactionsJson.isNullOrEmpty()) gson.fromJson(local.reactionsJson, reactionsMapType) else emptyMap()
                val readBy: Map<String, Long> = if (!local.readByJson.isNullOrEmpty()) gson.fromJson(local.readByJson, readByType) else emptyMap()
                val deliveredTo: Map<String, Long> = if (!local.deliveredToJson.isNullOrEmpty()) gson.fromJson(local.deliveredToJson, readByType) else emptyMap()
                
                val senderLocal = userMap[local.senderId]
                val senderName = senderLocal?.name ?: local.senderName

                val domainMessage = Message(
                    senderId = local.senderId,
                    receiverId = local.receiverId,
                    text = local.text,
                    imageUrl = local.imageUrl,
                    timestamp = Timestamp(Date(local.timestamp)),
                    senderName = senderName,
                    senderRole = local.senderRole,
                    isRead = local.isRead,
                    isDelivered = local.isDelivered,
                    replyToId = local.replyToId,
                    replyToText = local.replyToText,
                    replyToSender = local.replyToSender,
                    replyToImage = local.replyToImage,
                    fileUrl = local.fileUrl,
                    fileName = local.fileName,
                    fileSize = local.fileSize,
                    fileType = local.fileType,
                    reactions = reactions,
                    readBy = readBy.mapValues { Timestamp(Date(it.value)) },
                    deliveredTo = deliveredTo.mapValues { Timestamp(Date(it.value)) },
                    participantCount = local.participantCount,
                    messageId = local.messageId
                )
                // Stores the row together with its mapping, replacing an older entry whose row no
                // longer matched.
                messageDomainCache.put(local.messageId, local to domainMessage)
                domainMessage
            }
        }
    }

    /**
     * Every snapshot, meaning every change within the newest 100 messages, starts a new IO
     * coroutine that calls syncRoomMessages. The caller must remove the returned registration when
     * the room closes.
     */
    fun syncMessagesFromFirestore(
        roomId: String,
        isGroup: Boolean = false,
        myId: String? = null,
        onMessagesSynced: (() -> Unit)? = null
    ): ListenerRegistration {
        val collectionName = if (isGroup) "groups" else "chats"
        
        val messagesRef = if (isGroup && myId != null) {
            db.collection("groups").document(roomId).collection("messages")
        } else {
            db.collection(collectionName).document(roomId).collection("messages")
        }
        
        return messagesRef
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .limit(100)
            .addSnapshotListener { snapshot, error ->
                if (error == null && snapshot != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        syncRoomMessages(this@ChatRepository, roomId, snapshot, onMessagesSynced)
                    }
                }
            }
    }

    /**
     * Sorting makes the ID the same whichever user calls it: ("u2", "u1") and ("u1", "u2") both
     * give "u1_u2".
     */
    fun getChatRoomId(user1: String, user2: String): String {
        return listOf(user1, user2).sorted().joinToString("_")
    }

    fun deleteChat(chatRoomId: String, isGroup: Boolean = false, onComplete: (Boolean) -> Unit = {}) {
        val collectionName = if (isGroup) "groups" else "chats"
        db.collection(collectionName).document(chatRoomId).delete()
            .addOnSuccessListener { onComplete(true) }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * Both directions of the friendship are deleted in one batch, so either both entries go or
     * neither does.
     */
    fun removeFriend(myId: String, friendId: String, onComplete: (Boolean) -> Unit) {
        val batch = db.batch()
        val myFriendRef = db.collection("users").document(myId).collection("friends").document(friendId)
        val theirFriendRef = db.collection("users").document(friendId).collection("friends").document(myId)
        batch.delete(myFriendRef)
        batch.delete(theirFriendRef)
        batch.commit()
            .addOnSuccessListener { onComplete(true) }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * The block entry is written first, and then the friendship is removed. onComplete(true) is
     * reported once removeFriend finishes, whatever Boolean removeFriend passes back.
     */
    fun blockUser(myId: String, targetId: String, onComplete: (Boolean) -> Unit) {
        db.collection("users").document(myId).collection("blocked_users").document(targetId)
            .set(mapOf("timestamp" to Timestamp.now()))
            .addOnSuccessListener { removeFriend(myId, targetId) { onComplete(true) } }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * Unlike removeMemberFromGroup, this leaves the user's roles entry in place.
     */
    fun leaveGroup(groupId: String, userId: String, onComplete: (Boolean) -> Unit) {
        db.collection("groups").document(groupId).update(
            hashMapOf(
                "members" to FieldValue.arrayRemove(userId),
                "participants" to FieldValue.arrayRemove(userId)
            ) as Map<String, Any?>
        ).addOnSuccessListener { onComplete(true) }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * Starts an IO coroutine and returns at once. Only local rows are deleted; Firestore is not
     * touched.
     */
    fun clearLocalMessagesForChat(roomId: String) {
        CoroutineScope(Dispatchers.IO).launch { messageDao.deleteChatMessages(roomId) }
    }

    /**
     * arrayUnion skips IDs that are already in the arrays. joinedAt is still set for every given
     * ID, overwriting any earlier value, and no roles are assigned.
     */
    fun addMembersToGroup(groupId: String, userIds: List<String>, onComplete: (Boolean) -> Unit) {
        val batch = db.batch()
        val groupRef = db.collection("groups").document(groupId)
        val now = Timestamp.now()
        
        val updates = mutableMapOf<String, Any>(
            "members" to FieldValue.arrayUnion(*userIds.toTypedArray()),
            "participants" to FieldValue.arrayUnion(*userIds.toTypedArray())
        )
        
        userIds.forEach { updates["joinedAt.$it"] = now }

        batch.update(groupRef, updates)
        
        batch.commit()
            .addOnSuccessListener { onComplete(true) }
            .addOnFailureListener { onComplete(false) }
    }

    /**
     * Returns the raw snapshot flow of the user document.
     */
    fun getPartnerInfoFlow(userId: String) = db.collection("users").document(userId).snapshots()

    fun getLocalUserFlow(userId: String): Flow<LocalUser?> = 
        LocalUserFlow(userDao.getUsersFlow(listOf(userId)))

    fun getGroupInfoFlow(groupId: String) = db.collection("groups").document(groupId).snapshots()

    /**
     * A user counts as online if isOnline is true, or otherwise if lastSeen lies within the last
     * 120000 ms. Example: last seen 90 seconds ago gives true; 3 minutes ago gives false.
     */
    fun getPartnerPresenceFlow(userId: String): Flow<Boolean> = callbackFlow {
        var lastStateIsOnline = false
        val listener = FirebaseFirestore.getInstance().collection("users").document(userId).addSnapshotListener { snapshot, _ ->
            if (snapshot == null) return@addSnapshotListener
            val isOnline = snapshot.getBoolean("isOnline") ?: false
            if (isOnline) {
                lastStateIsOnline = true
                trySend(true)
            } else {
                lastStateIsOnline = false
                val lastSeen = snapshot.getTimestamp("lastSeen")?.toDate()?.time
                val threshold = System.currentTimeMillis() - (2 * 60 * 1000)
                trySend(lastSeen != null && lastSeen > threshold)
            }
        }
        // Without a new snapshot, a "recently seen" true would never age out. Every 30 seconds
        // this loop sends false unless the last snapshot said isOnline.
        val periodicCheck = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                delay(30_000)
                if (!lastStateIsOnline) {
                    trySend(false)
                }
            }
        }
        // When the collector stops, the snapshot listener is removed and the periodic loop is
        // cancelled.
        awaitClose { listener.remove(); periodicCheck.cancel() }
    }

    /**
     * Runs as a transaction, so Firestore retries on conflicts and simultaneous toggles by
     * different users are not lost. Example: {"like":[A]} toggled by A becomes {}, and toggled by
     * B becomes {"like":[A, B]}.
     */
    fun toggleReaction(chatRoomId: String, messageId: String, reactionType: String, myId: String, isGroup: Boolean) {
        val collectionName = if (isGroup) "groups" else "chats"
        val messageRef = db.collection(collectionName).document(chatRoomId).collection("messages").document(messageId)

        db.runTransaction { transaction ->
            val snapshot = transaction.get(messageRef)
            // If the message is missing or cannot be converted, the transaction ends without
            // writing anything.
            val message = snapshot.toObject(Message::class.java) ?: return@runTransaction

            val currentReactions = message.reactions.toMutableMap()
            val users = currentReactions[reactionType]?.toMutableList() ?: mutableListOf()

            if (users.contains(myId)) {
                users.remove(myId)
            } else {
                users.add(myId)
            }

            if (users.isEmpty()) {
                currentReactions.remove(reactionType)
            } else {
                currentReactions[reactionType] = users
            }

            transaction.update(messageRef, "reactions", currentReactions)
        }
    }
}
