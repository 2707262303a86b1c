/*
 * Robolectric tests of the group info screen. seedGroup writes one group document with roles, and
 * openGroupInfo signs a user in and walks from the chat list through the group chat's toolbar to
 * GroupInfoFragment. The checks then read Firestore fresh through groupDoc, members, role and
 * systemTexts, and read the Room table through a raw count query. The tests cover an owner
 * managing members, name and description; clearing local messages and leaving; a plain member's
 * hidden controls; and profiles that cannot be read.
 */
package de.obsavel.tests.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.database.AppDatabase
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GroupInfoTest : AppTest() {
    private val group = "g1"

    /** A group as ChatRepository.createGroup writes it; [roles] maps uid to role, the first is the owner. */
    private fun seedGroup(roles: Map<String, String>) {
        // mapOf keeps insertion order, so ids[0] is the first entry given. It becomes owner,
        // creator and last sender, and every member gets the same joinedAt time.
        val ids = roles.keys.toList()
        val now = Timestamp.now()
        db.collection("groups").document(group).set(
            mapOf(
                "groupId" to group, "name" to "Wandern", "description" to "Touren am Sonntag",
                "ownerId" to ids[0], "createdBy" to ids[0], "createdAt" to now, "members" to ids, "participants" to ids,
                "roles" to roles, "joinedAt" to ids.associateWith { now }, "isGroup" to true,
                "lastMessage" to "Gruppe wurde erstellt", "lastTimestamp" to now, "lastSenderId" to ids[0]
            )
        )
    }

    /** Launcher -> chat list -> the group's row -> tap on the chat toolbar -> group info. */
    private fun openGroupInfo(email: String): MainActivity {
        signIn(email)
        val main = start() as MainActivity
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        waitFor("the group in the chat list") { "Wandern" in texts(list) }
        row(list, "Wandern").performClick()
        waitFor("the group chat") { fragment(main) is ChatFragment }
        main.findViewById<View>(R.id.llToolbarChatInfo).performClick()
        waitFor("the group info") { fragment(main) is GroupInfoFragment }
        return main
    }

    private fun fragment(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /**
     * Fetches the document anew on each call, so conditions passed to waitFor see later changes.
     */
    private fun groupDoc() = db.collection("groups").document(group).get().result

    @Suppress("UNCHECKED_CAST")
    private fun members() = groupDoc().get("members") as List<String>

    /**
     * Returns null once the uid's key is gone from roles.
     */
    private fun role(uid: String) = (groupDoc().get("roles") as Map<*, *>)[uid]

    /**
     * System messages are those whose senderId is the literal "system". Their order is not relied
     * on, so they are compared as a set.
     */
    private fun systemTexts() = db.collection("groups").document(group).collection("messages").get().result
        .documents.filter { it.getString("senderId") == "system" }.map { it.getString("text") }

    private fun tapInDialog(id: Int) = latestDialog()!!.findViewById<View>(id).performClick()

    /**
     * Counts the group's local_messages rows with a raw query on a separate thread, since Room
     * refuses main-thread access by default.
     */
    private fun localMessageCount(): Int = Executors.newSingleThreadExecutor().submit<Int> {
        AppDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM local_messages WHERE chatRoomId = ?", arrayOf<Any>(group))
            .use { it.moveToFirst(); it.getInt(0) }
    }.get()

    @Test
    fun ownerManagesMembersNameAndDescription() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        val cara = createUser("cara@example.de", "cara", "Cara")
        val dave = createUser("dave@example.de", "dave", "Dave")
        db.collection("users").document(anna).collection("friends").document(dave).set(mapOf("timestamp" to Timestamp.now()))
        // Anna is listed first, so she is the owner. Dave is only her friend and not a member, so
        // he appears as a candidate to add.
        seedGroup(mapOf(anna to "Inhaber", ben to "Member", cara to "Moderator"))
        val main = openGroupInfo("anna@example.de")

        val rv = main.findViewById<RecyclerView>(R.id.rvMembers)
        waitFor("the members with roles") { texts(rv).containsAll(listOf("Anna", "Inhaber", "Ben", "Member", "Cara", "Moderator")) }
        assertEquals("3 Mitglieder", main.findViewById<TextView>(R.id.groupMemberCount).text.toString())

        row(rv, "Ben").performLongClick()
        tapInDialog(R.id.btn_promote_mod)
        waitFor("Ben promoted") { role(ben) == "Moderator" }
        row(rv, "Cara").performLongClick()
        tapInDialog(R.id.btn_demote_mod)
        waitFor("Cara demoted") { role(cara) == "Member" }
        row(rv, "Ben").performLongClick()
        // Removing Ben drops him from members and his key from roles.
        tapInDialog(R.id.btn_remove_member)
        waitFor("Ben removed") { ben !in members() && role(ben) == null }
        waitFor("Ben gone from the list") { "Ben" !in texts(rv) }

        main.findViewById<View>(R.id.btnAddMember).performClick()
        val candidates = latestDialog()!!.findViewById<RecyclerView>(R.id.rvSelectFriends)
        waitFor("the friends not in the group") { "Dave" in texts(candidates) }
        row(candidates, "Dave").performClick()
        tapInDialog(R.id.btnCreate)
        waitFor("Dave added") { dave in members() }

        main.findViewById<View>(R.id.groupName).performClick()
        val edit = latestDialog()!!
        edit.findViewById<View>(R.id.etGroupName).type("Bergfreunde")
        edit.findViewById<View>(R.id.etGroupDesc).type("Touren im Gebirge")
        tapInDialog(R.id.btnSave)
        waitFor("the new name on screen") { main.findViewById<TextView>(R.id.groupName).text.toString() == "Bergfreunde" }
        assertEquals("Touren im Gebirge", groupDoc().getString("description"))

        // Six actions each write one system message: promote, demote, remove, add, rename and the
        // description change.
        waitFor("the system messages") { systemTexts().size == 6 }
        assertEquals(
            setOf(
                "Anna hat Ben zum Moderator ernannt.", "Anna hat Cara zum Mitglied degradiert.",
                "Anna hat Ben aus der Gruppe entfernt.", "Inhaber Anna hat Dave hinzugefügt.",
                "Anna hat den Gruppennamen in „Bergfreunde“ geändert", "Anna hat die Gruppenbeschreibung geändert"
            ),
            systemTexts().toSet()
        )
    }

    @Test
    fun clearingLocalMessagesAndLeavingTheGroup() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        seedGroup(mapOf(ben to "Inhaber", anna to "Member"))
        db.collection("groups").document(group).collection("messages")
            .add(mapOf("senderId" to ben, "senderName" to "Ben", "text" to "Wer kommt mit?", "timestamp" to Timestamp.now()))
        val main = openGroupInfo("anna@example.de")
        waitFor("the group's messages stored on the device") { localMessageCount() > 0 }

        main.findViewById<View>(R.id.btnClearChat).performClick()
        tapInDialog(R.id.btnConfirmDelete)
        waitFor("the local messages gone") { localMessageCount() == 0 }
        assertTrue("Lokale Nachrichten gelöscht" in dialogTexts())
        // Clearing removes only the messages stored on the device; the one Firestore message
        // stays.
        assertEquals(1, db.collection("groups").document(group).collection("messages").get().result.size())

        main.findViewById<View>(R.id.btnToolbarChatMenu).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_leave_group).performClick()
        tapInDialog(R.id.btnConfirmLeave)
        // Leaving removes Anna from both members and participants.
        waitFor("Anna out of the group") { anna !in members() && anna !in (groupDoc().get("participants") as List<*>) }
        waitFor("the group info closed") { fragment(main) !is GroupInfoFragment }
        waitFor("the leave message") { "Anna hat die Gruppe verlassen." in systemTexts() }
    }

    @Test
    fun plainMemberCannotEditOrManage() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        seedGroup(mapOf(ben to "Inhaber", anna to "Member"))
        val main = openGroupInfo("anna@example.de")
        val rv = main.findViewById<RecyclerView>(R.id.rvMembers)
        waitFor("the members") { "Ben" in texts(rv) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnChangeProfilePicGroup).visibility)

        val before = latestDialog()
        main.findViewById<View>(R.id.groupName).performClick()
        idle()
        // The latest dialog is still the same object, so tapping the name as a plain member opened
        // no edit dialog.
        assertTrue(latestDialog() === before)

        main.findViewById<View>(R.id.btnToolbarChatMenu).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_edit_group).performClick()
        idle()
        assertTrue("Nur Inhaber und Moderatoren können die Gruppe bearbeiten" in dialogTexts())

        row(rv, "Ben").performLongClick()
        listOf(R.id.btn_promote_mod, R.id.btn_demote_mod, R.id.btn_remove_member).forEach {
            // Each management button is not visible for a plain member, and Ben's role stays
            // unchanged.
            assertFalse(latestDialog()!!.findViewById<View>(it).visibility == View.VISIBLE)
        }
        assertEquals("Inhaber", role(ben))
    }

    @Test
    fun unreadableProfilesAndAChangeBehindAMemberProfile() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        val cara = createUser("cara@example.de", "cara", "Cara")
        seedGroup(mapOf(ben to "Inhaber", anna to "Member", cara to "Member"))
        // After this call Cara's user document is expected to be unreadable. Her row is then left
        // out, while the readable members still show.
        FirebaseFirestore.denyReadsForStandIn("users/$cara")
        val main = openGroupInfo("anna@example.de")
        val rv = main.findViewById<RecyclerView>(R.id.rvMembers)
        waitFor("the readable members") { texts(rv).containsAll(listOf("Anna", "Ben")) }
        assertFalse("Cara" in texts(rv))

        // The group is renamed while Anna looks at Ben's profile.
        row(rv, "Ben").performLongClick()
        tapInDialog(R.id.btn_view_profile)
        waitFor("Ben's profile") { fragment(main) is ContactProfileFragment }
        // The group is renamed while GroupInfoFragment is not shown, and returning to it must show
        // the new name.
        db.collection("groups").document(group).update("name", "Bergfreunde")
        idle()
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("the new name") { main.findViewById<TextView>(R.id.groupName).text.toString() == "Bergfreunde" }

        // With Anna's own profile unreadable, the leave message names "Jemand" instead of her.
        FirebaseFirestore.denyReadsForStandIn("users/$anna")
        main.findViewById<View>(R.id.btnToolbarChatMenu).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_leave_group).performClick()
        tapInDialog(R.id.btnConfirmLeave)
        waitFor("Anna out of the group") { anna !in members() }
        waitFor("the leave message") { "Jemand hat die Gruppe verlassen." in systemTexts() }
    }
}
