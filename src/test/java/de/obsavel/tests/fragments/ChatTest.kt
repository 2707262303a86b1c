/*
 * Robolectric tests of one-to-one chats between Anna and Ben, driven through MainActivity. startAs
 * switches the signed-in account. users seeds the two accounts and, optionally, their chat with
 * Ben's messages. The tests send through the input field and read back three sources: what the
 * MessageAdapter holds (shown), the Firestore messages (messages) and the Room store. They cover
 * sending with read receipts, swipe-to-reply and jumping to the quote, reactions and copying,
 * typing and presence, and paging older stored messages.
 */
package de.obsavel.tests.fragments

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import de.obsavel.tests.AppTest
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.adapter.ChatItem
import de.obsavel.tests.adapter.MessageAdapter
import de.obsavel.tests.database.AppDatabase
import de.obsavel.tests.database.LocalMessage
import de.obsavel.tests.models.Message
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChatTest : AppTest() {

    private lateinit var anna: String
    private lateinit var ben: String
    /**
     * The two user ids sorted and joined with "_" give the same id whichever user builds it. The
     * ids must be set by users first, since the lateinit fields are read here.
     */
    private val room get() = listOf(anna, ben).sorted().joinToString("_")
    /**
     * Turns minutes into a Timestamp that long before now; 3 gives now minus 180000 ms.
     */
    private val minutesAgo = { m: Int -> Timestamp(Date(System.currentTimeMillis() - m * 60_000L)) }

    /** Anna and Ben; with [chat] their chat exists with [fromBen] as Ben's messages, oldest first. */
    private fun users(chat: Boolean = true, vararg fromBen: String) {
        anna = createUser("anna@example.de", "anna", "Anna")
        ben = createUser("ben@example.de", "ben", "Ben")
        if (!chat) return
        db.collection("chats").document(room).set(mapOf("participants" to listOf(anna, ben)))
        // Message i is dated fromBen.size - i minutes back. With three texts, m0 is 3 minutes old
        // and m2 is 1 minute old, so the array runs oldest first. Each is stored read and
        // delivered, so none counts as unread.
        fromBen.forEachIndexed { i, text ->
            db.collection("chats").document(room).collection("messages").document("m$i").set(
                mapOf("senderId" to ben, "receiverId" to anna, "text" to text, "senderName" to "Ben",
                    "timestamp" to minutesAgo(fromBen.size - i), "isRead" to true, "isDelivered" to true)
            )
        }
    }

    private fun startAs(email: String): MainActivity {
        auth.signOut()
        signIn(email)
        return start() as MainActivity
    }

    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)!!
    private val MainActivity.chatList get() = window.decorView.rv(R.id.chatRecyclerView)

    private fun RecyclerView.rowWith(text: String): View {
        waitFor("'$text' in the list") { (0 until childCount).any { text in texts(getChildAt(it)) } }
        return (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }
    }

    private fun MainActivity.openFromList(name: String) {
        window.decorView.rv(R.id.recyclerViewNavi).rowWith(name).performClick()
        idle()
    }

    private fun MainActivity.send(text: String) {
        findViewById<EditText>(R.id.messageInput)!!.setText(text)
        findViewById<View>(R.id.sendButton)!!.performClick()
        idle()
    }

    /**
     * Date headers come out as their text in brackets, such as "[Heute]". Every other item is cast
     * to MessageItem and mapped to its text.
     */
    private fun MainActivity.shown(): List<String> = (chatList.adapter as MessageAdapter).currentList.map {
        if (it is ChatItem.DateHeader) "[${it.dateText}]" else (it as ChatItem.MessageItem).message.text
    }

    private fun MainActivity.status() = findViewById<TextView>(R.id.tvToolbarStatus)!!.text.toString()

    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Fetches every message of the chat and sets messageId to each document's id.
     */
    private fun messages(): List<Message> = db.collection("chats").document(room).collection("messages").get().result
        .documents.map { it.toObject(Message::class.java)!!.copy(messageId = it.id) }

    /** The status icon of an own message: sent (single check), delivered (grey double check) or read (blue). */
    private fun tick(row: View): String {
        // The colour filter is tested first, so a row with that filter counts as read whatever its
        // drawable is. The icon_read_check resource without the filter counts as delivered.
        val iv = row.findViewById<ImageView>(R.id.ivMessageStatus)!!
        return when {
            iv.colorFilter == PorterDuffColorFilter(Color.parseColor("#34B7F1"), PorterDuff.Mode.SRC_ATOP) -> "read"
            shadowOf(iv.drawable).createdFromResId == R.drawable.icon_read_check -> "delivered"
            shadowOf(iv.drawable).createdFromResId == R.drawable.icon_unread_check -> "sent"
            else -> "none"
        }
    }

    /** Lets smooth scrolls run to their end. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun privateMessageReachesPartnerWhoReadsIt() {
        // No chat document exists yet, so the chat is opened from the friends dialog. That is why
        // Ben is seeded as Anna's friend.
        users(chat = false)
        db.collection("users").document(anna).collection("friends").document(ben).set(mapOf("timestamp" to Timestamp.now()))
        // Dated yesterday at noon, so it falls under the "Gestern" header, away from the day
        // boundary. The new message then opens a "Heute" section.
        db.collection("chats").document(room).collection("messages").document("old").set(
            mapOf("senderId" to ben, "receiverId" to anna, "text" to "Bis morgen", "isRead" to true, "isDelivered" to true,
                "timestamp" to Timestamp(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 12) }.time))
        )

        // Anna opens the chat from the friends dialog.
        val a = startAs("anna@example.de")
        a.findViewById<View>(R.id.fabChat)!!.performClick()
        idle()
        latestDialog()!!.window!!.decorView.rv(R.id.rvFriends).rowWith("Ben").findViewById<View>(R.id.btnChatWithFriend)!!.performClick()
        idle()
        waitFor("the old message") { a.shown() == listOf("[Gestern]", "Bis morgen") }

        // Blank input sends nothing: only the one seeded message remains in Firestore.
        a.send("   ")
        assertEquals(1, messages().size)

        a.send("Hallo Ben")
        waitFor("the sent message at the bottom") { a.shown().last() == "Hallo Ben" }
        assertEquals("", a.findViewById<TextView>(R.id.messageInput)!!.text.toString())
        settle()
        // Once the smooth scroll has settled, the last adapter item is the last visible one, so
        // the list sits at the bottom.
        assertEquals(a.chatList.adapter!!.itemCount - 1, (a.chatList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        assertTrue(messages().any { it.text == "Hallo Ben" && it.senderId == anna && it.receiverId == ben })
        val stored = runBlocking { AppDatabase.getDatabase(app).messageDao().getRecentMessages(room, 100).first() }
        // The Room query returns the newest message first, the reverse of the on-screen order.
        assertEquals(listOf("Hallo Ben", "Bis morgen"), stored.map { it.text })
        assertEquals("sent", tick(a.chatList.rowWith("Hallo Ben")))

        // Ben sees the chat with one unread message and opens it.
        val b = startAs("ben@example.de")
        val row = b.window.decorView.rv(R.id.recyclerViewNavi).rowWith("Anna")
        assertTrue("Hallo Ben" in texts(row))
        // The badge counts only the new message, because the seeded old one is stored as read.
        assertEquals("1", row.findViewById<TextView>(R.id.unreadBadge)!!.text.toString())
        b.openFromList("Anna")
        waitFor("the chat, oldest first") { b.shown() == listOf("[Gestern]", "Bis morgen", "[Heute]", "Hallo Ben") }

        // Opening the chat sets unread_ plus Ben's id on the chat document to 0 and marks the
        // message both read and delivered.
        waitFor("the count reset and the message read") {
            db.collection("chats").document(room).get().result.getLong("unread_$ben") == 0L &&
                messages().first { it.text == "Hallo Ben" }.let { it.isRead && it.isDelivered }
        }
        // Anna's earlier activity is expected to update its tick once Ben has read the message.
        waitFor("Anna's read tick") { tick(a.chatList.rowWith("Hallo Ben")) == "read" }
    }

    @Test
    fun swipeToReplyQuotesTheMessageAndTheQuoteLeadsBack() {
        // Twenty-five messages make the list longer than the screen, so jumping back to the quote
        // needs a real scroll.
        users(true, *Array(25) { "Nachricht $it" })
        val a = startAs("anna@example.de")
        a.openFromList("Ben")
        waitFor("the messages") { a.shown().count { !it.startsWith("[") } == 25 }
        a.chatList.scrollToPosition(0)
        idle()

        // The reply starts while the swipe is drawn past its threshold (a release never completes it).
        val helper = a.chatList.getItemDecorationAt(0) as ItemTouchHelper
        // The callback sits in ItemTouchHelper's private mCallback field and is read by
        // reflection, so onChildDraw can be called directly. The helper is taken to be the list's
        // first item decoration.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Position 1 is m0, because position 0 is the date header. Drawing it 400 pixels to the
        // side with isCurrentlyActive true opens the reply preview.
        callback.onChildDraw(Canvas(), a.chatList, a.chatList.findViewHolderForAdapterPosition(1)!!, 400f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.replyPreviewContainer)!!.visibility)
        assertEquals(listOf("Ben", "Nachricht 0"), texts(a.findViewById(R.id.replyPreviewContainer)!!))

        a.send("Antwort")
        assertEquals(View.GONE, a.findViewById<View>(R.id.replyPreviewContainer)!!.visibility)
        waitFor("the reply") { a.shown().last() == "Antwort" }
        val reply = messages().first { it.text == "Antwort" }
        // The reply stores the quoted message's document id, its text and its sender's name.
        assertEquals(listOf("m0", "Nachricht 0", "Ben"), listOf(reply.replyToId, reply.replyToText, reply.replyToSender))

        settle()
        val lm = a.chatList.layoutManager as LinearLayoutManager
        // After sending, the list has scrolled down, so position 1 is out of view.
        assertTrue(lm.findFirstVisibleItemPosition() > 1)
        a.chatList.rowWith("Antwort").findViewById<View>(R.id.replyContainer)!!.performClick()
        settle()
        // Tapping the quote inside the reply bubble scrolls back until position 1 or the header
        // above it is visible.
        assertTrue(lm.findFirstVisibleItemPosition() <= 1)
    }

    @Test
    fun reactionPickerTogglesReactionsAndCopiesText() {
        users(true, "Schau mal")
        // Ben's heart is written before Anna starts, so the chip first shows a count of 1.
        db.collection("chats").document(room).collection("messages").document("m0").update("reactions", mapOf("heart" to listOf(ben)))
        val a = startAs("anna@example.de")
        a.openFromList("Ben")
        val chip = { texts(a.chatList.rowWith("Schau mal").findViewById(R.id.layoutReactions)!!) }
        waitFor("Ben's heart") { chip() == listOf("1") }

        // Each call long-clicks the bubble to open a fresh popup and taps one of its buttons,
        // always in the latest popup.
        val picker = { button: Int ->
            a.chatList.rowWith("Schau mal").findViewById<View>(R.id.bubbleContainer)!!.performLongClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(button)!!.performClick()
            idle()
        }
        picker(R.id.reactionHeart)
        waitFor("Anna's heart added") { chip() == listOf("2") }
        // Anna's id is appended after Ben's in the heart list.
        assertEquals(mapOf("heart" to listOf(ben, anna)), messages().single().reactions)
        // Tapping the same reaction again takes Anna's id back out.
        picker(R.id.reactionHeart)
        waitFor("Anna's heart removed") { chip() == listOf("1") }

        picker(R.id.btnCopyText)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Schau mal", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun typingAndPresenceShowForThePartner() {
        users(true, "Hi")
        // With Anna offline and lastSeen an hour back, Ben's toolbar is expected to start with
        // "Zuletzt online".
        db.collection("users").document(anna).update(mapOf("isOnline" to false, "lastSeen" to minutesAgo(60)))
        val b = startAs("ben@example.de")
        b.openFromList("Anna")
        waitFor("Anna's last seen") { b.status().startsWith("Zuletzt online") }

        val a = startAs("anna@example.de")
        a.openFromList("Ben")
        a.findViewById<EditText>(R.id.messageInput)!!.setText("Ha")
        // Any non-empty input makes Ben's toolbar show typing. Clearing the field returns it to
        // "Online", since Anna's app is running.
        waitFor("Anna typing in Ben's toolbar") { b.status() == "schreibt…" }
        a.findViewById<EditText>(R.id.messageInput)!!.setText("")
        waitFor("Anna online in Ben's toolbar") { b.status() == "Online" }

        // The toolbar leads to Anna's profile; back in Ben's chat list Anna types again.
        b.findViewById<View>(R.id.llToolbarChatInfo)!!.performClick()
        idle()
        assertTrue(b.current() is ContactProfileFragment)
        // Anna types while Ben is away from the chat, so his chat list row has to show the typing
        // state.
        a.findViewById<EditText>(R.id.messageInput)!!.setText("Hallo")
        // Two back presses: the first leaves the profile for the chat, the second leaves the chat
        // for the list.
        b.onBackPressedDispatcher.onBackPressed()
        b.onBackPressedDispatcher.onBackPressed()
        idle()
        waitFor("Anna typing in Ben's chat list") { "schreibt…" in texts(b.window.decorView.rv(R.id.recyclerViewNavi).rowWith("Anna")) }
    }

    @Test
    fun scrollingToTheTopLoadsOlderMessages() {
        users(true)
        // The base time is 200 minutes back and message i is i minutes later, so "Alt 129" is the
        // newest, at 71 minutes ago.
        val now = System.currentTimeMillis() - 200 * 60_000L
        val stored = (0 until 130).map { LocalMessage("l$it", room, ben, anna, "Ben", "Alt $it", null, now + it * 60_000L, true, true) }
        // Room rejects main-thread queries by default, so the insert runs on its own executor and
        // get blocks until it is done.
        Executors.newSingleThreadExecutor().submit { AppDatabase.getDatabase(app).messageDao().insertMessages(stored) }.get()

        val a = startAs("anna@example.de")
        a.openFromList("Ben")
        val texts = { a.shown().filter { !it.startsWith("[") } }
        // Of the 130 stored messages, only the newest 100 (30 to 129) are shown at first.
        waitFor("the newest 100") { texts() == (30 until 130).map { "Alt $it" } }
        // Anna scrolls up past the first message.
        a.chatList.scrollToPosition(1)
        idle()
        // Scrolling far past the top loads the remaining 30 older messages in front of the others.
        a.chatList.scrollBy(0, -10_000)
        waitFor("the older page in front") { texts() == (0 until 130).map { "Alt $it" } }

        // A new message keeps the older page on screen.
        db.collection("chats").document(room).collection("messages").document("neu").set(
            mapOf("senderId" to ben, "receiverId" to anna, "text" to "Neu", "senderName" to "Ben", "timestamp" to Timestamp.now())
        )
        // The new Firestore message lands after all 130, and the older page stays loaded.
        waitFor("the new message below all others") { texts() == (0 until 130).map { "Alt $it" } + "Neu" }
    }
}
