/*
 * Checks the settings screen end to end. The switches start from the users document. Picking a
 * colour stores it and recolours the main screen. Toggling the switches writes both flags back.
 * The password and account deletion buttons only show information popups.
 */
package de.obsavel.tests.fragments

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsTest : AppTest() {

    @Test
    fun accentColourSwitchesAndInfoPopups() {
        val me = createUser("anna@example.de", "anna", "Anna")
        // Stored as false before start, so the online switch must come up unchecked while the
        // notifications switch comes up checked.
        db.collection("users").document(me).update("showOnlineStatus", false)
        signIn("anna@example.de")
        val main = start() as MainActivity
        main.findViewById<View>(R.id.btnSettingsMenu).performClick()
        latestDialog()!!.findViewById<View>(R.id.btn_menu_settings).performClick()
        fun view(id: Int) = main.findViewById<View>(id)
        fun user() = db.collection("users").document(me).get().result
        // A visible blue checkmark marks the settings as loaded; blue is the selection before the
        // green click, which must hide it.
        waitFor("the loaded settings") { view(R.id.checkBlue).visibility == View.VISIBLE }
        assertTrue(main.findViewById<android.widget.CompoundButton>(R.id.switchNotifications).isChecked)
        assertTrue(!main.findViewById<android.widget.CompoundButton>(R.id.switchOnlineStatus).isChecked)

        view(R.id.colorGreen).performClick()
        waitFor("the stored colour") { user().getString("accentColor") == "green" }
        assertEquals(View.VISIBLE, view(R.id.checkGreen).visibility)
        assertEquals(View.GONE, view(R.id.checkBlue).visibility)
        val green = ContextCompat.getColor(app, R.color.app_green)
        // Both the chat button tint and the theme label colour must equal the resolved app_green,
        // so the new colour reaches views beyond the settings list.
        waitFor("the app recoloured") {
            main.findViewById<FloatingActionButton>(R.id.fabChat).backgroundTintList?.defaultColor == green &&
                main.findViewById<TextView>(R.id.tvTheme).currentTextColor == green
        }

        view(R.id.switchNotifications).performClick()
        view(R.id.switchOnlineStatus).performClick()
        waitFor("the stored switches") {
            user().getBoolean("notificationsEnabled") == false && user().getBoolean("showOnlineStatus") == true
        }

        view(R.id.btnChangePassword).performClick()
        idle()
        assertTrue("Das Ändern des Passworts kommt bald." in dialogTexts())
        view(R.id.btnDeleteAccount).performClick()
        idle()
        assertTrue("Um deinen Account zu löschen, wende dich bitte an den Support." in dialogTexts())
    }
}
