/*
 * Exercises the Room message and user DAOs against an in-memory database built per test instance,
 * so no data outlives a test. Main-thread queries are allowed so that runBlocking can call the
 * DAOs directly.
 */
package de.obsavel.tests.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Only the id, room and time vary, and time sets the order.
     */
    private fun message(id: String, room: String, time: Long) =
        LocalMessage(id, room, "a", "b", null, "text $id", null, time, isRead = false, isDelivered = true)

    @Test
    fun messagesAndUsersAreReadBack() = runBlocking {
        val messages = db.messageDao()
        messages.insertMessages(listOf(message("m1", "r1", 1), message("m2", "r1", 3), message("m3", "r1", 2), message("x", "r2", 9)))
        // Messages come back newest first by time: times 1, 3, 2 give m2 (3), m3 (2), m1 (1).
        // Message x in r2 is left out.
        assertEquals(listOf("m2", "m3", "m1"), messages.getRecentMessages("r1").first().map { it.messageId })
        // This page holds just the second message of that order.
        assertEquals(listOf("m3"), messages.getPagedMessages("r1", 1, 1).first().map { it.messageId })
        messages.deleteChatMessages("r2")
        assertEquals(emptyList<LocalMessage>(), messages.getRecentMessages("r2").first())

        val users = db.userDao()
        users.insertUsers(listOf(LocalUser("u1", "Anna", null, 1), LocalUser("u2", "Ben", "http://x/b.png", 2)))
        // Inserting u1 again replaces its row, so the newer name Anna B. is read back.
        users.insertUsers(listOf(LocalUser("u1", "Anna B.", null, 3)))
        assertEquals(setOf("Anna B.", "Ben"), users.getUsersFlow(listOf("u1", "u2")).first().map { it.name }.toSet())
        assertEquals(listOf("Ben"), users.getUsersSync(listOf("u2")).map { it.name })
        assertEquals("Anna B.", users.getUser("u1")?.name)
        users.clearCache()
        assertEquals(null, users.getUser("u2"))
    }
}
