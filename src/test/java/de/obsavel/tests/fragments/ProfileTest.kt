/*
 * Drives the profile screen of MainActivity through its views: each test seeds a user in
 * Firestore, opens the profile through the settings menu, acts on the fields and buttons, then
 * checks the users document, the clipboard and the popup texts. openProfile must come after
 * createUser, because it waits until the name field shows the seeded name.
 */
package de.obsavel.tests.fragments

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileTest : AppTest() {

    /** Launcher -> main screen -> main menu -> "Profil". */
    private fun openProfile(): MainActivity {
        // Signs in with the same address each test passed to createUser; the wait at the end only
        // passes once the screen shows that user's stored name.
        signIn("anna@example.de")
        val main = start() as MainActivity
        main.findViewById<View>(R.id.btnSettingsMenu).performClick()
        latestDialog()!!.findViewById<View>(R.id.btn_menu_profile).performClick()
        waitFor("the profile") { main.text(R.id.etMyName) == "Anna" }
        return main
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun userDoc(uid: String) = db.collection("users").document(uid).get().result

    @Test
    fun profileLoadsSavesCopiesTheUidAndShowsThePicture() {
        val me = createUser("anna@example.de", "anna", "Anna")
        // Set before the screen opens, so the first assertion proves the status was loaded from
        // the document.
        db.collection("users").document(me).update("status", "Bin wandern")
        val main = openProfile()
        assertEquals("Bin wandern", main.text(R.id.etMyStatus))
        assertEquals(me, main.text(R.id.tvMyUid))
        assertEquals("@anna", main.text(R.id.tvUsername))

        main.findViewById<View>(R.id.etMyName).type("Anna Berg")
        main.findViewById<View>(R.id.etMyStatus).type("Im Urlaub")
        main.findViewById<View>(R.id.btnSaveProfile).performClick()
        waitFor("the saved profile") { userDoc(me).getString("name") == "Anna Berg" }
        assertEquals("Im Urlaub", userDoc(me).getString("status"))
        // The popup is only checked after the document already holds the new name.
        waitFor("the saved popup") { "Profil gespeichert!" in dialogTexts() }

        main.findViewById<View>(R.id.btnCopyUid).performClick()
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must be the raw uid.
        assertEquals(me, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivUidCopied).visibility)
        assertTrue("Nutzer-ID kopiert" in dialogTexts())

        main.findViewById<View>(R.id.myProfileImage).performClick()
        idle()
        // The picture opens as a ProfileImageDialogFragment with the tag "ProfileImage"; its
        // dialog must already show the newly saved name.
        val viewer = main.supportFragmentManager.findFragmentByTag("ProfileImage") as ProfileImageDialogFragment
        val viewerDialog = viewer.requireDialog()
        assertTrue(viewerDialog.isShowing)
        assertEquals("Anna Berg", viewerDialog.findViewById<TextView>(R.id.tvViewerName).text.toString())
        viewerDialog.findViewById<View>(R.id.btnClose).performClick()
        // Closing must remove the fragment, not just hide its dialog.
        waitFor("the picture closed") { main.supportFragmentManager.findFragmentByTag("ProfileImage") == null }
    }

    @Test
    fun emptyNameIsRefused() {
        val me = createUser("anna@example.de", "anna", "Anna")
        val main = openProfile()
        // A name made only of spaces must be refused like an empty one.
        main.findViewById<View>(R.id.etMyName).type("   ")
        main.findViewById<View>(R.id.btnSaveProfile).performClick()
        waitFor("the error popup") { "Name darf nicht leer sein" in dialogTexts() }
        assertEquals("Anna", userDoc(me).getString("name"))
    }
}
