/*
 * Covers the friend system dialog from both sides. Anna searches and sends a request, and Ben sees
 * it in his requests tab and accepts or declines it. The tests check the Firestore documents each
 * step leaves, plus what happens when a lookup fails or the screen is recreated.
 */
package de.obsavel.tests.dialogs

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FriendSystemTest : AppTest() {

    /**
     * The chat button opens the dialog as a DialogFragment tagged FriendSystemDialog, and its
     * Dialog is returned so views can be found in it.
     */
    private fun openFriends(main: MainActivity): Dialog {
        main.findViewById<View>(R.id.fabChat).performClick()
        idle()
        return (main.supportFragmentManager.findFragmentByTag("FriendSystemDialog") as DialogFragment).requireDialog()
    }

    /**
     * Only rows that are laid out are children, which is enough for these short lists.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * Splits a path at its last slash: users/a/friends/b reads document b of the collection
     * users/a/friends.
     */
    private fun exists(path: String) = db.collection(path.substringBeforeLast("/")).document(path.substringAfterLast("/")).get().result.exists()

    @Test
    fun searchSendRequestAndAccept() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "Ben_B", "Ben")
        signIn("anna@example.de")
        var dialog = openFriends(start() as MainActivity)
        dialog.findViewById<View>(R.id.btnTabSearch).performClick()
        val search = dialog.findViewById<EditText>(R.id.etSearchUsername)
        val results = dialog.findViewById<RecyclerView>(R.id.rvSearchResults)
        // Blank input shows the field error and searches nothing, so the results stay empty.
        search.type("  ")
        dialog.findViewById<View>(R.id.btnSubmitSearch).performClick()
        idle()
        assertEquals("Nutzername eingeben", search.error?.toString())
        assertEquals(0, results.adapter!!.itemCount)

        // Ben is found from @bEN although the username is Ben_B. So the leading @ and letter case
        // do not matter, and the name need not match in full. The row shows the display name, then
        // @username.
        search.type("@bEN")
        dialog.findViewById<View>(R.id.btnSubmitSearch).performClick()
        waitFor("Ben in the results") { texts(results) == listOf("Ben", "@Ben_B") }
        rows(results)[0].findViewById<View>(R.id.btnSendRequest).performClick()
        // The request is stored in Ben's friend_requests under Anna's uid, and the send is
        // confirmed in a popup.
        waitFor("the request") { exists("users/$ben/friend_requests/$anna") }
        waitFor("the row marked sent") { "Gesendet" in texts(results) }
        assertTrue("Anfrage gesendet" in dialogTexts())

        // Sign-in switches to Ben and the launcher runs again, giving a second main screen.
        auth.signOut()
        signIn("ben@example.de")
        val main = start() as MainActivity
        dialog = openFriends(main)
        val badge = dialog.findViewById<TextView>(R.id.tvRequestBadge)
        waitFor("the request badge") { badge.visibility == View.VISIBLE }
        // The badge counts Ben's pending requests: one.
        assertEquals("1", badge.text.toString())
        dialog.findViewById<View>(R.id.btnTabRequests).performClick()
        val requests = dialog.findViewById<RecyclerView>(R.id.rvRequests)
        waitFor("Anna's request") { "Anna" in texts(requests) }
        rows(requests)[0].findViewById<View>(R.id.btnAcceptRequest).performClick()
        // Accepting writes the friendship on both sides and deletes the request.
        waitFor("the friendship") { exists("users/$ben/friends/$anna") && exists("users/$anna/friends/$ben") }
        assertFalse(exists("users/$ben/friend_requests/$anna"))
        waitFor("the accepted popup") { "Freundschaftsanfrage angenommen" in dialogTexts() }

        // The dialog is opened again on the same screen to see the friends list load.
        dialog = openFriends(main)
        waitFor("Anna among Ben's friends") { "Anna" in texts(dialog.findViewById(R.id.rvFriends)) }
        auth.signOut()
        signIn("anna@example.de")
        dialog = openFriends(start() as MainActivity)
        waitFor("Ben among Anna's friends") { "Ben" in texts(dialog.findViewById(R.id.rvFriends)) }
    }

    @Test
    fun declineRemovesTheRequest() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        db.collection("users").document(ben).collection("friend_requests").document(anna)
            .set(mapOf("timestamp" to com.google.firebase.Timestamp.now()))
        signIn("ben@example.de")
        val dialog = openFriends(start() as MainActivity)
        dialog.findViewById<View>(R.id.btnTabRequests).performClick()
        val requests = dialog.findViewById<RecyclerView>(R.id.rvRequests)
        waitFor("Anna's request") { "Anna" in texts(requests) }
        rows(requests)[0].findViewById<View>(R.id.btnDeclineRequest).performClick()
        waitFor("the declined popup") { "Anfrage abgelehnt" in dialogTexts() }
        assertFalse(exists("users/$ben/friend_requests/$anna"))
        // Declining deletes the request and creates no friendship on either side.
        assertFalse(exists("users/$ben/friends/$anna") || exists("users/$anna/friends/$ben"))
    }

    @Test
    fun searchSurvivesAFailedStatusLookup() {
        val anna = createUser("anna@example.de", "anna", "Anna")
        createUser("ben@example.de", "ben", "Ben")
        signIn("anna@example.de")
        val dialog = openFriends(start() as MainActivity)
        // Reads of Anna's friends collection now fail, so the search must cope with a failed
        // lookup.
        FirebaseFirestore.denyReadsForStandIn("users/$anna/friends")
        dialog.findViewById<View>(R.id.btnTabSearch).performClick()
        dialog.findViewById<EditText>(R.id.etSearchUsername).type("ben")
        dialog.findViewById<View>(R.id.btnSubmitSearch).performClick()
        // There is no result to wait for, so a fixed pause lets the lookup run before the looper
        // is idled.
        Thread.sleep(500)
        idle()
        // The failed search shows no results and leaves the dialog open.
        assertEquals(0, dialog.findViewById<RecyclerView>(R.id.rvSearchResults).adapter!!.itemCount)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun dialogsCloseWhenTheScreenIsRecreated() {
        createUser("anna@example.de", "anna", "Anna")
        signIn("anna@example.de")
        var main = start() as MainActivity
        openFriends(main).findViewById<View>(R.id.btnNavGroupChats).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("CreateGroupDialog") != null)
        // recreate rebuilds the activity as a rotation does, and neither dialog may come back in
        // the new instance.
        main = recreate(main) as MainActivity
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("CreateGroupDialog"))
        openFriends(main)
        main = recreate(main) as MainActivity
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("FriendSystemDialog"))
        // The friend dialog still opens afterwards.
        assertTrue(openFriends(main).isShowing)
    }
}
