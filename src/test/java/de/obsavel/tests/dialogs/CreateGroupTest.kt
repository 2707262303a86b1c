/*
 * Creates a group from the friends dialog the way a user would. Friendships are seeded in
 * Firestore, and the create-group dialog is opened from the friend system dialog. The first test
 * checks validation, the stored group, its system message, and the chat and chat list that show it
 * afterwards. The second checks that an unreadable friend and an early close do not stop creation.
 */
package de.obsavel.tests.dialogs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.fragments.ChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CreateGroupTest : AppTest() {

    @Test
    fun groupWithTwoFriendsIsCreatedAndOpens() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val friends = listOf(createUser("ben@example.de", "ben", "Ben"), createUser("carl@example.de", "carl", "Carl"))
        // Friendship is stored on both sides, under each user's friends collection and keyed by
        // the other user's uid.
        friends.forEach {
            db.collection("users").document(anna).collection("friends").document(it).set(mapOf("timestamp" to Timestamp.now()))
            db.collection("users").document(it).collection("friends").document(anna).set(mapOf("timestamp" to Timestamp.now()))
        }
        signIn("anna@example.de")
        val main = start() as MainActivity
        // The chat button opens the friend dialog, whose group button opens the create-group
        // dialog; both dialogs are found by tag.
        main.findViewById<View>(R.id.fabChat).performClick()
        idle()
        (main.supportFragmentManager.findFragmentByTag("FriendSystemDialog") as DialogFragment).requireDialog()
            .findViewById<View>(R.id.btnNavGroupChats).performClick()
        idle()
        val dialog = (main.supportFragmentManager.findFragmentByTag("CreateGroupDialog") as DialogFragment).requireDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rvSelectFriends)
        // Rows exist only after the friends are loaded, so childCount 2 means Ben and Carl are
        // both listed.
        waitFor("the friends to choose from") { list.childCount == 2 }
        val name = dialog.findViewById<EditText>(R.id.etGroupName)
        val create = dialog.findViewById<TextView>(R.id.btnCreate)

        // The name is checked before the members. Without a name the field shows an error; with a
        // name but no member a toast appears. Neither case writes a group.
        create.performClick()
        assertEquals("Bitte gib einen Gruppennamen ein", name.error?.toString())
        name.type("Team")
        create.performClick()
        assertEquals("Bitte wähle mindestens ein Mitglied aus", ShadowToast.getTextOfLatestToast())
        assertNull(db.collection("groups").get().result.documents.firstOrNull())

        (0 until 2).forEach { list.getChildAt(it).performClick() }
        create.performClick()
        // Creation ends in the group's chat fragment, with the group name in the toolbar.
        waitFor("the group chat to open") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChatFragment }
        assertEquals("Team", main.findViewById<TextView>(R.id.tvToolbarName).text.toString())
        val group = db.collection("groups").get().result.documents.single()
        assertEquals("Team", group.getString("name"))
        // The creator is added to the members next to the chosen friends.
        assertEquals((friends + anna).toSet(), (group.get("members") as List<*>).toSet())
        assertEquals("Anna hat die Gruppe erstellt", group.getString("lastMessage"))
        // The group holds exactly one message, the creation notice, sent as system rather than by
        // Anna.
        val system = group.reference.collection("messages").get().result.documents.single()
        assertEquals("system", system.getString("senderId"))
        val messages = main.findViewById<RecyclerView>(R.id.chatRecyclerView)
        waitFor("the system message in the chat") { "Anna hat die Gruppe erstellt" in texts(messages) }

        main.onBackPressedDispatcher.onBackPressed()
        val chats = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        // chats may be null until the chat list is back on screen, so the check guards against
        // that.
        waitFor("the group in the chat list") { chats != null && "Team" in texts(chats) }
        assertTrue("Anna hat die Gruppe erstellt" in texts(chats))
    }

    @Test
    fun unreadableFriendAndEarlyCloseDoNotStopTheGroup() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val friends = listOf(createUser("ben@example.de", "ben", "Ben"), createUser("carl@example.de", "carl", "Carl"))
        friends.forEach { db.collection("users").document(anna).collection("friends").document(it).set(mapOf("timestamp" to Timestamp.now())) }
        signIn("anna@example.de")
        val main = start() as MainActivity
        // From here on, reads of Carl's user document fail, so the dialog must still list Ben
        // alone.
        FirebaseFirestore.denyReadsForStandIn("users/${friends[1]}")
        main.findViewById<View>(R.id.fabChat).performClick()
        idle()
        (main.supportFragmentManager.findFragmentByTag("FriendSystemDialog") as DialogFragment).requireDialog()
            .findViewById<View>(R.id.btnNavGroupChats).performClick()
        idle()
        val fragment = main.supportFragmentManager.findFragmentByTag("CreateGroupDialog") as DialogFragment
        val list = fragment.requireDialog().findViewById<RecyclerView>(R.id.rvSelectFriends)
        waitFor("the readable friend") { list.childCount == 1 && "Ben" in texts(list) }

        // Anna closes the dialog right after tapping create.
        fragment.requireDialog().findViewById<View>(R.id.etGroupName).type("Team")
        list.getChildAt(0).performClick()
        fragment.requireDialog().findViewById<View>(R.id.btnCreate).performClick()
        // Dismissing the dialog right after the create tap must not cancel the creation that the
        // tap started.
        fragment.dismiss()
        waitFor("the group chat to open") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChatFragment }
        // Carl was never selectable, so the members are Ben and Anna only.
        assertEquals(listOf(friends[0], anna).toSet(), (db.collection("groups").get().result.documents.single().get("members") as List<*>).toSet())
    }
}
