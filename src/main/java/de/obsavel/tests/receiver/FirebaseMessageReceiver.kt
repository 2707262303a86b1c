/*
 * Turns incoming Firebase Cloud Messaging data payloads into Android conversation notifications
 * and keeps the signed-in user's push token stored in Firestore. onMessageReceived runs top to
 * bottom on a background thread: it checks the user's notification setting, parses the payload,
 * marks the chat as delivered, skips the chat that is currently open, fetches an avatar URL, and
 * then hands everything to showMessagingNotification. That method blocks while it loads the image,
 * then builds a tap intent, a direct-reply action, a MessagingStyle, a conversation shortcut and a
 * group summary. Per-chat IDs come from chatId.hashCode(), so later messages for the same chat
 * replace the earlier notification.
 */
package de.obsavel.tests.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.fragments.ChatFragment

class FirebaseMessageReceiver : FirebaseMessagingService() {

    /**
     * Called by FCM when the registration token changes, so the stored fcmToken follows the
     * current device token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        updateTokenInFirestore(token)
    }

    private fun updateTokenInFirestore(token: String) {
        // Without a signed-in user nothing is written; Firestore update only changes an existing
        // document, so a missing user document ends in the failure listener.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        FirebaseFirestore.getInstance().collection("users").document(uid)
            .update("fcmToken", token)
            .addOnSuccessListener { Log.d("FCM", "Token updated in Firestore") }
            .addOnFailureListener { e -> Log.e("FCM", "Failed to update token", e) }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // 1. Sicherheitstest: Akzeptiert der User Benachrichtigungen?
        // onMessageReceived läuft in einem Hintergrund-Thread, daher darf hier mit Tasks.await blockiert werden.
        // Schlägt die Abfrage fehl, wird die Benachrichtigung trotzdem angezeigt.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        try {
            val doc = Tasks.await(FirebaseFirestore.getInstance().collection("users").document(uid).get())
            // A missing notificationsEnabled field counts as enabled; only an explicit false
            // suppresses the notification.
            val isEnabled = doc.getBoolean("notificationsEnabled") ?: true
            if (!isEnabled) return
        } catch (e: Exception) {
        }

        // 2. Daten sicher auslesen
        val senderName = remoteMessage.data["senderName"] ?: getString(R.string.new_message)
        val messageText = remoteMessage.data["text"] ?: ""
        val senderId = remoteMessage.data["senderId"] ?: ""
        // For one-to-one chats without a chatId the sender's ID is used as the chat key, so
        // shortcut, notification and PendingIntent IDs are still per conversation.
        val chatId = remoteMessage.data["chatId"] ?: senderId
        // String.toBoolean() is true only for "true" in any letter case; any other value or a
        // missing key gives false.
        val isGroup = remoteMessage.data["isGroup"]?.toBoolean() ?: false
        val groupName = remoteMessage.data["groupName"]

        // 3. Status auf 'delivered' setzen (asynchron im Hintergrund)
        markAsDeliveredInBackground(chatId, isGroup)

        // 4. Prüfen, ob der Chat bereits offen ist (keine Notification anzeigen)
        if (chatId.isNotEmpty() && chatId == ChatFragment.activeChatRoomId) return

        // 5. Profilbild-URL laden
        val imageUrl = try {
            // Direct chats take the sender's profileImageUrl and groups take groupImageUrl; any
            // failed read falls back to null and thus to the default picture.
            if (!isGroup && senderId.isNotEmpty()) {
                val d = Tasks.await(FirebaseFirestore.getInstance().collection("users").document(senderId).get())
                d.getString("profileImageUrl")
            } else if (isGroup && chatId.isNotEmpty()) {
                val d = Tasks.await(FirebaseFirestore.getInstance().collection("groups").document(chatId).get())
                d.getString("groupImageUrl")
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        showMessagingNotification(senderName, messageText, senderId, chatId, isGroup, groupName, imageUrl)
    }

    /**
     * Runs asynchronously, before the open-chat check, so a chat is marked delivered even when no
     * notification is shown.
     */
    private fun markAsDeliveredInBackground(chatId: String, isGroup: Boolean) {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        if (chatId.isEmpty()) return

        val collection = if (isGroup) "groups" else "chats"
        val firestore = FirebaseFirestore.getInstance()

        firestore.collection(collection).document(chatId).get()
            .addOnSuccessListener { document ->
                val lastStatus = document.getString("lastMessageStatus")
                val lastSenderId = document.getString("lastSenderId")

                // Status nur auf 'delivered' setzen, wenn wir der Empfänger sind
                if (lastStatus == "sent" && lastSenderId != uid) {
                    // Only the transition from sent to delivered is written, and only when the
                    // last message came from someone else, so the user's own messages and
                    // already-read states are left alone.
                    firestore.collection(collection).document(chatId)
                        .update("lastMessageStatus", "delivered")
                }
            }
    }

    private fun showMessagingNotification(
        senderName: String,
        messageText: String,
        senderId: String,
        chatId: String,
        isGroup: Boolean,
        groupName: String?,
        imageUrl: String?
    ) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 1. Profilbild laden und Kreisform anwenden
        val rawBitmap = if (!imageUrl.isNullOrEmpty()) {
            try {
                // Glide's submit().get() blocks until the image is decoded, which is possible here
                // because the whole path runs off the main thread; any load error yields null.
                Glide.with(applicationContext).asBitmap().load(imageUrl).submit().get()
            } catch (e: Exception) { null }
        } else null

        // When no image could be loaded, the bundled profile picture is used, so getCircleBitmap
        // always receives a bitmap.
        val finalBitmap = rawBitmap ?: BitmapFactory.decodeResource(resources, R.drawable.profile_picture)
        val circularBitmap = getCircleBitmap(finalBitmap)
        val avatarIcon = IconCompat.createWithBitmap(circularBitmap)

        // 2. Intent zum Öffnen des spezifischen Chats
        val intent = Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("openChatId", chatId)
            putExtra("openChatName", if (isGroup) groupName else senderName)
            putExtra("isGroup", isGroup)
        }

        // The request code is chatId.hashCode() and FLAG_UPDATE_CURRENT is set, so a newer message
        // for the same chat refreshes the extras of the existing PendingIntent instead of creating
        // a new one.
        val pendingIntent = PendingIntent.getActivity(
            this, chatId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 3. Antworten-Funktion (Direct Reply)
        val remoteInput = RemoteInput.Builder("KEY_TEXT_REPLY")
            .setLabel("Antworten...")
            .build()

        val replyIntent = Intent(this, DirectReplyReceiver::class.java).apply {
            putExtra("chatId", chatId)
            putExtra("isGroup", isGroup)
            putExtra("groupName", groupName)
        }

        // This one must be mutable because the system writes the typed reply into the intent under
        // KEY_TEXT_REPLY before DirectReplyReceiver gets it.
        val replyPendingIntent = PendingIntent.getBroadcast(
            applicationContext, chatId.hashCode(), replyIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val replyAction = NotificationCompat.Action.Builder(
            0,
            "Antworten", replyPendingIntent
        )
            .addRemoteInput(remoteInput)
            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
            .setShowsUserInterface(false)
            .build()

        // 4. Messaging Style erstellen
        val senderPerson = Person.Builder()
            .setName(senderName)
            .setKey(senderId)
            .setIcon(avatarIcon)
            .build()

        val userPerson = Person.Builder()
            .setName("Ich")
            .build()

        // MessagingStyle needs the local user as the conversation owner; each notification carries
        // only the one message from this payload.
        val style = NotificationCompat.MessagingStyle(userPerson)
            .setConversationTitle(if (isGroup) groupName else null)
            .setGroupConversation(isGroup)
            .addMessage(messageText, System.currentTimeMillis(), senderPerson)

        // 5. Shortcut erstellen (Wichtig für die Konversationsliste)
        val shortcutId = "chat_$chatId"
        // The long-lived shortcut whose ID matches setShortcutId below lets Android list the
        // notification as a conversation with the sender's avatar.
        val shortcut = ShortcutInfoCompat.Builder(this, shortcutId)
            .setShortLabel(if (isGroup) (groupName ?: "Gruppe") else senderName)
            .setIcon(avatarIcon)
            .setIntent(intent)
            .setLongLived(true)
            .setPerson(senderPerson)
            .build()
        // Pushed on every message, which updates or adds the dynamic shortcut for this chat.
        ShortcutManagerCompat.pushDynamicShortcut(this, shortcut)

        // 6. Notification-Objekt bauen
        val channelId = "chat_notifications"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo_white)
            .setLargeIcon(circularBitmap) // Das Rund im runtergezogenen Zustand
            .setStyle(style)
            .addAction(replyAction) // Nur die Antworten-Aktion
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setShortcutId(shortcutId)
            .setGroup("sentchat_chat_group")
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setColor(ContextCompat.getColor(this, R.color.app_blue))

        // Notification Channel für Android 8+
        val channel = NotificationChannel(
            channelId,
            "Chat Nachrichten",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Benachrichtigungen für neue Nachrichten"
        }
        // Creating a channel that already exists does not change the importance the user has set
        // for it, so this call can be repeated on every message.
        notificationManager.createNotificationChannel(channel)

        // Benachrichtigung senden
        val notification = notificationBuilder.build()
        // With the same ID for each chat, a second message from chat "abc" replaces the first
        // notification, and setOnlyAlertOnce keeps that update silent.
        notificationManager.notify(chatId.hashCode(), notification)

        // --- WICHTIG: Zwinge Android zum Gruppieren (Stacken) der Chats! ---
        val summaryBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo_white)
            .setStyle(NotificationCompat.InboxStyle().setSummaryText("Neue Nachrichten"))
            .setGroup("sentchat_chat_group")
            .setGroupSummary(true) // Steuert das Stapeln aller Chats
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(this, R.color.app_blue))

        // The summary carries the same group key as the chat notifications, which lets the system
        // stack them under one entry; its fixed ID means there is only ever one summary.
        notificationManager.notify(8888, summaryBuilder.build()) // Fixe ID für die Gruppenzusammenfassung
    }

    /**
     * Erzeugt aus einem beliebigen Bitmap ein perfektes Kreis-Bitmap.
     */
    private fun getCircleBitmap(bitmap: Bitmap): Bitmap {
        // The square takes the shorter side, so a 200×300 image gives size 200.
        val size = bitmap.width.coerceAtMost(bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            isAntiAlias = true
        }

        // Zeichne den Kreis als Maske
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

        // Schneide das eigentliche Profilbild zu
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The source rectangle is the top-left size×size area of the image, and SRC_IN keeps its
        // pixels only where the circle was drawn; for 300×200 that is the region from x 0 to 200
        // and y 0 to 200.
        canvas.drawBitmap(bitmap, Rect(0, 0, size, size), Rect(0, 0, size, size), paint)

        return output
    }
}
