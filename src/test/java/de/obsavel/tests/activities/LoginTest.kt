package de.obsavel.tests.activities

import android.app.Activity
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.fragments.LoginFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {

    private fun LoginActivity.login(email: String, password: String) {
        findViewById<android.view.View>(R.id.etEmail).type(email)
        findViewById<android.view.View>(R.id.etPassword).type(password)
        findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    /**
     * Passes once the text is among the visible texts of the latest dialog that is still showing;
     * waitFor fails after 10 s otherwise.
     */
    private fun popup(text: String) = waitFor("popup \"$text\"") { text in dialogTexts() }

    /**
     * Waits for the login screen to finish before follow reads the activity it started; the
     * password matches createUser's default.
     */
    private fun loginAndFollow(email: String): Activity {
        val login = start() as LoginActivity
        login.login(email, "geheim123")
        waitFor("login to finish") { login.isFinishing }
        return follow(login)
    }

    @Test
    fun wrongInputIsRefused() {
        createUser("anna@example.de", "anna", verified = false)
        createUser("ben@example.de", "ben")
        val login = start() as LoginActivity
        // Three refusals happen on one screen: empty fields, a wrong password for Ben, then Anna's
        // correct password on an unverified account. Each one must raise its own popup.
        login.login("", "")
        popup("E-Mail und Passwort werden benötigt.")
        login.login("ben@example.de", "falsch1")
        popup("Login fehlgeschlagen. Überprüfe deine Daten.")
        login.login("anna@example.de", "geheim123")
        popup("Bitte verifiziere zuerst deine E-Mail.")
        // Even the right password leaves nobody signed in while the e-mail is unverified, and the
        // screen stays open.
        assertNull(auth.currentUser)
        assertTrue(!login.isFinishing)
    }

    @Test
    fun loginWithoutSetupOpensSetup() {
        createUser("anna@example.de", "anna", setupCompleted = false)
        assertTrue(loginAndFollow("anna@example.de") is SetupActivity)
    }

    @Test
    fun loginOpensMain() {
        createUser("anna@example.de", "anna")
        assertTrue(loginAndFollow("anna@example.de") is MainActivity)
    }

    @Test
    fun forgotPassword() {
        createUser("anna@example.de", "anna")
        val login = start() as LoginActivity
        login.findViewById<android.view.View>(R.id.tvForgotPassword).performClick()
        idle()
        val email = login.findViewById<android.view.View>(R.id.etEmail)
        val send = login.findViewById<android.view.View>(R.id.btnForgotPassword)
        send.performClick()
        popup("Bitte gib deine E-Mail-Adresse ein.")
        email.type("anna@")
        send.performClick()
        popup("Bitte gib eine gültige E-Mail-Adresse ein.")
        email.type("nobody@example.de")
        send.performClick()
        popup("Es existiert kein Account mit dieser E-Mail.")
        email.type("anna@example.de")
        send.performClick()
        popup("Wir haben dir eine E-Mail zum Zurücksetzen deines Passworts gesendet.")
        assertTrue("reset:anna@example.de" in auth.sentMails())
        login.findViewById<android.view.View>(R.id.tvBack).performClick()
        idle()
        // tvBack must swap the forgot-password form back to the login fragment in the same
        // container.
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.authFragmentContainer) is LoginFragment)
    }
}
