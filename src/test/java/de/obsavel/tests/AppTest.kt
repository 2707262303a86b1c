package de.obsavel.tests

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import de.obsavel.tests.activities.LoadingActivity
import de.obsavel.tests.database.AppDatabase
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Base of the tests that run the app as its users do: the real App (Hilt), the Firebase stand-ins emptied before each
 * test, the launcher first, then the screens it opens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    val auth: FirebaseAuth get() = FirebaseAuth.getInstance()
    private val controllers = mutableListOf<ActivityController<*>>()
    /** An exception that ends a background thread would end the app on a device. */
    private var crash: Throwable? = null

    @Before
    fun clearStandIns() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = crash ?: e }
        FirebaseFirestore.clearForStandIn()
        FirebaseDatabase.clearForStandIn()
        FirebaseAuth.clearForStandIn()
        thread { AppDatabase.getDatabase(app).clearAllTables() }.join()
    }

    @After
    fun closeApp() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        idle()
        FirebaseApp.clearInstancesForTest()
        Thread.setDefaultUncaughtExceptionHandler(null)
        crash?.let { throw AssertionError("a background thread crashed", it) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, where the stand-ins and the app call back, until [done] holds or 10 s have passed. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** An account as register + e-mail link + setup leave it; signed out afterwards. Returns the uid. */
    fun createUser(
        email: String, username: String, name: String = username, password: String = "geheim123",
        verified: Boolean = true, setupCompleted: Boolean = true
    ): String {
        auth.createUserWithEmailAndPassword(email, password)
        val uid = auth.currentUser!!.uid
        if (verified) auth.markEmailVerified(email)
        db.collection("users").document(uid).set(
            mapOf(
                "uid" to uid, "username" to username, "username_lowercase" to username.lowercase(),
                "name" to name, "name_lowercase" to name.lowercase(), "setupCompleted" to setupCompleted
            )
        )
        auth.signOut()
        return uid
    }

    fun signIn(email: String, password: String = "geheim123") {
        auth.signInWithEmailAndPassword(email, password)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /** Recreates [activity] as a rotation does; returns the new instance. */
    fun recreate(activity: Activity): Activity {
        val controller = controllers.first { it.get() === activity }
        controller.recreate()
        idle()
        return controller.get() as Activity
    }

    /** Starts the launcher and follows the activity it opens: the screen the user lands on. */
    fun start(): Activity {
        val loading = launch(LoadingActivity::class.java)
        waitFor("the launcher to open a screen") { loading.isFinishing }
        return follow(loading)
    }

    /** Starts the activity that [from] started last. */
    fun follow(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = latestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()

    fun View.type(text: String) = (this as TextView).setText(text)
}
