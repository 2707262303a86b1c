/*
 * Tests ChatRepository directly, without screens, against an in-memory Room database and the
 * Firestore and Auth instances; setUp clears both and signs up a fresh user. One test writes two
 * Firestore messages and passes the descending query snapshot to syncRoomMessages. It then reads
 * them back from the local store, oldest first with all fields intact. The other test collects the
 * chat list flow until the partner's name from the users collection appears.
 */
package de.obsavel.tests.repository

import android.os.Looper
import androidx.room.Room
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import de.obsavel.tests.database.AppDatabase
import de.obsavel.tests.models.Message
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {
    /**
     * Built once per test instance, since JUnit creates one per test method, and closed in
     * tearDown.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val db = FirebaseFirestore.getInstance()
    private lateinit var repository: ChatRepository
    private lateinit var myId: String

    @Before
    fun setUp() {
        FirebaseFirestore.clearForStandIn()
        FirebaseAuth.clearForStandIn()
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("anna@example.de", "geheim123")
        // Runs the main looper so the sign-up has completed and currentUser is set before its uid
        // is read.
        idle()
        myId = auth.currentUser!!.uid
        repository = ChatRepository(db, database.messageDao(), database.userDao(), AuthRepository(auth, db))
    }

    @After
    fun tearDown() = database.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (where the stand-ins call back) until done() or 5 s have passed. */
    private fun waitFor(done: () -> Boolean) {
        // Gives up silently after 5000 ms; a timeout shows up as the following assertion failing.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun syncedFirestoreMessagesComeBackOldestFirst() {
        val messages = db.collection("chats").document("room1").collection("messages")
        messages.document("m1").set(Message(
            senderId = "ben", receiverId = myId, text = "Hallo", timestamp = Timestamp(Date(1_000_000)),
            isRead = true, reactions = mapOf("❤" to listOf(myId)),
            readBy = mapOf(myId to Timestamp(Date(1_500_000)))
        ))
        // m2 is newer than m1 (2,000,000 ms against 1,000,000 ms since the epoch), so the
        // DESCENDING query returns m2 first and the expected list is the reverse.
        messages.document("m2").set(Message(senderId = myId, receiverId = "ben", text = "Hi", timestamp = Timestamp(Date(2_000_000))))
        var snapshot: QuerySnapshot? = null
        messages.orderBy("timestamp", Query.Direction.DESCENDING).limit(100).get().addOnSuccessListener { snapshot = it }
        waitFor { snapshot != null }

        val list = runBlocking {
            // The sync runs on the IO dispatcher, off the test's main thread, and completes before
            // the local flow is read.
            withContext(Dispatchers.IO) { syncRoomMessages(repository, "room1", snapshot!!, null) }
            repository.getRecentLocalMessages("room1").first()
        }

        assertEquals(listOf("m1", "m2"), list.map { it.messageId })
        assertEquals("Hallo", list[0].text)
        assertTrue(list[0].isRead)
        assertEquals(mapOf("❤" to listOf(myId)), list[0].reactions)
        // The read receipt and the timestamp must survive the round trip to the millisecond.
        assertEquals(1_500_000L, list[0].readBy[myId]?.toDate()?.time)
        assertEquals(1_000_000L, list[0].timestamp?.toDate()?.time)
    }

    @Test
    fun chatListNamesThePartnerFromTheUsersCollection() {
        db.collection("users").document("ben").set(mapOf("uid" to "ben", "name" to "Ben", "username" to "ben"))
        db.collection("chats").document("room1").set(mapOf(
            "participants" to listOf(myId, "ben"), "lastMessage" to "Hallo",
            "lastTimestamp" to Timestamp.now(), "lastSenderId" to "ben"
        ))
        idle()

        // Thread-safe list because the flow is collected on an IO thread while the test thread
        // reads it.
        val names = CopyOnWriteArrayList<String>()
        val job = CoroutineScope(Dispatchers.IO).launch {
            repository.getChatListFlow(myId).collect { items -> items.forEach { names.add(it.name) } }
        }
        waitFor { "Ben" in names }
        job.cancel()

        // The latest name emitted must be the partner's, taken from the users collection.
        assertEquals("Ben", names.last())
    }
}
