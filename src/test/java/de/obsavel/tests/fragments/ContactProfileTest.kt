/*
 * Robolectric tests of the contact profile reached from a private chat's toolbar. openBensProfile
 * seeds Anna and Ben as mutual friends with a chat, signs Anna in and walks from the list to the
 * chat to the profile. contactMenu picks an entry from the toolbar popup and waits until the chat
 * fragment is back. The tests check the profile data shown, and that removing, blocking and
 * deleting the chat each change the Firestore documents and show a confirmation text.
 */
package de.obsavel.tests.fragments

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ContactProfileTest : AppTest() {
    private lateinit var anna: String
    private lateinit var ben: String
    /**
     * A fixed time, so the assertion can format the same "friends since" date the screen shows.
     */
    private val since = Timestamp(Date(1_700_000_000_000L))
    private val chatId get() = listOf(anna, ben).sorted().joinToString("_")

    /**
     * Reads the document synchronously through result. exists is false whether the document was
     * deleted or never written.
     */
    private fun exists(collection: String, id: String) = db.collection(collection).document(id).get().result.exists()

    /** Anna and Ben are friends with a chat; Anna opens the chat from her list and taps the toolbar. */
    private fun openBensProfile(): MainActivity {
        anna = createUser("anna@example.de", "anna", "Anna")
        ben = createUser("ben@example.de", "ben", "Ben")
        db.collection("users").document(ben).update("status", "Bin am Strand")
        // The friendship is written on both users' sides, and the tests check that both are
        // removed.
        db.collection("users").document(anna).collection("friends").document(ben).set(mapOf("timestamp" to since))
        db.collection("users").document(ben).collection("friends").document(anna).set(mapOf("timestamp" to since))
        db.collection("chats").document(chatId).set(
            mapOf("participants" to listOf(anna, ben), "lastMessage" to "Hallo", "lastSenderId" to ben,
                "lastTimestamp" to Timestamp.now())
        )
        signIn("anna@example.de")
        val main = start() as MainActivity
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        waitFor("Ben's chat") { "Ben" in texts(list) }
        // Child 0 is Ben's chat, since it is the only chat seeded.
        list.getChildAt(0).performClick()
        waitFor("the chat") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChatFragment }
        main.findViewById<View>(R.id.llToolbarChatInfo).performClick()
        waitFor("the profile") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ContactProfileFragment }
        return main
    }

    private fun contactMenu(main: MainActivity, button: Int) {
        main.findViewById<View>(R.id.btnToolbarChatMenu).performClick()
        val popup: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(button).performClick()
        // Each menu action tested here is expected to end back on ChatFragment, so this wait also
        // marks the action as done.
        waitFor("back to the chat") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChatFragment }
    }

    @Test
    fun profileShowsContactAndRemovesFriend() {
        val main = openBensProfile()
        waitFor("Ben's profile") { main.findViewById<TextView>(R.id.contactProfileName).text.toString() == "Ben" }
        assertEquals("Bin am Strand", main.findViewById<TextView>(R.id.contactProfileStatus).text.toString())
        assertEquals("@ben", main.findViewById<TextView>(R.id.username).text.toString())
        waitFor("friends since") {
            // The date is formatted as day.month.year in the default locale, as the profile shows
            // it.
            main.findViewById<TextView>(R.id.friends).text.toString() == SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(since.toDate())
        }

        contactMenu(main, R.id.btn_remove_friend)
        assertFalse(exists("users/$anna/friends", ben) || exists("users/$ben/friends", anna))
        assertTrue("Freund entfernt" in dialogTexts())
    }

    @Test
    fun blockAndDeleteChatFromTheContactMenu() {
        val main = openBensProfile()
        contactMenu(main, R.id.btn_block_friend)
        assertTrue(exists("users/$anna/blocked_users", ben))
        // Blocking also removes the friendship on both sides.
        assertFalse(exists("users/$anna/friends", ben) || exists("users/$ben/friends", anna))
        assertTrue("Nutzer blockiert" in dialogTexts())

        // The profile is opened again, because the block action returned to the chat.
        main.findViewById<View>(R.id.llToolbarChatInfo).performClick()
        waitFor("the profile again") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ContactProfileFragment }
        contactMenu(main, R.id.btn_delete_chat)
        assertFalse(exists("chats", chatId))
        assertTrue("Chat gelöscht" in dialogTexts())
    }
}
