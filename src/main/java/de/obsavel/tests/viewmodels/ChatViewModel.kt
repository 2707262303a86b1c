/*
 * Holds the state of one open chat screen as read-only StateFlows that the UI observes.
 * startListening resets paging, removes the previous room's Firestore listeners and cancels its
 * coroutines. It then starts the local message flow, Firestore sync, partner or group info, typing
 * and presence. loadMoreMessages and the local collector share currentOffset and _messages, so
 * older pages stay in front of the live recent window. The send methods build a Message with reply
 * fields and pass it to ChatRepository. Image and file uploads move uploadingState from Uploading
 * to Error, or to Success and back to Idle.
 */
package de.obsavel.tests.viewmodels

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.models.Message
import de.obsavel.tests.repository.AuthRepository
import de.obsavel.tests.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Falls back to an empty string when no user is signed in. Every outgoing message, typing
     * update and reaction then carries "" as the user id.
     */
    val myId: String get() = authRepository.getCurrentUserId() ?: ""

 //Nachrichten
    private val _messages = MutableStateFlow<List<Message>>(emptyList())
    val messages: StateFlow<List<Message>> = _messages.asStateFlow()

    private var currentChatRoomId: String? = null
    /**
     * The number of messages currently held in _messages, used as the offset of the next older
     * page. Both the local collector and loadMoreMessages rewrite it.
     */
    private var currentOffset = 0
    /**
     * Used only by loadMoreMessages; the recent window uses its own threshold of 100 for the
     * button.
     */
    private val pageSize = 50
    /**
     * Set once an older page comes back empty and reset only by startListening.
     */
    private var isFullyLoaded = false

 //Typing
    private val _isPartnerTyping = MutableStateFlow(false)
    val isPartnerTyping: StateFlow<Boolean> = _isPartnerTyping.asStateFlow()

// Partner Info
    data class PartnerInfo(
        val name: String,
        val profileImageUrl: String?,
        val isGroup: Boolean = false,
        val memberCount: Int = 0
    )
    /**
     * Written by up to three collectors (local user, Firestore profile, group document), so
     * whichever emits last wins.
     */
    private val _partnerInfo = MutableStateFlow<PartnerInfo?>(null)
    val partnerInfo: StateFlow<PartnerInfo?> = _partnerInfo.asStateFlow()
    //Presence
    private val _isPartnerOnline = MutableStateFlow(false)
    val isPartnerOnline: StateFlow<Boolean> = _isPartnerOnline.asStateFlow()

    private val _lastOnlineTimestamp = MutableStateFlow<Long?>(null)
    val lastOnlineTimestamp: StateFlow<Long?> = _lastOnlineTimestamp.asStateFlow()
    //Upload State
    sealed class UploadState {
        object Idle : UploadState()
        object Uploading : UploadState()
        data class Success(val message: String) : UploadState()
        data class Error(val message: String) : UploadState()
    }
    private val _uploadingState = MutableStateFlow<UploadState>(UploadState.Idle)
    val uploadingState: StateFlow<UploadState> = _uploadingState.asStateFlow()

    // Loading
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private var myName: String = ""
    /**
     * The listeners are not coroutines, so roomJob cannot stop them; startListening and onCleared
     * remove them by hand.
     */
    private var messagesListener: ListenerRegistration? = null
    private var typingListener: ListenerRegistration? = null
    // Parent of the coroutines that follow the current room; cancelled when another room starts.
    private var roomJob: Job? = null
    /**
     * Kept so that a second tap cannot start an overlapping page load.
     */
    private var loadMoreJob: Job? = null

    private val _isLoadMoreVisible = MutableStateFlow(false)
    val isLoadMoreVisible : StateFlow<Boolean> = _isLoadMoreVisible.asStateFlow()

    /**
     * Goes into senderName of every sent message; until it is called, messages carry an empty
     * name.
     */
    fun setMyName(name: String) { myName = name }

    fun startListening(chatRoomId: String, isGroup: Boolean, otherUserId: String?) {
        currentChatRoomId = chatRoomId
        currentOffset = 0
        isFullyLoaded = false
        _isLoading.value = true

        messagesListener?.remove()
        typingListener?.remove()
        roomJob?.cancel()
        // The new Job is a child of viewModelScope's Job, so cancelling it stops only this room's
        // collectors. Clearing the ViewModel still cancels it too.
        val room = Job(viewModelScope.coroutineContext[Job]).also { roomJob = it }

 //Lokaler live-Flow zuerst
        viewModelScope.launch(room) {
            // Example: 100 recent messages plus 50 loaded older ones give an offset of 150. When a
            // new message arrives, the window shifts by one, and the message that dropped out is
            // older than the new oldest. It is kept, so the list holds 151 and the offset becomes
            // 151.
            chatRepository.getRecentLocalMessages(chatRoomId).collectLatest { msgs ->
                // Each local emission replaces the recent window; older pages that
                // loadMoreMessages put in front of it stay, except on the first emission for this
                // room. The paging offset is the number of messages shown.
                val oldest = msgs.firstOrNull()?.timestamp
                // On the first emission after startListening the offset is 0, so no message from a
                // previously opened room survives.
                val older = if (currentOffset == 0 || oldest == null) emptyList()
                    else _messages.value.filter { compareValues(it.timestamp, oldest) < 0 }
                _messages.value = older + msgs
                currentOffset = older.size + msgs.size
                // Wenn 100 Nachrichten da sind, gibt es wahrscheinlich mehr in der DB
                _isLoadMoreVisible.value = msgs.size >= 100
                // An empty list leaves loading on; the delayed fallback below ends it.
                if (msgs.isNotEmpty()) _isLoading.value = false
            }
        }

 //Dann Firestore-Sync für neue Nachrichten im Hintergrund
        // Messages that reached this device count as delivered to the user who opened the chat.
        val me = myId
        messagesListener = chatRepository.syncMessagesFromFirestore(chatRoomId, isGroup, otherUserId) {
            chatRepository.markMessagesAsDelivered(chatRoomId, me, isGroup)
        }

 //Partner-Info
        if (otherUserId != null) {
            viewModelScope.launch(room) {
                // The cached user gives a name and image at once; the Firestore snapshot below
                // overwrites it when it arrives.
                chatRepository.getLocalUserFlow(otherUserId).collectLatest { user ->
                    if (user != null) {
                        _partnerInfo.value = PartnerInfo(
                            name = user.name,
                            profileImageUrl = user.profileImageUrl
                        )
                    }
                }
            }

            // Typing and presence are followed only in one-to-one chats.
            if (!isGroup) {
                typingListener = chatRepository.listenForTypingStatus(
                    chatRoomId, otherUserId, isGroup
                ) { isTyping -> _isPartnerTyping.value = isTyping }

 //Firestore für aktuellste Daten
                viewModelScope.launch(room) {
                    chatRepository.getPartnerInfoFlow(otherUserId).collectLatest { snapshot ->
                        if (snapshot != null && snapshot.exists()) {
                            val name = snapshot.getString("name") ?: "Nutzer"
                            val img = snapshot.getString("profileImageUrl")
                            _partnerInfo.value = PartnerInfo(name = name, profileImageUrl = img)
                            // The profile's isOnline is applied only while presence says offline.
                            // The presence flow at the bottom writes unconditionally, so a stale
                            // false here cannot override a live true.
                            if (!_isPartnerOnline.value) {
                                _isPartnerOnline.value = snapshot.getBoolean("isOnline") ?: false
                            }
                            // Converted to epoch milliseconds; a missing lastSeen sets null and
                            // clears the earlier value.
                            _lastOnlineTimestamp.value = snapshot.getTimestamp("lastSeen")
                                ?.toDate()?.time
                        }
                    }
                }

                viewModelScope.launch(room) {
                    chatRepository.getPartnerPresenceFlow(otherUserId).collectLatest { isOnline ->
                        _isPartnerOnline.value = isOnline
                    }
                }
            }
        }

 //Gruppen-Info
        if (isGroup) {
            viewModelScope.launch(room) {
                chatRepository.getGroupInfoFlow(chatRoomId).collectLatest { snapshot ->
                    if (snapshot != null && snapshot.exists()) {
                        // A missing or non-list members field gives an empty list, and non-string
                        // entries are dropped before counting.
                        val members = (snapshot.get("members") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
                        _partnerInfo.value = PartnerInfo(
                            name = snapshot.getString("name") ?: "Gruppe",
                            profileImageUrl = snapshot.getString("groupImageUrl"),
                            isGroup = true,
                            memberCount = members.size
                        )
                    }
                }
            }
        }


 // falls die lokale Liste leer bleibt
        viewModelScope.launch(room) {
            // Runs in the room job, so switching rooms before 800 ms cancels it instead of ending
            // the new room's loading.
            delay(800)
            if (_isLoading.value) _isLoading.value = false
        }
    }

 //Nachrichten senden
    fun sendMessage(
        chatRoomId: String,
        text: String,
        replyingMessage: Message?,
        isGroup: Boolean,
        otherUserId: String?
    ) {
        // The receiver stays empty for groups or when no partner id is given.
        val msg = Message(
            senderId      = myId,
            receiverId    = if (isGroup || otherUserId == null) "" else otherUserId,
            text          = text,
            timestamp     = Timestamp.now(),
            senderName    = myName,
            replyToId     = replyingMessage?.messageId,
            replyToText   = replyingMessage?.text,
            replyToSender = if (replyingMessage?.senderId == myId) "Du"
                            else replyingMessage?.senderName ?: "Nutzer",
            replyToImage = replyingMessage?.imageUrl
        )
        // Launched in viewModelScope, not the room job, so a send is not cancelled by opening
        // another room.
        viewModelScope.launch {
            chatRepository.sendMessage(chatRoomId, msg, isGroup)
        }
    }

    fun sendImageMessage(
        chatRoomId: String,
        imageUri: Uri,
        context: Context,
        caption: String,
        replyingMessage: Message?,
        isGroup: Boolean,
        otherUserId: String?
    ) {
        viewModelScope.launch {
            _uploadingState.value = UploadState.Uploading
            // Null means the upload failed; no message is sent and the Error state remains.
            val imageUrl = chatRepository.uploadImageAsync(imageUri, context)
            if (imageUrl == null) {
                _uploadingState.value = UploadState.Error("Upload fehlgeschlagen")
                return@launch
            }
            val msg = Message(
                senderId        = myId,
                receiverId      = if (isGroup) "" else (otherUserId ?: ""),
                text            = caption,
                imageUrl        = imageUrl,
                timestamp       = Timestamp.now(),
                senderName      = myName,
                replyToId       = replyingMessage?.messageId,
                replyToText     = replyingMessage?.text,
                replyToSender   = if (replyingMessage?.senderId == myId) "Du"
                                  else replyingMessage?.senderName ?: "Nutzer",
                replyToImage = replyingMessage?.imageUrl
            )
            chatRepository.sendMessage(chatRoomId, msg, isGroup)
            _uploadingState.value = UploadState.Success("Bild gesendet")
            // All uploads share one state, so a second upload started within these two seconds is
            // reset to Idle by the first.
            delay(2000)
            _uploadingState.value = UploadState.Idle
        }
    }
 //Datei-Nachrichten senden
    fun sendFileMessage(
        chatRoomId: String,
        fileUri: Uri,
        context: Context,
        replyingMessage: Message?,
        isGroup: Boolean,
        otherUserId: String?
    ) {
        viewModelScope.launch {
            _uploadingState.value = UploadState.Uploading

            val fileUrl = chatRepository.uploadFileAsync(fileUri, context)
            if (fileUrl == null) {
                _uploadingState.value = UploadState.Error("Datei-Upload fehlgeschlagen")
                return@launch
            }

 //Dateiinformationen extrahieren
            val fileName = getFileName(context, fileUri)
            val fileSize = getFileSize(context, fileUri)

            val msg = Message(
                senderId = myId,
                receiverId = if (isGroup) "" else (otherUserId ?: ""),
                text = "Datei: $fileName",
                fileUrl = fileUrl,
                fileName = fileName,
                fileSize = fileSize,
                timestamp = Timestamp.now(),
                senderName = myName,
                replyToId = replyingMessage?.messageId,
                replyToText = replyingMessage?.text,
                replyToSender = if (replyingMessage?.senderId == myId) "Du"
                else replyingMessage?.senderName ?: "Nutzer",
                replyToImage = replyingMessage?.imageUrl
            )

            chatRepository.sendMessage(chatRoomId, msg, isGroup)
            _uploadingState.value = UploadState.Success("Datei hochgeladen")
            delay(2000)
            _uploadingState.value = UploadState.Idle
        }
    }
 //Hilfsfunktion für Dateiname
    private fun getFileName(context: Context, uri: Uri): String {
        // Content Uris are asked for their display name. Otherwise the last path segment is used,
        // so "/docs/report.pdf" gives "report.pdf", and a null path gives "file".
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index != -1) {
                        result = it.getString(index)
                    }
                }
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/') ?: -1
            if (cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result ?: "file"
    }
 //Hilfsfunktion für Dateigröße
    private fun getFileSize(context: Context, uri: Uri): String {
        // Only content Uris are queried; any other scheme or a missing column keeps 0, which
        // formats as an empty string.
        var size: Long = 0
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.SIZE)
                    if (index != -1) {
                        size = it.getLong(index)
                    }
                }
            }
        }
        // Umrechnen in KB oder MB
        return when {
            size <= 0 -> ""
            // 512000 bytes give "500 KB" and 500 bytes give "0 KB". 3145728 bytes give "3.0 MB" in
            // the MB branch. The default locale decides the decimal separator.
            size < 1024 * 1024 -> "${(size / 1024.0).let { "%.0f".format(it) }} KB"
            else -> "${(size / (1024.0 * 1024.0)).let { "%.1f".format(it) }} MB"
        }
    }

    /**
     * Does nothing until startListening has set a room.
     */
    fun loadMoreMessages() {
        val chatRoomId = currentChatRoomId ?: return
        if (isFullyLoaded || loadMoreJob?.isActive == true) return

        loadMoreJob = viewModelScope.launch {
                        // first() takes one snapshot of the page instead of following it. Example:
                        // with offset 100 and pageSize 50, a result of 30 is prepended, the offset
                        // becomes 130 and the button hides.
                        chatRepository.getPagedLocalMessages(chatRoomId, pageSize, currentOffset).first().let { olderMessages ->
                if (olderMessages.isEmpty()) {
                    isFullyLoaded = true
                    _isLoadMoreVisible.value = false // Button ausblenden
                } else {
                    _messages.value = olderMessages + _messages.value
                    currentOffset += olderMessages.size
                    _isLoadMoreVisible.value = olderMessages.size >= pageSize // Wenn weniger als pageSize kommen, sind wir am Ende
                }
            }
        }
    }

 //Typing
    fun setTypingStatus(chatRoomId: String, isTyping: Boolean, isGroup: Boolean) {
        // Always reports the signed-in user's own typing state.
        chatRepository.setTypingStatus(chatRoomId, myId, isTyping, isGroup)
    }

//Reactions
    fun toggleReaction(chatRoomId: String, messageId: String, reactionType: String, isGroup: Boolean) {
        // The repository gets myId so the reaction is toggled for the current user only.
        chatRepository.toggleReaction(chatRoomId, messageId, reactionType, myId, isGroup)
    }

    /**
     * The room coroutines end with viewModelScope, but the two Firestore listeners must be removed
     * here.
     */
    override fun onCleared() {
        super.onCleared()
        messagesListener?.remove()
        typingListener?.remove()
    }
}
