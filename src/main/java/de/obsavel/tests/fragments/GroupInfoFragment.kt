/*
 * Shows a group's details (name, description, member count, creation line, image and member list)
 * and hosts the dialogs that edit the group, add members, change its image, change member roles,
 * leave the group or clear local messages. GroupInfoViewModel supplies the groupInfo, members and
 * myRole flows, which observeViewModel collects once startListening(groupId) has been called;
 * writes go partly through the view model and ChatRepository and partly straight to Firestore
 * through db. The role string from myRole gates the privileged actions: only "Inhaber" and
 * "Moderator" may edit or change the image. The binding exists only between onCreateView and
 * onDestroyView, so asynchronous callbacks check _binding or isAdded before touching views.
 */
package de.obsavel.tests.fragments

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore

import dagger.hilt.android.AndroidEntryPoint

import de.obsavel.tests.R
import de.obsavel.tests.adapter.UserAction
import de.obsavel.tests.adapter.UserAdapter
import de.obsavel.tests.adapter.UserAdapterType
import de.obsavel.tests.databinding.FragmentGroupInfoBinding
import de.obsavel.tests.models.Message
import de.obsavel.tests.models.User
import de.obsavel.tests.repository.ChatRepository
import de.obsavel.tests.utils.NetworkUtils
import de.obsavel.tests.viewmodels.GroupInfoViewModel

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint(BaseFragment::class)
class GroupInfoFragment : Hilt_GroupInfoFragment() {

    private var _binding: FragmentGroupInfoBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView,
     * which is why callbacks that can outlive the view test _binding instead.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var chatRepository: ChatRepository
    
    private val viewModel: GroupInfoViewModel by viewModels()
    private lateinit var memberAdapter: UserAdapter
    /**
     * Shared Firestore handle used for the direct reads and writes on "groups" and "users"
     * documents that do not go through the view model or repository.
     */
    val db = FirebaseFirestore.getInstance()

    // Gallery launcher for group image
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { uploadGroupImage(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, as the fragment manager adds the root
        // itself; the base class gets the same binding through _binding_base.
        _binding = FragmentGroupInfoBinding.inflate(inflater, container, false)
        _binding_base = _binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding_base = binding
        
        setToolbarMode(true)

        // Without a group id or a signed-in user the method returns early, so no adapter, click
        // listeners or collectors are set up for this view.
        val groupId = arguments?.getString("groupId") ?: return
        val myId = authRepositoryBase.getCurrentUserId() ?: return

        // The adapter must exist before observeViewModel runs, because the members collector calls
        // submitList on the lateinit memberAdapter.
        setupMemberAdapter(myId, groupId)
        setupClickListeners(groupId, myId)
        observeViewModel()

        // Called after the collectors are attached, so whatever the view model emits from this
        // listener reaches the UI.
        viewModel.startListening(groupId)
    }

    private fun setupMemberAdapter(myId: String, groupId: String) {
        // Taps on the user's own row are ignored; for other members TOGGLE_SELECTION opens the
        // role/removal dialog and CHAT opens their profile, and any other action does nothing.
        memberAdapter = UserAdapter(UserAdapterType.GROUP_MEMBERS) { user, action ->
            if (user.uid != myId) {
                when (action) {
                    UserAction.TOGGLE_SELECTION -> showMemberOptionsDialog(user, groupId)
                    UserAction.CHAT -> {
                        // Added to the back stack so that pressing back returns to this group
                        // screen.
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, ContactProfileFragment.newInstance(user.uid))
                            .addToBackStack(null)
                            .commit()
                    }
                    else -> {}
                }
            }
        }
        memberAdapter.setCurrentUserId(myId)
        binding.rvMembers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMembers.adapter = memberAdapter
    }

    private fun setupClickListeners(groupId: String, myId: String) {
        binding.groupImage.setOnClickListener {
            // Passes the latest loaded image URL and name; both are null if groupInfo has not
            // emitted yet.
            ProfileImageDialogFragment.newInstance(viewModel.groupInfo.value?.imageUrl, viewModel.groupInfo.value?.name)
                .show(parentFragmentManager, "ProfileImage")
        }

        binding.btnChangeProfilePicGroup.setOnClickListener {
            // Only the two privileged roles can open the photo picker; everyone else, including a
            // still-null role, gets a toast instead.
            if (viewModel.myRole.value in listOf("Inhaber", "Moderator")) {
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } else {
                Toast.makeText(requireContext(), getString(R.string.group_image_owner_only), Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnLeaveGroup.setOnClickListener {
            showLeaveGroupDialog(groupId, myId)
        }

        binding.btnClearChat.setOnClickListener {
            showClearChatDialog(groupId)
        }

        binding.btnAddMember.setOnClickListener {
            showAddMemberDialog(groupId)
        }

        listOf(binding.groupName, binding.groupDescription).forEach {
            it.setOnClickListener {
                // For other roles a tap on the name or description does nothing, with no message.
                if (viewModel.myRole.value in listOf("Inhaber", "Moderator")) {
                    showEditGroupDialog()
                }
            }
        }
    }

    private fun observeViewModel() {
        // Collectors run in the view lifecycle scope, so they stop at onDestroyView before the
        // binding is cleared; collectLatest drops an unfinished update when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.groupInfo.collectLatest { info ->
                info?.let { updateUI(it) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.members.collectLatest { members ->
                memberAdapter.submitList(members)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A null or unprivileged role hides the change-picture button, so it appears only once
            // the role is known to be "Inhaber" or "Moderator".
            viewModel.myRole.collectLatest { role ->
                binding.btnChangeProfilePicGroup.visibility = if (role in listOf("Inhaber", "Moderator")) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Copies one GroupInfo snapshot into the header, the toolbar, the creation line and the image,
     * and on the first snapshot swaps the loading view for the content.
     */
    private fun updateUI(info: GroupInfoViewModel.GroupInfo) {
        binding.groupName.text = info.name
        binding.groupDescription.text = info.description
        binding.groupMemberCount.text = getString(R.string.members_count, info.memberCount)
        
        updateToolbarContent(info.name, getString(R.string.group_chat_label), info.imageUrl)

        // Without createdAt the creation line is left untouched.
        info.createdAt?.let { timestamp ->
            val dateStr = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(timestamp.toDate())
            // With a creator id, the creator's name is fetched before the line is written, falling
            // back to unknown_user; the _binding check skips the write when the view is gone
            // before the read returns, and on a failed read the line is not set.
            if (info.createdBy.isNotEmpty()) {
                db.collection("users").document(info.createdBy).get()
                    .addOnSuccessListener { doc ->
                        if (_binding != null) {
                            val creatorName = doc.getString("name") ?: getString(R.string.unknown_user)
                            binding.groupCreatedInfo.text = getString(R.string.created_at_info_by, dateStr, creatorName)
                        }
                    }
            } else {
                binding.groupCreatedInfo.text = getString(R.string.created_at_info, dateStr)
            }
        }

        // Glide is tied to this fragment's lifecycle; a null imageUrl loads the bundled profile
        // drawable instead.
        Glide.with(this)
            .load(info.imageUrl ?: R.drawable.profile_picture)
            .circleCrop()
            .placeholder(R.drawable.profile_picture)
            .into(binding.groupImage)
            
        // Only the first snapshot finds the loader visible, so the content reveal and the entry
        // animations run once, not on every update.
        if (binding.loadingAnimation.visibility == View.VISIBLE) {
            binding.loadingAnimation.visibility = View.GONE
            binding.contentGroup.visibility = View.VISIBLE
            setupAnimations()
        }
    }

    /**
     * May arrive while no view exists, hence the binding check; memberAdapter can also be
     * uninitialized when onViewCreated returned early.
     */
    override fun onAccentColorUpdated(color: Int) {
        if (_binding != null) {
            binding.btnAddMemberIcon.imageTintList = ColorStateList.valueOf(color)
            binding.btnAddMemberText.setTextColor(color)
            if (::memberAdapter.isInitialized) {
                memberAdapter.setAccentColor(color)
            }
        }
    }

    private fun setupAnimations() {
        // The four sections are handed to setupStandardAnimations in this top-to-bottom order.
        val cards = listOf(
            binding.groupHeaderCard,
            binding.groupInfoSection,
            binding.membersSection,
            binding.actionsSection
        )
        setupStandardAnimations(cards)
    }

    /**
     * On a successful leave the screen pops itself off the back stack; on failure the dialog still
     * closes and an error popup is shown.
     */
    private fun showLeaveGroupDialog(groupId: String, myId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_leave_group, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        // The transparent window lets the custom layout's own background show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<View>(R.id.btnCancelLeave).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View>(R.id.btnConfirmLeave).setOnClickListener {
            viewModel.leaveGroup(groupId) { success ->
                dialog.dismiss()
                if (success) {
                    parentFragmentManager.popBackStack()
                } else {
                    showCustomPopup(getString(R.string.group_leave_error))
                }
            }
        }
        dialog.show()
    }

    /**
     * The fields are prefilled from what the screen currently shows, not from a fresh read of the
     * group document.
     */
    private fun showEditGroupDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_group, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val etName = dialogView.findViewById<EditText>(R.id.etGroupName)
        val etDesc = dialogView.findViewById<EditText>(R.id.etGroupDesc)
        val btnSave = dialogView.findViewById<View>(R.id.btnSave)
        btnSave.setBackgroundTintList(ColorStateList.valueOf(currentAccentColor))

        etName.setText(binding.groupName.text)
        etDesc.setText(binding.groupDescription.text)

        btnSave.setOnClickListener {
            val newName = etName.text.toString().trim()
            val newDesc = etDesc.text.toString().trim()

            // An empty name is refused with a field error and the dialog stays open; an empty
            // description is accepted.
            if (newName.isEmpty()) {
                etName.error = getString(R.string.group_name_empty_error)
                return@setOnClickListener
            }
            
            val groupId = arguments?.getString("groupId") ?: return@setOnClickListener
            // Old values are captured when Save is pressed, so the comparisons below detect which
            // fields changed in this edit.
            val oldName = binding.groupName.text.toString()
            val oldDesc = binding.groupDescription.text.toString()

            // Both fields are written on every save, even when only one of them or neither
            // changed.
            val updates = mutableMapOf<String, Any>("name" to newName, "description" to newDesc)

            // Only success is handled; on a failed update the dialog stays open with no message.
            db.collection("groups").document(groupId).update(updates)
                .addOnSuccessListener {
                    // Each changed field posts its own system message after a fresh read of the
                    // editor's name; renaming "A" to "B" with the same description posts one
                    // message, and changing both posts two.
                    if (newName != oldName) {
                        val myId = authRepositoryBase.getCurrentUserId()
                        if (myId != null) {
                            db.collection("users").document(myId).get().addOnSuccessListener { userDoc ->
                                val myName = userDoc.getString("name") ?: "Jemand"
                                val sysMsgText = getString(R.string.system_group_name_changed, myName, newName)
                                val sysMessage = Message(
                                    senderId = "system", text = sysMsgText, timestamp = Timestamp.now()
                                )
                                chatRepository.sendMessage(groupId, sysMessage, true)
                            }
                        }
                    }
                    if (newDesc != oldDesc) {
                        val myId = authRepositoryBase.getCurrentUserId()
                        if (myId != null) {
                            db.collection("users").document(myId).get().addOnSuccessListener { userDoc ->
                                val myName = userDoc.getString("name") ?: "Jemand"
                                val sysMsgText = getString(R.string.system_group_desc_changed, myName)
                                val sysMessage = Message(
                                    senderId = "system", text = sysMsgText, timestamp = Timestamp.now()
                                )
                                chatRepository.sendMessage(groupId, sysMessage, true)
                            }
                        }
                    }
                    // Dismissal and the toast do not wait for the system messages, which are still
                    // loading the user's name.
                    dialog.dismiss()
                    Toast.makeText(requireContext(), getString(R.string.group_updated), Toast.LENGTH_SHORT).show()
                }
        }
        dialog.show()
    }

    
    /**
     * Reuses the group-creation layout as an add-members picker: the name field is hidden, the
     * title is replaced and the create button becomes a send button.
     */
    private fun showAddMemberDialog(groupId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_create_group, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val etGroupName = dialogView.findViewById<EditText>(R.id.etGroupName)
        val rvSelectFriends = dialogView.findViewById<RecyclerView>(R.id.rvSelectFriends)
        val btnCreate = dialogView.findViewById<Button>(R.id.btnCreate)
        val pb = dialogView.findViewById<ProgressBar>(R.id.pbSelectedFriendsLoading)

        tvTitle.text = getString(R.string.add_members_title)
        etGroupName.visibility = View.GONE
        btnCreate.text = getString(R.string.send)
        btnCreate.visibility = View.VISIBLE
        btnCreate.backgroundTintList = ColorStateList.valueOf(currentAccentColor)

        rvSelectFriends.layoutManager = LinearLayoutManager(requireContext())
        
        // The row callback is a no-op; the choice is read later via getSelectedUserIds when the
        // button is pressed.
        val adapter = UserAdapter(UserAdapterType.SELECTION) { _, _ -> }
        adapter.setAccentColor(currentAccentColor)
        
        rvSelectFriends.adapter = adapter

        // The signed-in id is needed to read this user's friends subcollection below.
        val myId = authRepositoryBase.getCurrentUserId() ?: return
        pb.visibility = View.VISIBLE

        // Filter friends who are already in the group
        db.collection("groups").document(groupId).get().addOnSuccessListener { groupDoc ->
            val currentMembers = groupDoc.get("members") as? List<String> ?: emptyList()
            
            // Friend ids are the document ids of the signed-in user's friends subcollection.
            db.collection("users").document(myId).collection("friends").get().addOnSuccessListener { friendDocs ->
                pb.visibility = View.GONE
                val friendIds = friendDocs.documents.map { it.id }
                // For example, members [a, b] and friends [b, c, d] leave [c, d] as candidates.
                val friendsNotInGroup = friendIds.filter { !currentMembers.contains(it) }

                // When every friend is already a member the dialog, shown synchronously below, is
                // closed again right after the toast.
                if (friendsNotInGroup.isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.all_friends_in_group), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                } else {
                    val addableFriends = mutableListOf<User>()
                    // The list is submitted once, when the callbacks reach the number of
                    // candidates. Failed reads and documents that do not map to User are counted
                    // but not added.
                    // Order follows callback arrival, not the friend order.
                    var count = 0
                    friendsNotInGroup.forEach { fid ->
                        db.collection("users").document(fid).get().addOnCompleteListener { task ->
                            task.takeIf { it.isSuccessful }?.result?.toObject(User::class.java)?.let { addableFriends.add(it) }
                            count++
                            if (count == friendsNotInGroup.size) {
                                adapter.submitList(addableFriends)
                            }
                        }
                    }
                }
            }.addOnFailureListener { 
                // A failed friends read only hides the progress bar, leaving an empty list.
                pb.visibility = View.GONE 
            }
        }

        // With nothing selected only a hint toast appears; on success one system message per added
        // user is posted, and on failure nothing is shown and the dialog stays open.
        btnCreate.setOnClickListener {
            val selectedIds = adapter.getSelectedUserIds()
            if (selectedIds.isNotEmpty()) {
                chatRepository.addMembersToGroup(groupId, selectedIds) { success ->
                    if (success) {
                        val myId = authRepositoryBase.getCurrentUserId()
                        if (myId != null) {
                            db.collection("users").document(myId).get().addOnSuccessListener { adderDoc ->
                                val adderName = adderDoc.getString("name") ?: "Jemand"
                                // A "Member" role appears as "Mitglied" in the message text; any
                                // other role string is used as it is.
                                val adderRole = if (viewModel.myRole.value == "Member") "Mitglied" else viewModel.myRole.value
                                selectedIds.forEach { uid ->
                                    db.collection("users").document(uid).get().addOnSuccessListener { userDoc ->
                                        val userName = userDoc.getString("name") ?: "Nutzer"
                                        val sysMsg = Message(
                                            senderId = "system",
                                            text = "$adderRole $adderName hat $userName hinzugefügt.",
                                            timestamp = Timestamp.now()
                                        )
                                        chatRepository.sendMessage(groupId, sysMsg, true)
                                    }
                                }
                            }
                        }
                        // Shown as soon as the repository reports success, without waiting for the
                        // per-user messages.
                        Toast.makeText(requireContext(), "Mitglieder hinzugefügt", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                }
            } else Toast.makeText(requireContext(), "Bitte wähle mindestens ein Mitglied aus", Toast.LENGTH_SHORT).show()
        }

        dialog.show()
    }

    /**
     * Uploads the picked image and stores the returned URL in the group's "groupImageUrl" field.
     */
    private fun uploadGroupImage(imageUri: Uri) {
        val groupId = arguments?.getString("groupId") ?: return
        // The application context is captured so the final toast does not depend on the fragment
        // still being attached.
        val context = requireContext().applicationContext
        Toast.makeText(requireContext(), "Bild wird hochgeladen...", Toast.LENGTH_SHORT).show()
        
        // The upload runs off the main thread and ends with this fragment. The Firestore update
        // and the toast return to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val url = NetworkUtils.uploadImageToServer(context, imageUri, groupId)
            withContext(Dispatchers.Main) {
                // A null URL from the upload, or a fragment no longer added, ends the flow with no
                // Firestore write and no message.
                if (isAdded && url != null) {
                    db.collection("groups").document(groupId).update("groupImageUrl", url)
                        .addOnSuccessListener {
                            Toast.makeText(context, context.getString(R.string.group_image_updated), Toast.LENGTH_SHORT).show()
                        }
                }
            }
        }
    }

    /**
     * Builds the per-member menu; only the code below makes the promote, demote and remove buttons
     * visible, so their starting visibility comes from the layout.
     */
    private fun showMemberOptionsDialog(member: User, groupId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_group_member_options, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvName = dialogView.findViewById<TextView>(R.id.tvMemberName)
        val btnViewProfile = dialogView.findViewById<View>(R.id.btn_view_profile)
        val btnPromote = dialogView.findViewById<View>(R.id.btn_promote_mod)
        val btnDemote = dialogView.findViewById<View>(R.id.btn_demote_mod)
        val btnRemove = dialogView.findViewById<View>(R.id.btn_remove_member)

        tvName.text = member.name

        // The member's group role is read from requestStatus and compared with "Member" and
        // "Moderator".
        val memberRole = member.requestStatus 
        val myRole = viewModel.myRole.value

        // Owner can do everything with other members
        // Moderators can only remove members
        if (myRole == "Inhaber") {
            // An "Inhaber" viewer sees promote only for a "Member", demote only for a "Moderator",
            // and remove for any member; a moderator looking at another moderator gets none of the
            // three.
            if (memberRole == "Member") btnPromote.visibility = View.VISIBLE
            if (memberRole == "Moderator") btnDemote.visibility = View.VISIBLE
            btnRemove.visibility = View.VISIBLE
        } else if (myRole == "Moderator") {
            // Moderators can only remove regular members
            if (memberRole == "Member") {
                btnRemove.visibility = View.VISIBLE
            }
        }

        btnViewProfile.setOnClickListener {
            dialog.dismiss()
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ContactProfileFragment.newInstance(member.uid))
                .addToBackStack(null)
                .commit()
        }

        // The dialog closes before the call; only a failure is reported, and a success shows
        // through the members flow.
        btnPromote.setOnClickListener {
            dialog.dismiss()
            viewModel.updateMemberRole(groupId, member.uid, "Moderator") { success ->
                if (!success) Toast.makeText(requireContext(), "Fehler beim Befördern", Toast.LENGTH_SHORT).show()
            }
        }

        btnDemote.setOnClickListener {
            dialog.dismiss()
            viewModel.updateMemberRole(groupId, member.uid, "Member") { success ->
                if (!success) Toast.makeText(requireContext(), "Fehler beim Degradieren", Toast.LENGTH_SHORT).show()
            }
        }

        btnRemove.setOnClickListener {
            dialog.dismiss()
            viewModel.removeMember(groupId, member.uid) { success ->
                if (!success) Toast.makeText(requireContext(), "Fehler beim Entfernen", Toast.LENGTH_SHORT).show()
            }
        }

        dialog.show()
    }

    /**
     * Deletes only this device's stored messages for the group through the repository; nothing on
     * the server is changed.
     */
    private fun showClearChatDialog(groupId: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_delete_chat, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<View>(R.id.btnConfirmDelete).setOnClickListener {
            dialog.dismiss()
            chatRepository.clearLocalMessagesForChat(groupId)
            showCustomPopup(getString(R.string.local_messages_deleted))
        }

        dialog.show()
    }

    /**
     * Entry point for callers outside this fragment: it returns null when the group id or the
     * signed-in user is missing and the dialog was not shown, and Unit when it was.
     */
    fun showLeaveGroupDialogExternal(): Unit? {
        val groupId = arguments?.getString("groupId") ?: return null
        val myId = authRepositoryBase.getCurrentUserId() ?: return null
        showLeaveGroupDialog(groupId, myId)
        return Unit
    }

    /**
     * Unlike a tap on the name or description, an unprivileged caller here gets an explanatory
     * popup instead of silence.
     */
    fun showEditGroupDialogExternal() {
        if (viewModel.myRole.value in listOf("Inhaber", "Moderator")) {
            showEditGroupDialog()
        } else {
            showCustomPopup(getString(R.string.group_edit_owner_only))
        }
    }

    /**
     * The view-scoped collectors are already stopped at this point, so clearing both binding
     * references cannot race with them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _binding_base = null
    }

    companion object {
        /**
         * The id is stored under "groupId", the key that onViewCreated, the edit dialog, the image
         * upload and the external entry points read back.
         */
        fun newInstance(groupId: String): GroupInfoFragment {
            val fragment = GroupInfoFragment()
            val args = Bundle()
            args.putString("groupId", groupId)
            fragment.arguments = args
            return fragment
        }
    }
}
