/*
 * Covers the upload routes of the app against a backend started for each test: a picture chosen
 * during setup, in the own profile and for a group, an image and a file sent in a chat, and an
 * upload to a failing path. Test files are written into the cache and handed over as FileProvider
 * content Uris, and pick answers the picker request the screen has started with such a Uri.
 * Success is judged from Firestore documents whose URLs must begin with the backend base URL, and
 * from toast or popup texts.
 */
package de.obsavel.tests.receiver

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.google.firebase.Timestamp
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.activities.SetupActivity
import de.obsavel.tests.fragments.ChatFragment
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class UploadTest : AppTest() {
    private lateinit var backend: String

    @Before
    fun startBackend() {
        // Port 0 is passed, and the returned base URL is kept because the stored upload URLs are
        // checked against it.
        backend = BackendStandIn.start(0)
        System.setProperty("backend.url", backend)
        // FileProvider keeps its roots in a static cache; each test has a new cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun stopBackend() {
        BackendStandIn.stop()
        System.clearProperty("backend.url")
    }

    /** A picture or file in the cache, as the system picker hands it over: a content Uri. */
    private fun content(name: String, png: Boolean = true): Uri {
        val file = File(app.cacheDir, "images/$name").apply { parentFile!!.mkdirs() }
        if (png) javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        else file.writeText("Brot, Milch, Eier\n".repeat(120))
        // The authority must match the app's FileProvider, package name plus ".fileprovider", or
        // getUriForFile fails.
        return FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file)
    }

    /** Answers the picker the screen started last with [uri]. */
    private fun pick(activity: Activity, uri: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult
        // Delivers RESULT_OK with the Uri as data for the request's intent, as the system picker
        // would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    private fun userDoc(uid: String) = db.collection("users").document(uid).get().result

    private fun openChat(main: MainActivity, name: String): ChatFragment {
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewNavi)
        waitFor("$name in the chat list") { name in texts(list) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }.performClick()
        waitFor("the chat") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChatFragment }
        return main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ChatFragment
    }

    private fun privateChatWithBen(): Pair<String, String> {
        val me = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        // Private chat id: both uids sorted and joined with an underscore.
        db.collection("chats").document(listOf(me, ben).sorted().joinToString("_")).set(
            mapOf("participants" to listOf(me, ben), "lastMessage" to "Hallo", "lastSenderId" to ben, "lastTimestamp" to Timestamp.now())
        )
        signIn("anna@example.de")
        return me to ben
    }

    private fun messages(chatId: String) =
        db.collection("chats").document(chatId).collection("messages").get().result.documents

    @Test
    fun pictureChosenInSetupIsUploadedAndStored() {
        // The user is created with setup not completed, and the cast below expects start() to open
        // SetupActivity.
        val me = createUser("anna@example.de", "anna", setupCompleted = false)
        signIn("anna@example.de")
        val setup = start() as SetupActivity
        val picture = setup.findViewById<ImageView>(R.id.ivSetupProfileImage)
        // Kept so the test can later prove that the view shows a new bitmap rather than this
        // bundled drawable.
        val bundled = picture.drawable
        setup.findViewById<View>(R.id.cvProfileImageSetup).performClick()
        pick(setup, content("profil.png"))
        waitFor("the picture URL in the users document") { userDoc(me).getString("profileImageUrl") != null }
        val url = userDoc(me).getString("profileImageUrl")!!
        assertTrue(url.startsWith(backend))
        waitFor("the saved message") { ShadowToast.getTextOfLatestToast() == "Profilbild gespeichert!" }
        waitFor("the uploaded picture on screen") { picture.drawable is BitmapDrawable && picture.drawable !== bundled }
    }

    @Test
    fun pictureChosenInMyProfileIsUploadedAndStored() {
        val (me, _) = privateChatWithBen()
        val main = start() as MainActivity
        main.findViewById<View>(R.id.btnSettingsMenu).performClick()
        latestDialog()!!.findViewById<View>(R.id.btn_menu_profile).performClick()
        // The own uid appearing in the uid field marks the profile as loaded; the nullable lookup
        // tolerates the view not existing yet.
        waitFor("my profile") { main.findViewById<TextView?>(R.id.tvMyUid)?.text == me }
        main.findViewById<View>(R.id.ivUploadProfilePicture).performClick()
        pick(main, content("profil.png"))
        waitFor("the picture URL in the users document") { userDoc(me).getString("profileImageUrl")?.startsWith(backend) == true }
        waitFor("the saved message") { "Profilbild aktualisiert!" in dialogTexts() }
    }

    @Test
    fun chatImageAndFileAreUploadedAndSent() {
        val (me, ben) = privateChatWithBen()
        val chatId = listOf(me, ben).sorted().joinToString("_")
        val main = start() as MainActivity
        val chat = openChat(main, "Ben")

        chat.binding.photoButton.performClick()
        latestDialog()!!.findViewById<View>(R.id.btn_gallery).performClick()
        pick(main, content("foto.png"))
        // The picked image must first show in the preview.
        assertEquals(View.VISIBLE, chat.binding.imagePreviewContainer.visibility)
        chat.binding.messageInput.setText("Schau mal")
        chat.binding.sendButton.performClick()
        // Checked right after the click with no wait, so the loading animation must start at once.
        assertEquals(View.VISIBLE, chat.binding.loadingAnimation.visibility)
        waitFor("the image message") { messages(chatId).any { it.getString("imageUrl") != null } }
        val image = messages(chatId).first { it.getString("imageUrl") != null }
        assertEquals("Schau mal", image.getString("text"))
        assertTrue(image.getString("imageUrl")!!.startsWith(backend))

        // Same attachment button, this time the Files entry of its dialog.
        chat.binding.photoButton.performClick()
        latestDialog()!!.findViewById<View>(R.id.btnFiles).performClick()
        pick(main, content("liste.txt", png = false))
        assertEquals("liste.txt", chat.binding.tvFileName.text.toString())
        chat.binding.sendButton.performClick()
        waitFor("the file message") { messages(chatId).any { it.getString("fileUrl") != null } }
        val file = messages(chatId).first { it.getString("fileUrl") != null }
        assertEquals("liste.txt", file.getString("fileName"))
        // The 2160 bytes written by content are expected as "2 KB".
        assertEquals("2 KB", file.getString("fileSize"))
        // Downloads the stored fileUrl from the backend and compares the bytes with what content
        // wrote.
        assertArrayEquals("Brot, Milch, Eier\n".repeat(120).toByteArray(), URL(file.getString("fileUrl")).readBytes())
    }

    @Test
    fun ownerChangesTheGroupImage() {
        val me = createUser("anna@example.de", "anna", "Anna")
        val ben = createUser("ben@example.de", "ben", "Ben")
        db.collection("groups").document("g1").set(
            mapOf("groupId" to "g1", "name" to "Wandergruppe", "ownerId" to me, "members" to listOf(me, ben),
                "participants" to listOf(me, ben), "roles" to mapOf(me to "Inhaber", ben to "Member"),
                "lastMessage" to "Willkommen", "lastSenderId" to "system", "lastTimestamp" to Timestamp.now())
        )
        signIn("anna@example.de")
        val main = start() as MainActivity
        openChat(main, "Wandergruppe")
        main.findViewById<View>(R.id.llToolbarChatInfo).performClick()
        // Nullable lookup, because the button belongs to the group info screen that opens after
        // the toolbar click.
        waitFor("the group info") { main.findViewById<View?>(R.id.btnChangeProfilePicGroup) != null }
        main.findViewById<View>(R.id.btnChangeProfilePicGroup).performClick()
        pick(main, content("gruppe.png"))
        waitFor("the group image URL") {
            db.collection("groups").document("g1").get().result.getString("groupImageUrl")?.startsWith(backend) == true
        }
    }

    @Test
    fun failedUploadShowsTheError() {
        val (me, ben) = privateChatWithBen()
        // Set before start, so the app gets a path under the running backend that the test expects
        // uploads to fail on.
        System.setProperty("backend.url", "$backend/gibtsnicht")
        val main = start() as MainActivity
        val chat = openChat(main, "Ben")
        chat.binding.photoButton.performClick()
        latestDialog()!!.findViewById<View>(R.id.btn_gallery).performClick()
        pick(main, content("foto.png"))
        chat.binding.sendButton.performClick()
        waitFor("the error popup") { "Upload fehlgeschlagen" in dialogTexts() }
        // The failure must also hide the loading animation and leave the chat without any message
        // document.
        assertEquals(View.GONE, chat.binding.loadingAnimation.visibility)
        assertTrue(messages(listOf(me, ben).sorted().joinToString("_")).isEmpty())
    }
}
