package de.obsavel.tests.activities

import android.view.View
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.fragments.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterTest : AppTest() {

    private fun openRegister(): LoginActivity {
        val login = start() as LoginActivity
        login.findViewById<View>(R.id.tvGoToRegister).performClick()
        idle()
        return login
    }

    /**
     * again defaults to password, so only a caller that passes a different value tests a mismatch.
     */
    private fun LoginActivity.register(username: String, email: String, password: String, again: String = password) {
        findViewById<View>(R.id.etName).type(username)
        findViewById<View>(R.id.etEmail).type(email)
        findViewById<View>(R.id.etPassword).type(password)
        findViewById<View>(R.id.etPasswordAgain).type(again)
        findViewById<View>(R.id.btnRegister).performClick()
    }

    private fun popup(text: String) = waitFor("popup \"$text\"") { text in dialogTexts() }

    @Test
    fun badInputIsRefused() {
        val login = openRegister()
        // Each call breaks exactly one rule: an empty username, an e-mail without a dot part, a
        // four-character password, then repeated passwords that differ.
        login.register("", "anna@example.de", "geheim123")
        popup("Bitte alle Felder ausfüllen!")
        login.register("anna", "anna@example", "geheim123")
        popup("Ungültiges E-Mail-Format!")
        login.register("anna", "anna@example.de", "kurz")
        popup("Das Passwort muss mindestens 6 Zeichen lang sein!")
        login.register("anna", "anna@example.de", "geheim123", "geheim124")
        popup("Passwörter stimmen nicht überein!")
        // None of the refused attempts got as far as sending a verification mail.
        assertTrue(auth.sentMails().isEmpty())
    }

    @Test
    fun takenUsernameIsRefused() {
        // Ben's username is Anna and the new one is anna, so the taken-name check must compare
        // without regard to case, as username_lowercase allows.
        createUser("ben@example.de", "Anna")
        val login = openRegister()
        login.register("anna", "anna@example.de", "geheim123")
        popup("Benutzername bereits vergeben!")
        assertNull(auth.currentUser)
    }

    @Test
    fun registerCreatesAccountAndReturnsToLogin() {
        val login = openRegister()
        login.register("Anna", "anna@example.de", "geheim123")
        popup(login.getString(R.string.register_success))
        idle()
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.authFragmentContainer) is LoginFragment)
        // Exactly one mail, the verification, is sent, and the new user stays signed in, which the
        // next line needs.
        assertEquals(listOf("verification:anna@example.de"), auth.sentMails())
        val uid = auth.currentUser!!.uid
        val doc = db.collection("users").document(uid).get().also { idle() }.result
        assertEquals("Anna", doc.getString("username"))
        assertEquals("anna", doc.getString("username_lowercase"))
    }
}
