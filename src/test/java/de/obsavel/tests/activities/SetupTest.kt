/*
 * Follows a verified user whose setup is unfinished from the launcher through SetupActivity to the
 * main screen, and checks what setup writes to the user document.
 */
package de.obsavel.tests.activities

import android.view.View
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SetupTest : AppTest() {

    @Test
    fun setupStoresNameAndOpensMain() {
        val uid = createUser("anna@example.de", "anna", setupCompleted = false)
        signIn("anna@example.de")
        val setup = start() as SetupActivity
        // The username loads asynchronously and is shown with a leading @.
        waitFor("the username") { "@anna" in texts(setup.findViewById(R.id.username)) }
        setup.findViewById<View>(R.id.btnFinishSetup).performClick()
        // An empty display name is refused with a toast, and setup stays open.
        waitFor("the empty name error") { ShadowToast.getTextOfLatestToast() == "Bitte gib einen Anzeigenamen ein" }
        setup.findViewById<View>(R.id.etDisplayName).type("Anna Berg")
        setup.findViewById<View>(R.id.btnFinishSetup).performClick()
        waitFor("setup to finish") { setup.isFinishing }
        assertTrue(follow(setup) is MainActivity)
        val doc = db.collection("users").document(uid).get().also { idle() }.result
        assertEquals("Anna Berg", doc.getString("name"))
        // name_lowercase is kept alongside name, as createUser also writes it.
        assertEquals("anna berg", doc.getString("name_lowercase"))
        assertEquals(true, doc.getBoolean("setupCompleted"))
    }
}
