/*
 * Builds a dialog that loads the user's friends from Firestore in two stages: first the friend
 * ids, then each friend's profile, which fill a selection adapter. On the create click it checks
 * the name and the selection, reads the user's own name, and passes everything to
 * ChatRepository.createGroup. The result goes to the popup and group callbacks. The adapter and
 * the create button are shared between the loading path and the click handler, and the adapter's
 * selection is read back only when the button is pressed.
 */
package de.obsavel.tests.dialogs

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import de.obsavel.tests.R
import de.obsavel.tests.adapter.UserAction
import de.obsavel.tests.adapter.UserAdapter
import de.obsavel.tests.adapter.UserAdapterType
import de.obsavel.tests.models.User
import de.obsavel.tests.repository.ChatRepository

/**
 * Lists the user's friends for selection and creates a group from a name and at least one selected
 * friend. onGroupCreated receives the new group id and the group name. The defaults give the
 * fragment manager the constructor it restores with; a restored dialog has lost its callbacks and
 * closes.
 */
class CreateGroupDialog(
    private val myUid: String = "",
    private val currentAccentColor: Int = 0,
    private val chatRepository: ChatRepository? = null,
    private val onGroupCreated: (String, String) -> Unit = { _, _ -> },
    private val onShowPopup: (String) -> Unit = {}
) : DialogFragment() {

    // Friend and profile reads go straight to Firestore here; only group creation goes through
    // chatRepository.
    private val db = FirebaseFirestore.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the fragment manager rebuilt this dialog through the defaults.
        // Setting showsDialog to false before dismiss stops the fragment from showing a dialog for
        // it.
        if (savedInstanceState != null) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated without a parent; setView makes the AlertDialog its container.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_create_group, null)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .create()
        // Clearing the window background leaves only what the inflated layout draws.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val rootContainer = view.findViewById<View>(R.id.rootContainer)
        val etGroupName = view.findViewById<EditText>(R.id.etGroupName)
        val rvFriends = view.findViewById<RecyclerView>(R.id.rvSelectFriends)
        val btnCreate = view.findViewById<Button>(R.id.btnCreate)
        val progressBar = view.findViewById<ProgressBar>(R.id.pbSelectedFriendsLoading)
        val tvEmpty = view.findViewById<TextView>(R.id.tvNoFriendsFound)

        // The content starts invisible and 50 pixels lower. It then fades in and slides up to its
        // place over 400 ms.
        rootContainer.alpha = 0f
        rootContainer.translationY = 50f
        rootContainer.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(400)
            .setInterpolator(DecelerateInterpolator())
            .start()

        rvFriends.layoutManager = LinearLayoutManager(context)
        // The adapter keeps the selection itself. The click handler reads it back with
        // getSelectedUserIds.
        val adapter = UserAdapter(UserAdapterType.SELECTION) { _, action ->
            if (action == UserAction.TOGGLE_SELECTION) {
                btnCreate.visibility = View.VISIBLE
            }
        }
        adapter.setAccentColor(currentAccentColor)
        rvFriends.adapter = adapter

        btnCreate.visibility = View.VISIBLE
        // The spinner is hidden when the friend-id query finishes, before the per-friend profile
        // reads come back.
        progressBar.visibility = View.VISIBLE

        // The document ids under users/myUid/friends are taken as the friends' uids; the fields of
        // those documents are not read.
        db.collection("users").document(myUid).collection("friends").get()
            .addOnSuccessListener { snapshot ->
                progressBar.visibility = View.GONE
                if (snapshot.isEmpty) {
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.GONE
                    val friendIds = snapshot.documents.map { it.id }
                    val loadedFriends = mutableListOf<User>()
                    // Each friend's profile is fetched separately, and the list is submitted only
                    // when every callback has counted in. With three friends, the adapter fills on
                    // the third callback. A failed read or a document that maps to null is skipped
                    // but still counted, so the list can be shorter than friendIds.
                    var processedCount = 0

                    friendIds.forEach { fid ->
                        db.collection("users").document(fid).get().addOnCompleteListener { task ->
                            val user = task.takeIf { it.isSuccessful }?.result?.toObject(User::class.java)
                            if (user != null) loadedFriends.add(user)
                            processedCount++
                            if (processedCount == friendIds.size) {
                                adapter.submitList(loadedFriends)
                            }
                        }
                    }
                }
            }
            .addOnFailureListener {
                // A failed query shows the same empty text as a user with no friends.
                progressBar.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
            }

        btnCreate.setOnClickListener {
            val groupName = etGroupName.text.toString().trim()
            val selected = adapter.getSelectedUserIds()

            // The name is checked before the selection. Both checks return before the button is
            // disabled, so it stays clickable after an error.
            if (groupName.isEmpty()) {
                etGroupName.error = getString(R.string.group_name_empty_error)
                return@setOnClickListener
            }
            if (selected.isEmpty()) {
                Toast.makeText(context, getString(R.string.select_at_least_one), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // This blocks a second create while the requests run. The button is re-enabled only on
            // the failure branch, so if chatRepository is null it stays in its creating state.
            btnCreate.isEnabled = false
            btnCreate.text = getString(R.string.creating)

            // The callbacks below can arrive after the dialog is gone, so texts come from the
            // view's context.
            db.collection("users").document(myUid).get()
                .addOnCompleteListener { task ->
                    val myName = task.takeIf { it.isSuccessful }?.result?.getString("name")
                        ?: view.context.getString(R.string.unknown)
                    chatRepository?.createGroup(groupName, selected, myUid, myName) { success, groupId ->
                        if (success) {
                            onShowPopup(view.context.getString(R.string.group_created))
                            // The dialog closes before onGroupCreated runs. The success popup is
                            // shown even when groupId is null, but onGroupCreated is then skipped.
                            dialog.dismiss()
                            if (groupId != null) {
                                onGroupCreated(groupId, groupName)
                            }
                        } else {
                            btnCreate.isEnabled = true
                            btnCreate.text = view.context.getString(R.string.create_group)
                            onShowPopup(view.context.getString(R.string.error_creating_group))
                        }
                    }
                }
        }

        // The same accent color also goes to the adapter above, so the button and the selection
        // use one color.
        btnCreate.backgroundTintList = ColorStateList.valueOf(currentAccentColor)

        return dialog
    }
}
