package de.obsavel.tests.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.models.Message
import de.obsavel.tests.repository.ChatRepository
import javax.inject.Inject

/**
 * Sendet die in der Benachrichtigung getippte Antwort als Nachricht in den Chat.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class DirectReplyReceiver : Hilt_DirectReplyReceiver() {

    @Inject
    lateinit var chatRepository: ChatRepository

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("KEY_TEXT_REPLY")?.toString()?.trim()
        val chatId = intent.getStringExtra("chatId")
        if (text.isNullOrEmpty() || chatId.isNullOrEmpty()) return
        val myId = FirebaseAuth.getInstance().currentUser?.uid ?: return
        val isGroup = intent.getBooleanExtra("isGroup", false)

        // For private chats the push carries the room id, so the partner is the other half of it.
        val otherId = if (isGroup) "" else chatId.split("_").firstOrNull { it != myId } ?: myId
        val roomId = if (isGroup) chatId else chatRepository.getChatRoomId(myId, otherId)

        val pendingResult = goAsync()
        // The sender name is read first, so the message carries it like one sent from the chat.
        FirebaseFirestore.getInstance().collection("users").document(myId).get()
            .addOnCompleteListener { task ->
                val myName = if (task.isSuccessful) task.result?.getString("name") else null
                val msg = Message(
                    senderId = myId,
                    receiverId = otherId,
                    text = text,
                    timestamp = Timestamp.now(),
                    senderName = myName
                )
                chatRepository.sendMessage(roomId, msg, isGroup)
                // Same id as FirebaseMessageReceiver's notification for this chat.
                NotificationManagerCompat.from(context).cancel(chatId.hashCode())
                pendingResult.finish()
            }
    }
}
