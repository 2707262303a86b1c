/*
 * Checks which screen the launcher opens for each account state: nobody signed in, unverified,
 * verified without setup, and set up with an existing chat.
 */
package de.obsavel.tests.activities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun withoutUserTheLoginScreenOpens() {
        assertTrue(start() is LoginActivity)
    }

    @Test
    fun unverifiedUserIsSignedOutAndSentToLogin() {
        createUser("anna@example.de", "anna", verified = false)
        signIn("anna@example.de")
        assertTrue(start() is LoginActivity)
        // The launcher also signs the unverified user out.
        assertNull(auth.currentUser)
    }

    @Test
    fun verifiedUserWithoutSetupGoesToSetup() {
        createUser("anna@example.de", "anna", setupCompleted = false)
        signIn("anna@example.de")
        assertTrue(start() is SetupActivity)
    }

    @Test
    fun userWithSetupSeesTheChatList() {
        val me = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        // The chat is seeded with both participants, Ben as last sender, and a last message that
        // Anna must see.
        db.collection("chats").document("${me}_$ben").set(
            mapOf("participants" to listOf(me, ben), "lastMessage" to "Hallo Anna", "lastSenderId" to ben,
                "lastTimestamp" to com.google.firebase.Timestamp.now())
        )
        signIn("anna@example.de")
        val main = start() as MainActivity
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        // First waits for any row, then for Ben's display name. The chat document holds no names,
        // so that name comes from his user document.
        waitFor("the chat list") { (list.adapter?.itemCount ?: 0) > 0 }
        waitFor("the partner's name") { "Ben" in texts(list) }
        assertTrue("Hallo Anna" in texts(list))
    }
}
