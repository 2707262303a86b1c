/*
 * Tests pushes in both directions, against a backend started by BackendStandIn for each test.
 * Sending a chat message makes the app post a push for a receiver that has an FCM token. A
 * received FCM message becomes a MessagingStyle notification: its reply action writes a message to
 * Firestore and its content intent opens the chat. @Before starts the backend, seeds two users
 * with a private chat and signs in the first. @After stops the backend and clears backend.url, so
 * later tests never reach a stopped server.
 */
package de.obsavel.tests.receiver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.google.firebase.Timestamp
import com.google.firebase.messaging.RemoteMessage
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.fragments.ChatFragment
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {
    private lateinit var me: String
    private lateinit var ben: String
    /**
     * Both uids sorted and joined with an underscore, so uids "u2" and "u1" give "u1_u2" whichever
     * side builds the id.
     */
    private val chatId get() = listOf(me, ben).sorted().joinToString("_")
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun annaAndBen() {
        // Port 0 is passed to start, and the returned base URL reaches the app through the
        // backend.url system property.
        System.setProperty("backend.url", BackendStandIn.start(0))
        me = createUser("anna@example.de", "anna", "Anna")
        ben = createUser("ben@example.de", "ben", "Ben")
        db.collection("chats").document(chatId).set(
            mapOf("participants" to listOf(me, ben), "lastMessage" to "Hallo", "lastSenderId" to ben, "lastTimestamp" to Timestamp.now())
        )
        signIn("anna@example.de")
    }

    @After
    fun stopBackend() {
        BackendStandIn.stop()
        System.clearProperty("backend.url")
    }

    private fun openChat(main: MainActivity, name: String) {
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        // Waits until some row shows the name, then clicks the first laid-out row containing it
        // and waits for a ChatFragment in the container.
        waitFor("$name in the chat list") { name in texts(list) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }.performClick()
        waitFor("the chat") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChatFragment }
    }

    private fun send(main: MainActivity, text: String) {
        val chat = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ChatFragment
        chat.binding.messageInput.setText(text)
        chat.binding.sendButton.performClick()
        idle()
    }

    /** FCM hands the message to the service on a background thread. */
    private fun receive(text: String) {
        val service = Robolectric.buildService(FirebaseMessageReceiver::class.java).create().get()
        val message = RemoteMessage.Builder("x@gcm").addData("senderName", "Ben").addData("text", text)
            .addData("senderId", ben).addData("chatId", chatId).addData("isGroup", "false").build()
        // join blocks until onMessageReceived has returned, so idle then runs whatever it posted
        // to the main looper.
        thread { service.onMessageReceived(message) }.join()
        idle()
    }

    @Test
    fun messageToAUserWithTokenReachesThePushBackend() {
        db.collection("users").document(ben).update("fcmToken", "token-ben")
        // The third user gets no token, so messaging it must produce no push; the single() below
        // checks that only Ben's push arrived.
        val carl = createUser("carl@example.de", "carl", "Carl")
        db.collection("chats").document(listOf(me, carl).sorted().joinToString("_")).set(
            mapOf("participants" to listOf(me, carl), "lastMessage" to "Moin", "lastSenderId" to carl, "lastTimestamp" to Timestamp.now())
        )
        db.collection("groups").document("g1").set(
            mapOf("groupId" to "g1", "name" to "Wandergruppe", "ownerId" to me, "members" to listOf(me, ben, carl),
                "participants" to listOf(me, ben, carl), "roles" to mapOf(me to "Inhaber"),
                "lastMessage" to "Willkommen", "lastSenderId" to "system", "lastTimestamp" to Timestamp.now())
        )
        signIn("anna@example.de")
        val main = start() as MainActivity

        openChat(main, "Carl")
        send(main, "Hallo Carl")
        main.onBackPressedDispatcher.onBackPressed()
        openChat(main, "Ben")
        send(main, "Hallo Ben")
        waitFor("the push to Ben") { BackendStandIn.pushes().isNotEmpty() }
        assertEquals(
            mapOf("token" to "token-ben", "senderName" to "Anna", "text" to "Hallo Ben", "senderId" to me,
                "chatId" to chatId, "isGroup" to "false"),
            BackendStandIn.pushes().single()
        )

        main.onBackPressedDispatcher.onBackPressed()
        openChat(main, "Wandergruppe")
        send(main, "Hallo Gruppe")
        // Of the two other group members only Ben holds a token, so the count grows by one, to 2,
        // and this push also carries the group name.
        waitFor("the group push to Ben") { BackendStandIn.pushes().size == 2 }
        val push = BackendStandIn.pushes()[1]
        assertEquals(listOf("token-ben", "Hallo Gruppe", "g1", "true", "Wandergruppe"),
            listOf(push["token"], push["text"], push["chatId"], push["isGroup"], push["groupName"]))
    }

    @Test
    fun notificationOpensTheChatAndItsReplyIsSent() {
        receive("Bist du da?")
        // The notification id is chatId.hashCode(), so each chat maps to one id.
        val notification = notifications.getNotification(chatId.hashCode())
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)!!
        assertEquals("Bist du da?", style.messages.single().text)
        assertEquals("Ben", style.messages.single().person!!.name)
        val reply = notification.actions.single()
        assertEquals("KEY_TEXT_REPLY", reply.remoteInputs.single().resultKey)

        // As the system does: the typed text is filled into the action's broadcast.
        val typed = Intent()
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("KEY_TEXT_REPLY").build()), typed,
            Bundle().apply { putCharSequence("KEY_TEXT_REPLY", "Ja, gleich") })
        reply.actionIntent.send(app, 0, typed)
        val messages = db.collection("chats").document(chatId).collection("messages")
        waitFor("the reply in the chat") { messages.get().result.documents.any { it.getString("text") == "Ja, gleich" } }
        // single() holds because the seeded chat document has only summary fields and no message
        // documents, so the reply is the only one.
        val sent = messages.get().result.documents.single()
        assertEquals(listOf(me, ben, "Anna"), listOf(sent.getString("senderId"), sent.getString("receiverId"), sent.getString("senderName")))

        // Replays the intent saved in the content PendingIntent, as a tap on the notification
        // would.
        launch(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        waitFor("the chat to open") { ChatFragment.activeChatRoomId == chatId }
    }

    @Test
    fun noNotificationWhileTheChatIsOpenOrWhenSwitchedOff() {
        // activeChatRoomId is static; it is reset right after the receive so the second case and
        // later tests see no open chat.
        ChatFragment.activeChatRoomId = chatId
        receive("Bist du da?")
        ChatFragment.activeChatRoomId = null
        assertTrue(notifications.allNotifications.isEmpty())

        // Second case: the recipient has switched notifications off in the users document.
        db.collection("users").document(me).update("notificationsEnabled", false)
        receive("Bist du da?")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsStoredInTheUsersDocument() {
        // The token must land in the document of the user signed in by @Before.
        Robolectric.buildService(FirebaseMessageReceiver::class.java).create().get().onNewToken("token-neu")
        idle()
        assertEquals("token-neu", db.collection("users").document(me).get().result.getString("fcmToken"))
    }
}
