/*
 * Robolectric tests of group chats, driven through MainActivity. Each test seeds a Firestore group
 * document, then signs in as one member after another through startAs and opens the group from the
 * chat list. The first test has Anna send a message while Ben sits on the group info screen and
 * Carla reads it. It then opens the message info dialog from Anna's long-click popup to check the
 * read and received rows. The second test seeds sixty messages and checks that opening the chat
 * writes Anna into the newest message's readBy map.
 */
package de.obsavel.tests.fragments

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.adapter.ChatItem
import de.obsavel.tests.adapter.MessageAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChatGroupTest : AppTest() {

    /**
     * Signing out first switches the account before a new activity starts. Activities returned
     * earlier are still used afterwards: Anna's activity is read again after Carla has opened the
     * chat.
     */
    private fun startAs(email: String): MainActivity {
        auth.signOut()
        signIn(email)
        return start() as MainActivity
    }

    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)!!

    /**
     * Waits until some laid-out child holds the text, then returns the first such child. Only rows
     * currently laid out are searched, so a row scrolled out of view is not found.
     */
    private fun RecyclerView.rowWith(text: String): View {
        waitFor("'$text' in the list") { (0 until childCount).any { text in texts(getChildAt(it)) } }
        return (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }
    }

    private fun MainActivity.openFromList(name: String) {
        window.decorView.rv(R.id.recyclerViewNavi).rowWith(name).performClick()
        idle()
    }

    private fun MainActivity.row(text: String) = window.decorView.rv(R.id.chatRecyclerView).rowWith(text)

    @Test
    fun groupShowsSendersAndWhoReadAndWhoReceived() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        val carla = createUser("carla@example.de", "carla", "Carla")
        val members = listOf(anna, ben, carla)
        db.collection("groups").document("g1").set(
            mapOf("groupId" to "g1", "name" to "Wandergruppe", "members" to members, "participants" to members,
                "roles" to mapOf(anna to "Inhaber", ben to "Member", carla to "Member"),
                "lastMessage" to "Gruppe wurde erstellt", "lastTimestamp" to Timestamp.now(), "lastSenderId" to anna)
        )

        // Ben has the group open behind its info screen, which the toolbar opened, when Anna writes.
        val b = startAs("ben@example.de")
        b.openFromList("Wandergruppe")
        b.findViewById<View>(R.id.llToolbarChatInfo)!!.performClick()
        idle()
        // Ben is on GroupInfoFragment here, not in the chat itself. The final assertion expects
        // him to show as received rather than read.
        assertTrue(b.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is GroupInfoFragment)

        val a = startAs("anna@example.de")
        a.openFromList("Wandergruppe")
        a.findViewById<EditText>(R.id.messageInput)!!.setText("Hallo zusammen")
        a.findViewById<View>(R.id.sendButton)!!.performClick()
        idle()

        // Carla reads it under Anna's name.
        val c = startAs("carla@example.de")
        c.openFromList("Wandergruppe")
        assertEquals("Anna", c.row("Hallo zusammen").findViewById<android.widget.TextView>(R.id.tvSenderName)!!.text.toString())

        val annasChat = a.window.decorView.rv(R.id.chatRecyclerView).adapter as MessageAdapter
        // Both receipts must be present before the dialog opens, because the read-by list below is
        // expected to hold exactly two rows.
        waitFor("Carla's read and Ben's receipt") {
            annasChat.currentList.any { it is ChatItem.MessageItem && carla in it.message.readBy && ben in it.message.deliveredTo }
        }
        a.row("Hallo zusammen").findViewById<View>(R.id.bubbleContainer)!!.performLongClick()
        // The message popup is taken as the latest PopupWindow, and the info dialog as the latest
        // dialog.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btnMessageInfo)!!.performClick()
        val info = latestDialog()!!.window!!.decorView.rv(R.id.rvReadBy)
        waitFor("the read-by list") { info.childCount == 2 }
        val rows = (0 until 2).map { texts(info.getChildAt(it)) }
        // Carla, who opened the chat, comes first and Ben second. In each row the first text is
        // the name and the last is the status line.
        assertEquals(listOf("Carla", "Ben"), rows.map { it.first() })
        assertTrue(rows[0].last().startsWith("Gelesen: ") && rows[1].last().startsWith("Empfangen: "))
    }

    @Test
    fun openingALongGroupChatMarksTheNewestMessagesRead() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        db.collection("groups").document("g1").set(
            mapOf("groupId" to "g1", "name" to "Wandergruppe", "members" to listOf(anna, ben), "participants" to listOf(anna, ben),
                "roles" to mapOf(anna to "Member", ben to "Inhaber"), "lastMessage" to "Nachricht 59", "lastSenderId" to ben)
        )
        val messages = db.collection("groups").document("g1").collection("messages")
        // Timestamps start an hour back and step one second per message, so m00 to m59 run oldest
        // to newest and m59 is the newest.
        val start = System.currentTimeMillis() - 3_600_000L
        (0 until 60).forEach {
            // Two-digit ids such as m05 make the document ids sort in the same order as the
            // timestamps.
            messages.document("m%02d".format(it)).set(
                mapOf("senderId" to ben, "senderName" to "Ben", "text" to "Nachricht $it", "timestamp" to Timestamp(java.util.Date(start + it * 1000L)))
            )
        }
        startAs("anna@example.de").openFromList("Wandergruppe")
        // Only m59 is checked. readBy is read as a map keyed by user id, and a missing or non-map
        // field counts as not read.
        waitFor("the newest message read by Anna") { (messages.document("m59").get().result.get("readBy") as? Map<*, *>)?.containsKey(anna) == true }
    }
}
