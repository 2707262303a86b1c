/*
 * A Robolectric test of the chat list in MainActivity. It seeds one private chat and one group for
 * Anna, each with a stored unread count. It then checks the row texts, the three filter buttons,
 * and deleting the private chat through a long click and a confirmation dialog.
 */
package de.obsavel.tests.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatListTest : AppTest() {

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * Throws NoSuchElementException when no laid-out row contains the name, so callers wait for
     * the row before calling it.
     */
    private fun row(list: RecyclerView, name: String): View = rows(list).first { name in texts(it) }

    @Test
    fun privateChatAndGroupShowFilterAndDelete() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        val carl = createUser("carl@example.de", "carl", "Carl")
        val time = Timestamp.now()
        // The private chat id is the two user ids sorted and joined by an underscore; ids "x" and
        // "a" give "a_x". The deletion check at the end reads the same id.
        val chatId = listOf(anna, ben).sorted().joinToString("_")
        // The field unread_ followed by Anna's id holds her unread count. Her row's badge is
        // expected to show it as "2".
        db.collection("chats").document(chatId).set(
            mapOf("participants" to listOf(anna, ben), "lastMessage" to "Hallo Anna", "lastSenderId" to ben,
                "lastSenderName" to "Ben", "lastMessageStatus" to "sent", "lastTimestamp" to time, "unread_$anna" to 2L)
        )
        // The group's preview carries the sender's name, so the row shows "Carl: Hi Team", while
        // the private chat shows the bare text.
        db.collection("groups").document("g1").set(
            mapOf("groupId" to "g1", "name" to "Team", "members" to listOf(ben, carl, anna),
                "participants" to listOf(ben, carl, anna), "isGroup" to true, "lastMessage" to "Hi Team",
                "lastSenderId" to carl, "lastSenderName" to "Carl", "lastMessageStatus" to "sent",
                "lastTimestamp" to time, "unread_$anna" to 1L)
        )
        signIn("anna@example.de")
        val main = start() as MainActivity
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        waitFor("both chats with names") { texts(list).containsAll(listOf("Ben", "Team", "Carl: Hi Team")) }
        // Both chats share one timestamp, so the same formatted time is expected in both rows.
        val clock = TimeUtils.formatChatTime(time.toDate().time)
        assertEquals(listOf("Ben", clock, "Hallo Anna", "2"), texts(row(list, "Ben")))
        assertEquals(listOf("Team", clock, "Carl: Hi Team", "1"), texts(row(list, "Team")))

        main.findViewById<View>(R.id.btnNavSingleChats).performClick()
        waitFor("only the private chat") { rows(list).size == 1 && "Ben" in texts(list) }
        main.findViewById<View>(R.id.btnNavGroupChats).performClick()
        waitFor("only the group") { rows(list).size == 1 && "Team" in texts(list) }
        main.findViewById<View>(R.id.btnNavAllChats).performClick()
        waitFor("both again") { rows(list).size == 2 }

        row(list, "Ben").performLongClick()
        idle()
        latestDialog()!!.findViewById<View>(R.id.btnConfirmDelete).performClick()
        // Deleting removes the Firestore chat document itself, as the last assertion checks; the
        // group row stays.
        waitFor("the deleted chat to disappear") { rows(list).size == 1 && "Ben" !in texts(list) }
        assertTrue("Team" in texts(list))
        assertFalse(db.collection("chats").document(chatId).get().result.exists())
    }
}
