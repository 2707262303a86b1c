/*
 * Shows a three-tab friend dialog (friends list, username search and incoming requests) backed by
 * Firestore documents under users/{uid}/friends and users/{uid}/friend_requests. onCreateDialog
 * builds the views, three UserAdapter instances and the click listeners, then calls loadRequests
 * for the badge and loadFriends for the first tab. The tab buttons call switchTab to restyle and
 * show one layout, and reload data where that tab needs it. Search, friend and request loads run
 * Firestore reads on an IO coroutine and return to the main thread for submitList. Row actions
 * call the send, accept and decline helpers, which write Firestore and report success through
 * onShowPopup.
 */
package de.obsavel.tests.dialogs

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore

import de.obsavel.tests.R
import de.obsavel.tests.adapter.UserAction
import de.obsavel.tests.adapter.UserAdapter
import de.obsavel.tests.adapter.UserAdapterType
import de.obsavel.tests.models.User

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * The defaults give the fragment manager the constructor it restores with; a restored dialog has
 * lost its callbacks and closes.
 */
class FriendSystemDialog(
    private val myUid: String = "",
    private val currentAccentColor: Int = 0,
    private val onChatClick: (String, String) -> Unit = { _, _ -> },
    private val onCreateGroupClick: () -> Unit = {},
    private val onShowPopup: (String) -> Unit = {}
) : DialogFragment() {

    // One Firestore instance serves every query and write in the dialog, including callbacks that
    // run after it is dismissed.
    private val db = FirebaseFirestore.getInstance()

    // A non-null bundle means the fragment was recreated with the empty default arguments.
    // Clearing showsDialog before dismiss stops a dialog being built from those defaults.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            showsDialog = false
            dismiss()
        }
    }

    // Every view reference and the currentTab variable are locals captured by the listeners below,
    // so each tab handler works on this dialog's own views.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_search_user, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        // Makes the window background transparent, so only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val btnTabFriends = view.findViewById<MaterialButton>(R.id.btnTabFriends)
        val btnTabSearch = view.findViewById<MaterialButton>(R.id.btnTabSearch)
        val btnTabRequests = view.findViewById<MaterialButton>(R.id.btnTabRequests)
        // Starts as "friends" to match the accent tint given to btnTabFriends below. Each tab
        // handler checks it, so tapping the tab already shown does nothing.
        var currentTab = "friends"

        val layoutFriends = view.findViewById<LinearLayout>(R.id.layoutFriends)
        val rvFriends = view.findViewById<RecyclerView>(R.id.rvFriends)
        val tvNoFriends = view.findViewById<TextView>(R.id.tvNoFriends)

        val layoutSearch = view.findViewById<LinearLayout>(R.id.layoutSearch)
        val rvSearchResults = view.findViewById<RecyclerView>(R.id.rvSearchResults)
        val etSearchUsername = view.findViewById<EditText>(R.id.etSearchUsername)
        val btnSubmitSearch = view.findViewById<MaterialButton>(R.id.btnSubmitSearch)

        val layoutRequests = view.findViewById<LinearLayout>(R.id.layoutRequests)
        val rvRequests = view.findViewById<RecyclerView>(R.id.rvRequests)
        val tvNoRequests = view.findViewById<TextView>(R.id.tvNoRequests)

        val tvRequestBadge = view.findViewById<TextView>(R.id.tvRequestBadge)
        val btnCancelDialog = view.findViewById<TextView>(R.id.btnCancelDialog)
        val btnNavGroupChats = view.findViewById<MaterialButton>(R.id.btnNavGroupChats)
        val pbFriendsLoading = view.findViewById<ProgressBar>(R.id.pbFriendsLoading)

        rvFriends.layoutManager = LinearLayoutManager(context)
        rvSearchResults.layoutManager = LinearLayoutManager(context)
        rvRequests.layoutManager = LinearLayoutManager(context)

        // The click lambda is built before searchAdapter exists, so it reaches the adapter through
        // this nullable reference, which is assigned right after construction.
        var searchAdapterRef: UserAdapter? = null
        val searchAdapter = UserAdapter(UserAdapterType.SEARCH) { targetUser, action ->
            if (action == UserAction.ADD_FRIEND) {
                // Only rows not already "pending" send a request, so a second tap on the same row
                // writes nothing.
                if (targetUser.requestStatus != "pending") {
                    sendFriendRequest(myUid, targetUser.uid)
                    // Submitting a fresh copy of the row rather than changing it in place makes the
                    // adapter re-evaluate the row whose status was changed.
                    searchAdapterRef?.submitList(searchAdapterRef?.currentList?.map { if (it.uid == targetUser.uid) it.copy(requestStatus = "pending") else it })
                }
            }
        }
        searchAdapter.setAccentColor(currentAccentColor)
        searchAdapterRef = searchAdapter
        rvSearchResults.adapter = searchAdapter

        btnTabFriends.backgroundTintList = ColorStateList.valueOf(currentAccentColor)
        btnSubmitSearch.backgroundTintList = ColorStateList.valueOf(currentAccentColor)
        btnNavGroupChats.backgroundTintList = ColorStateList.valueOf(currentAccentColor)

        // Accepting or declining closes the whole dialog straight away. The popup comes later from
        // the Firestore callback, using text read before the dialog closed.
        val requestsAdapter = UserAdapter(UserAdapterType.REQUESTS) { targetUser, action ->
            when (action) {
                UserAction.ACCEPT_REQUEST -> {
                    acceptFriendRequest(myUid, targetUser.uid)
                    dialog.dismiss()
                }
                UserAction.DECLINE_REQUEST -> {
                    declineFriendRequest(myUid, targetUser.uid)
                    dialog.dismiss()
                }
                else -> {}
            }
        }
        requestsAdapter.setAccentColor(currentAccentColor)
        rvRequests.adapter = requestsAdapter

        // Closes the dialog before handing the friend's uid and name to onChatClick.
        val friendsAdapter = UserAdapter(UserAdapterType.FRIENDS) { friendUser, action ->
            if (action == UserAction.CHAT) {
                dialog.dismiss()
                onChatClick(friendUser.uid, friendUser.name)
            }
        }
        friendsAdapter.setAccentColor(currentAccentColor)
        rvFriends.adapter = friendsAdapter

        btnTabFriends.setOnClickListener {
            if (currentTab != "friends") {
                currentTab = "friends"
                switchTab(btnTabFriends, btnTabSearch, btnTabRequests, layoutFriends, layoutSearch, layoutRequests, btnTabFriends, "#FFFFFF", layoutFriends)
                
                btnNavGroupChats.visibility = View.VISIBLE

                // loadFriends returns early when the list is already filled, so coming back to
                // this tab reuses the loaded friends.
                loadFriends(friendsAdapter, pbFriendsLoading, tvNoFriends)
            }
        }
        btnTabSearch.setOnClickListener {
            if (currentTab != "search") {
                currentTab = "search"
                switchTab(btnTabFriends, btnTabSearch, btnTabRequests, layoutFriends, layoutSearch, layoutRequests, btnTabSearch, "#FFFFFF", layoutSearch)
                
                btnNavGroupChats.visibility = View.GONE
            }
        }
        btnTabRequests.setOnClickListener {
            if (currentTab != "requests") {
                currentTab = "requests"
                switchTab(btnTabFriends, btnTabSearch, btnTabRequests, layoutFriends, layoutSearch, layoutRequests, btnTabRequests, "#FFFFFF", layoutRequests)
                
                btnNavGroupChats.visibility = View.GONE

                // showList = true fills the request list. The startup call further down passes the
                // default false and only updates the badge.
                loadRequests(tvRequestBadge, tvNoRequests, requestsAdapter, showList = true)
            }
        }

        btnCancelDialog.setOnClickListener { dialog.dismiss() }

        btnNavGroupChats.setOnClickListener {
            dialog.dismiss()
            onCreateGroupClick()
        }

        btnSubmitSearch.setOnClickListener {
            // Example: " @Anna " is trimmed and lowercased to "@anna", and removePrefix turns it
            // into "anna".
            val query = etSearchUsername.text.toString().trim().lowercase()
            if (query.isNotEmpty()) {
                val cleanQuery = query.removePrefix("@")
                // Präfixsuche über den kleingeschriebenen Nutzernamen
                db.collection("users")
                    .whereGreaterThanOrEqualTo("username_lowercase", cleanQuery)
                    .whereLessThanOrEqualTo("username_lowercase", cleanQuery + "\uf8ff")
                    .get()
                    .addOnSuccessListener { documents ->
                        val foundUsers = documents.mapNotNull { it.toObject(User::class.java) }.filter { it.uid != myUid }

                        // No match, or only the user's own account: shows the popup and clears any
                        // earlier results.
                        if (foundUsers.isEmpty()) {
                            onShowPopup(view.context.getString(R.string.no_users_found))
                            searchAdapter.submitList(emptyList())
                        } else {
                            // Each found user costs two sequential reads. Five results mean ten
                            // Firestore reads before the list appears.
                            CoroutineScope(Dispatchers.IO).launch {
                                // A failed status lookup leaves the results as they were.
                                val userList = runCatching { foundUsers.map { targetUser ->
                                    val isFriend = db.collection("users").document(myUid).collection("friends").document(targetUser.uid).get().await().exists()
                                    // Checks for a request this user sent, which sendFriendRequest
                                    // stores under the target's friend_requests keyed by the
                                    // sender's uid.
                                    val isPending = db.collection("users").document(targetUser.uid).collection("friend_requests").document(myUid).get().await().exists()

                                    // "friends" wins over "pending". The status is written onto
                                    // the User objects from the query, which are then submitted as
                                    // they are.
                                    targetUser.requestStatus = when {
                                        isFriend -> "friends"
                                        isPending -> "pending"
                                        else -> "none"
                                    }
                                    targetUser
                                } }.getOrElse { return@launch }
                                // submitList is called on the main thread because this coroutine
                                // runs on the IO dispatcher.
                                withContext(Dispatchers.Main) {
                                    searchAdapter.submitList(userList)
                                }
                            }
                        }
                    }
            } else {
                // Shown when the field is empty or holds only whitespace.
                etSearchUsername.error = "Nutzername eingeben"
            }
        }

        loadRequests(tvRequestBadge, tvNoRequests, requestsAdapter)
        loadFriends(friendsAdapter, pbFriendsLoading, tvNoFriends)

        view.alpha = 0f
        view.translationY = 50f
        view.animate().alpha(1f).translationY(0f).setDuration(400).setInterpolator(DecelerateInterpolator()).start()

        return dialog
    }

    // Shows the friend list. A non-empty adapter counts as loaded, so Firestore is not queried
    // again.
    private fun loadFriends(adapter: UserAdapter, bar: ProgressBar, emptyText: TextView) {
        if (adapter.currentList.isNotEmpty()) {
            bar.visibility = View.GONE
            emptyText.visibility = View.GONE
            return
        }

        bar.visibility = View.VISIBLE
        // Each friends document's id is a friend's uid. The user records themselves live in the
        // top-level users collection.
        db.collection("users").document(myUid).collection("friends").get().addOnSuccessListener { qs ->
            if (qs.isEmpty) {
                bar.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
                adapter.submitList(emptyList())
            } else {
                emptyText.visibility = View.GONE
                val uids = qs.map { it.id }
                // Profiles are fetched by document id with whereIn, at most 30 ids per query.
                // Example: 65 friends give chunks of 30, 30 and 5, so three queries.
                CoroutineScope(Dispatchers.IO).launch {
                    val allFriends = mutableListOf<User>()
                    for (part in uids.chunked(30)) {
                        // A failed chunk is skipped, so the friends that did load are shown.
                        val chunkSnapshot = runCatching { db.collection("users").whereIn(FieldPath.documentId(), part).get().await() }
                            .getOrNull() ?: continue
                        allFriends.addAll(chunkSnapshot.toObjects(User::class.java))
                    }
                    withContext(Dispatchers.Main) {
                        bar.visibility = View.GONE
                        // The list is sorted by name only after all chunks have been gathered.
                        adapter.submitList(allFriends.sortedBy { it.name })
                    }
                }
            }
        }.addOnFailureListener { bar.visibility = View.GONE }
    }

    // Request document ids are the senders' uids. The badge always shows the count of request
    // documents, while the list is only filled when showList is true.
    private fun loadRequests(badge: TextView, emptyText: TextView, adapter: UserAdapter, showList: Boolean = false) {
        db.collection("users").document(myUid).collection("friend_requests").get().addOnSuccessListener { qs ->
            if (qs.isEmpty) {
                badge.visibility = View.GONE
                // When showList is false the empty text and the list are left as they are.
                if (showList) {
                    emptyText.visibility = View.VISIBLE
                    adapter.submitList(emptyList())
                }
            } else {
                badge.visibility = View.VISIBLE
                // Example: three pending requests put "3" on the badge.
                badge.text = qs.size().toString()

                if (showList) {
                    emptyText.visibility = View.GONE
                    val uids = qs.map { it.id }
                    CoroutineScope(Dispatchers.IO).launch {
                        val allRequests = mutableListOf<User>()
                        // Uses the same chunking into groups of 30 ids as loadFriends. A chunk
                        // whose query fails is skipped.
                        for (part in uids.chunked(30)) {
                            val chunkSnapshot = runCatching { db.collection("users").whereIn(FieldPath.documentId(), part).get().await() }
                                .getOrNull() ?: continue
                            allRequests.addAll(chunkSnapshot.toObjects(User::class.java))
                        }
                        withContext(Dispatchers.Main) {
                            adapter.submitList(allRequests.sortedBy { it.name })
                        }
                    }
                }
            }
        }
    }

    // Resets all three tabs and layouts to the inactive style first, then styles the active one.
    // Doing it in the other order would let the reset overwrite the active tab.
    private fun switchTab(friendsTab: MaterialButton, searchTab: MaterialButton, requestsTab: MaterialButton, friendsLayout: View, searchLayout: View, requestsLayout: View, activeButton: MaterialButton, activeTextColor: String, activeLayout: View) {
        val inactiveBg = Color.parseColor("#1A2A3A")
        val inactiveText = Color.parseColor("#AAAAAA")

        friendsTab.setBackgroundColor(inactiveBg); searchTab.setBackgroundColor(inactiveBg); requestsTab.setBackgroundColor(inactiveBg)
        friendsTab.setTextColor(inactiveText); searchTab.setTextColor(inactiveText); requestsTab.setTextColor(inactiveText)
        friendsTab.iconTint = ColorStateList.valueOf(inactiveText); searchTab.iconTint = ColorStateList.valueOf(inactiveText); requestsTab.iconTint = ColorStateList.valueOf(inactiveText)

        friendsLayout.visibility = View.GONE
        searchLayout.visibility = View.GONE
        requestsLayout.visibility = View.GONE

        activeButton.setBackgroundColor(currentAccentColor)
        activeButton.setTextColor(Color.parseColor(activeTextColor))
        activeButton.iconTint = ColorStateList.valueOf(Color.parseColor(activeTextColor))

        activeLayout.visibility = View.VISIBLE
    }

    private fun sendFriendRequest(myUid: String, targetUid: String) {
        // Anfrage in die Datenbank schreiben
        val data = hashMapOf("timestamp" to Timestamp.now())
        // The request document is keyed by the sender's uid inside the target's friend_requests,
        // so repeated sends overwrite one document instead of adding more.
        // The dialog may be gone when the write completes, so the text is read now.
        val sent = getString(R.string.request_sent)
        // set replaces the document with just the timestamp. Only success is reported.
        db.collection("users").document(targetUid).collection("friend_requests").document(myUid).set(data)
            .addOnSuccessListener {
                onShowPopup(sent)
            }
    }

    // Writes a friends document on both users' sides, each keyed by the other's uid and holding
    // the same timestamp. The two writes are not waited on.
    private fun acceptFriendRequest(myUid: String, targetUid: String) {
        val data = hashMapOf("timestamp" to Timestamp.now())
        db.collection("users").document(targetUid).collection("friends").document(myUid).set(data)
        db.collection("users").document(myUid).collection("friends").document(targetUid).set(data)

        val accepted = getString(R.string.friendship_accepted)
        // Removes the request from this user's friend_requests, where the sender's uid is the
        // document id. Only this delete triggers the popup.
        db.collection("users").document(myUid).collection("friend_requests").document(targetUid).delete()
            .addOnSuccessListener {
                onShowPopup(accepted)
            }
    }

    // Declining only deletes the request document and writes nothing to either friends collection.
    private fun declineFriendRequest(myUid: String, targetUid: String) {
        val declined = getString(R.string.request_declined)
        db.collection("users").document(myUid).collection("friend_requests").document(targetUid).delete()
            .addOnSuccessListener {
                onShowPopup(declined)
            }
    }
}
