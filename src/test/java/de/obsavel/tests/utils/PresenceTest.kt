/*
 * Checks presence in two ways. While MainActivity runs, the user is online in the Firestore users
 * document and at the Realtime Database status node, and offline once it stops. The offline banner
 * follows network loss and return reported through ConnectivityManager callbacks.
 */
package de.obsavel.tests.utils

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.LoadingActivity
import de.obsavel.tests.activities.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PresenceTest : AppTest() {

    /** The value at status/{uid} in the Realtime Database. */
    private fun status(uid: String): Any? {
        var value: Any? = null
        val ref = FirebaseDatabase.getInstance().getReference("status/$uid")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        }
        ref.addValueEventListener(listener)
        // The value is whatever the listener got during this idle, or null without a callback;
        // removing the listener keeps repeated polls from stacking listeners.
        idle()
        ref.removeEventListener(listener)
        return value
    }

    private fun isOnline(uid: String) = db.collection("users").document(uid).get().result.getBoolean("isOnline")

    @Test
    fun onlineWhileTheAppIsStartedOfflineWhenStopped() {
        val me = createUser("anna@example.de", "anna", "Anna")
        signIn("anna@example.de")
        val loading = launch(LoadingActivity::class.java)
        // The launcher finishing is the sign that it has started the next screen, whose intent is
        // taken below.
        waitFor("the launcher to open a screen") { loading.isFinishing }
        // Own controller for MainActivity, to stop and start it as leaving and returning to the app do.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(loading).nextStartedActivity).setup()
        try {
            waitFor("online") { isOnline(me) == true && status(me) == true }
            // lastSeen must be set by the time the user shows as online.
            assertNotNull(db.collection("users").document(me).get().result.getTimestamp("lastSeen"))
            main.pause().stop()
            waitFor("offline") { isOnline(me) == false && status(me) == false }
            main.start().resume()
            waitFor("online again") { isOnline(me) == true && status(me) == true }
        } finally {
            // Destroys the activity even when a wait fails, so it does not outlive the test.
            main.pause().stop().destroy()
        }
    }

    @Test
    fun offlineBannerFollowsTheNetwork() {
        createUser("anna@example.de", "anna", "Anna")
        signIn("anna@example.de")
        val main = start() as MainActivity
        val banner = main.findViewById<View>(R.id.tvOfflineBanner)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        assertEquals(View.GONE, banner.visibility)

        shadowOf(cm).setDefaultNetworkActive(false)
        // Every registered callback is told the network is lost, after the default network is
        // marked inactive.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        // Advances the main looper clock by one second, so work posted with a delay of up to one
        // second runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, banner.visibility)

        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        idle()
        assertEquals(View.GONE, banner.visibility)
    }
}
