/*
 * Checks the main screen's menu and start-up dialogs for a signed-in user whose setup is done. The
 * tests click through the settings menu and the logout confirmation, or seed the version document
 * the app reads.
 */
package de.obsavel.tests.activities

import android.view.View
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainMenuTest : AppTest() {

    /**
     * Collects the shown dialogs that are still showing and contain the view id, which tells one
     * dialog from another.
     */
    private fun shownWith(id: Int) = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(id) != null }

    private fun startAs(email: String): MainActivity {
        createUser(email, "anna")
        signIn(email)
        return start() as MainActivity
    }

    @Test
    fun logoutReturnsToLogin() {
        val main = startAs("anna@example.de")
        main.findViewById<View>(R.id.btnSettingsMenu).performClick()
        latestDialog()!!.findViewById<View>(R.id.btn_menu_logout).performClick()
        idle()
        latestDialog()!!.findViewById<View>(R.id.btnConfirmLogout).performClick()
        idle()
        assertNull(auth.currentUser)
        assertTrue(main.isFinishing)
        // Logout must both sign the user out and hand over to LoginActivity while finishing the
        // main screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // A fresh start after logout lands on the login screen too.
        assertTrue(start() is LoginActivity)
    }

    @Test
    fun otherVersionShowsUpdateDialog() {
        db.collection("app_config").document("version_info")
            .set(mapOf("latestVersion" to "1.2", "updateUrl" to "https://example.de/app.apk"))
        startAs("anna@example.de")
        waitFor("the update dialog") { shownWith(R.id.btnUpdateNow).isNotEmpty() }
    }

    @Test
    fun sameVersionShowsNoUpdateDialog() {
        db.collection("app_config").document("version_info")
            .set(mapOf("latestVersion" to "1.1", "updateUrl" to "https://example.de/app.apk"))
        startAs("anna@example.de")
        // The battery dialog also shows on this start. Waiting for it gives the version check time
        // to run before the test asserts that the update dialog is absent.
        waitFor("the battery dialog") { shownWith(R.id.btnGoToSettings).isNotEmpty() }
        idle()
        assertTrue(shownWith(R.id.btnUpdateNow).isEmpty())
    }
}
