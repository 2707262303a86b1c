/*
 * Runs one chat screen, private or group, from the arguments set by newInstance. From them it
 * derives the room id and starts the view model listening once in onCreate. The list, input and
 * observers are rebuilt each time the view is created. sendCurrentInput picks an image, file or
 * text message depending on what is selected, then clears the reply and both attachments.
 * Attachments come from three activity-result launchers registered at construction.
 * activeChatRoomId and the typing status follow visibility through onResume and onPause.
 */
package de.obsavel.tests.fragments

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.adapter.ChatItem
import de.obsavel.tests.adapter.MessageAdapter
import de.obsavel.tests.adapter.UserAdapter
import de.obsavel.tests.adapter.UserAdapterType
import de.obsavel.tests.databinding.DialogImagePickerBinding
import de.obsavel.tests.databinding.DialogMessageInfoBinding
import de.obsavel.tests.databinding.DialogReactionPickerBinding
import de.obsavel.tests.databinding.FragmentChatBinding
import de.obsavel.tests.models.Message
import de.obsavel.tests.repository.ChatRepository
import de.obsavel.tests.utils.SwipeReplyCallback
import de.obsavel.tests.viewmodels.ChatViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@AndroidEntryPoint(BaseFragment::class)
class ChatFragment : Hilt_ChatFragment() {

    @Inject
    lateinit var chatRepository: ChatRepository

    private var _binding: FragmentChatBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    val binding get() = _binding!!

    /**
     * Lazy without locking, so the owner and the view model built from it are first read from
     * lifecycle callbacks on the main thread.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(FragmentProducer(this)))
    val viewModel: ChatViewModel by createViewModelLazy(
        ChatViewModel::class, ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate), ViewModelFactoryProducer(this, ownerDelegate)
    )
    lateinit var messageAdapter: MessageAdapter
    val db = FirebaseFirestore.getInstance()

    /**
     * A missing string argument becomes an empty id, while requireArguments throws if no bundle
     * was set at all.
     */
    private val otherId by lazy { requireArguments().getString("otherId") ?: "" }
    private val otherName by lazy { requireArguments().getString("otherName") ?: "" }
    /**
     * getBoolean defaults to false, so a bundle without isGroup opens a private chat.
     */
    private val isGroup by lazy { requireArguments().getBoolean("isGroup") }
    /**
     * Falls back to an empty id when there is no current user.
     */
    private val myId by lazy { authRepositoryBase.getCurrentUserId() ?: "" }
    // A notification opens a private chat with its room id, so the partner is the other half of it.
    private val otherUserId: String? by lazy { if (isGroup) null else otherId.split("_").firstOrNull { it != myId } ?: myId }
    /**
     * A group uses otherId directly as its room. A private room comes from the repository's
     * pairing of both ids, and otherUserId is non-null here because it is null only for groups.
     * For example, otherId a_b with myId a gives partner b, a plain id x gives x, and a_a gives
     * myId.
     */
    private val chatRoomId by lazy { if (isGroup) otherId else chatRepository.getChatRoomId(myId, otherUserId!!) }

    /**
     * The message being answered; it is passed with the next send and then cleared.
     */
    private var replyingMessage: Message? = null
    /**
     * At most one of image and file is selected at a time, because each preview clears the other.
     */
    private var selectedImageUri: Uri? = null
    private var selectedFileUri: Uri? = null
    /**
     * Target uri of the last camera launch, read back when the capture result arrives.
     */
    private var cameraUri: Uri? = null
    /**
     * Mirrors the typing status last sent to the view model, so only changes are written; it is
     * reset on pause.
     */
    private var isTyping = false

    data class PartnerState(
        val info: ChatViewModel.PartnerInfo?,
        val isTyping: Boolean,
        val isOnline: Boolean,
        val lastOnline: Long?
    )

    companion object {
        /**
         * Room id of the chat on screen; FirebaseMessageReceiver shows no notification for it.
         */
        var activeChatRoomId: String? = null

        /**
         * Use this instead of the constructor, because the lazy fields read these three arguments.
         * isGroup decides whether otherId is read as a room id or as a user id.
         */
        fun newInstance(otherId: String, otherName: String, isGroup: Boolean): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putString("otherId", otherId)
                    putString("otherName", otherName)
                    putBoolean("isGroup", isGroup)
                }
            }
        }
    }

    /**
     * The launchers are fields, so they are registered before the fragment is created, as the
     * Activity Result API requires.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) showImagePreview(uri)
    }

    /**
     * TakePicture reports only success, so the image uri is taken from cameraUri, which is set
     * just before launch.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        val uri = cameraUri
        if (success && uri != null) showImagePreview(uri)
    }

    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) showFilePreview(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per chat: the view model keeps listening while the view is rebuilt after Back.
        viewModel.startListening(chatRoomId, isGroup, otherUserId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        // _binding_base is the base class's binding reference. It is set here and again in
        // onViewCreated, and cleared together with _binding in onDestroyView.
        _binding_base = _binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding_base = binding
        setToolbarMode(true)
        updateToolbarContent(otherName)

        // Loads the user's display name once per view. A missing field gives an empty name, and a
        // failed read never calls setMyName.
        db.collection("users").document(myId).get()
            .addOnSuccessListener { viewModel.setMyName(it.getString("name") ?: "") }

        setupRecyclerView()
        setupInput()

        viewLifecycleOwner.lifecycleScope.launch {
            // The observers stop while the chat is in the background, so nothing is marked read then.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This runs in the repeatOnLifecycle scope, so the observers are cancelled on stop
                // and started again on the next start.
                ChatViewModelObservers(this@ChatFragment).start(this)
            }
        }
        // Collected for the whole view lifetime, not only while started. The loading animation is
        // visible only in the Uploading state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uploadingState.collectLatest { state ->
                binding.loadingAnimation.visibility = if (state is ChatViewModel.UploadState.Uploading) View.VISIBLE else View.GONE
                when (state) {
                    is ChatViewModel.UploadState.Success -> Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
                    is ChatViewModel.UploadState.Error -> showCustomPopup(state.message)
                    else -> {}
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Recreated with every view, so it never outlives the binding. Clicks on one's own avatar
        // open nothing.
        messageAdapter = MessageAdapter(
            myId = myId,
            myName = "",
            otherProfilePicUrl = null,
            isGroup = isGroup,
            onUserClick = { uid -> if (uid != myId) openFragment(ContactProfileFragment.newInstance(uid)) },
            onReplyClick = { replyId -> scrollToMessage(replyId) },
            onFileClick = { msg -> openFile(msg) },
            onReactionLongClick = { msg, anchor -> showReactionPicker(msg, anchor) },
            onReactionClick = { msg, reaction -> viewModel.toggleReaction(chatRoomId, msg.messageId, reaction, isGroup) }
        )
        // stackFromEnd fills the list from the bottom, so the newest messages sit at the bottom
        // like a chat.
        binding.chatRecyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.chatRecyclerView.adapter = messageAdapter

        // A swipe starts a reply only on message rows; date headers and positions no longer in the
        // list are ignored.
        ItemTouchHelper(SwipeReplyCallback(requireContext()) { position ->
            val item = messageAdapter.currentList.getOrNull(position)
            if (item is ChatItem.MessageItem) showReplyPreview(item.message)
        }).attachToRecyclerView(binding.chatRecyclerView)

        binding.chatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Older messages are loaded once the list is scrolled up to its first item.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && viewModel.isLoadMoreVisible.value) {
                    // Also gated on isLoadMoreVisible, so no load starts while that flag is false.
                    viewModel.loadMoreMessages()
                }
            }
        })
    }

    /**
     * Listeners are attached to each new binding, because the views are recreated when the
     * fragment returns from the back stack.
     */
    private fun setupInput() {
        binding.sendButton.setOnClickListener { sendCurrentInput() }
        binding.photoButton.setOnClickListener { showAttachPicker() }
        binding.btnCancelReply.setOnClickListener { clearReply() }
        binding.removeImageButton.setOnClickListener { clearImage() }
        binding.btnCancelFile.setOnClickListener { clearFile() }

        // This also fires for programmatic changes, so clearing the input after a send reports not
        // typing as well.
        binding.messageInput.doOnTextChanged { text, _, _, _ ->
            val typing = !text.isNullOrEmpty()
            // Only changes are written, not every keystroke.
            if (typing != isTyping) {
                isTyping = typing
                // For example, typing h sends true once; further letters send nothing until the
                // field is empty again, which sends false.
                viewModel.setTypingStatus(chatRoomId, typing, isGroup)
            }
        }
    }

    private fun sendCurrentInput() {
        // Text made only of whitespace counts as empty.
        val text = binding.messageInput.text.toString().trim()
        val image = selectedImageUri
        val file = selectedFileUri
        if (text.isEmpty() && image == null && file == null) return

        ensureChatDocument()
        // The application context is passed rather than the activity's, so the send does not keep
        // the activity referenced.
        val context = requireContext().applicationContext
        // Priority is image, then file, then text: a photo plus hi sends one image message
        // carrying that text, while a file ignores the text.
        when {
            image != null -> viewModel.sendImageMessage(chatRoomId, image, context, text, replyingMessage, isGroup, otherUserId)
            file != null -> viewModel.sendFileMessage(chatRoomId, file, context, replyingMessage, isGroup, otherUserId)
            else -> viewModel.sendMessage(chatRoomId, text, replyingMessage, isGroup, otherUserId)
        }
        // A file is sent without the typed text, which therefore stays in the input.
        if (file == null) binding.messageInput.setText("")
        // The reply and both attachments are cleared after every send, even when the typed text
        // stays.
        clearReply()
        clearImage()
        clearFile()
    }

    /**
     * Private chats are listed by their participants, so the chat document gets them before the
     * first message updates it.
     */
    private fun ensureChatDocument() {
        if (isGroup) return
        // merge keeps the chat document's other fields, and writing the same participants again
        // changes nothing.
        db.collection("chats").document(chatRoomId)
            .set(mapOf("participants" to listOf(myId, otherUserId)), SetOptions.merge())
    }

    fun markAllAsRead() {
        chatRepository.markMessagesAsRead(chatRoomId, myId, isGroup)
    }

    fun openProfileInfo() {
        // otherUserId!! holds here, because a private chat always derives a partner id, at worst
        // myId.
        openFragment(if (isGroup) GroupInfoFragment.newInstance(chatRoomId) else ContactProfileFragment.newInstance(otherUserId!!))
    }

    private fun openFragment(fragment: Fragment) {
        // Added to the back stack, so Back returns to this chat, whose view model is still
        // listening.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showReplyPreview(msg: Message) {
        replyingMessage = msg
        binding.replyPreviewContainer.visibility = View.VISIBLE
        binding.tvReplyPreviewSender.text = if (msg.senderId == myId) "Du" else msg.senderName ?: "Nutzer"
        binding.tvReplyPreviewText.text = msg.text
        // The thumbnail is hidden for an empty image url as well as a null one.
        if (!msg.imageUrl.isNullOrEmpty()) {
            binding.ivReplyPreviewThumbnail.visibility = View.VISIBLE
            Glide.with(this).load(msg.imageUrl).centerCrop().into(binding.ivReplyPreviewThumbnail)
        } else {
            binding.ivReplyPreviewThumbnail.visibility = View.GONE
        }
        // Focus moves to the input so the reply can be typed right away.
        binding.messageInput.requestFocus()
    }

    private fun clearReply() {
        replyingMessage = null
        binding.replyPreviewContainer.visibility = View.GONE
    }

    private fun showImagePreview(uri: Uri) {
        // Choosing an image drops any selected file, keeping one attachment at a time.
        clearFile()
        selectedImageUri = uri
        binding.imagePreviewContainer.visibility = View.VISIBLE
        Glide.with(this).load(uri).centerCrop().into(binding.selectedImageView)
    }

    private fun clearImage() {
        selectedImageUri = null
        binding.imagePreviewContainer.visibility = View.GONE
    }

    private fun showFilePreview(uri: Uri) {
        clearImage()
        selectedFileUri = uri
        binding.FilePreviewContainer.visibility = View.VISIBLE
        // The uri's last path segment, or file, serves as the name until the provider's display
        // name is read below.
        binding.tvFileName.text = uri.lastPathSegment ?: "file"
        binding.tvFileSize.text = ""
        // The query may return null or an empty cursor, and then the fallback name and empty size
        // stay; use closes the cursor either way.
        requireContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                // getColumnIndex returns -1 for an absent column, so each value is read only when
                // the provider supplies it. A provider without SIZE, for example, leaves the size
                // text empty.
                if (nameIndex != -1) binding.tvFileName.text = cursor.getString(nameIndex)
                if (sizeIndex != -1) binding.tvFileSize.text = Formatter.formatShortFileSize(requireContext(), cursor.getLong(sizeIndex))
            }
        }
    }

    private fun clearFile() {
        selectedFileUri = null
        binding.FilePreviewContainer.visibility = View.GONE
    }

    private fun showAttachPicker() {
        val dialog = Dialog(requireContext())
        val pickerBinding = DialogImagePickerBinding.inflate(layoutInflater)
        dialog.setContentView(pickerBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        pickerBinding.btnGallery.setOnClickListener {
            dialog.dismiss()
            pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        pickerBinding.btnCamera.setOnClickListener {
            dialog.dismiss()
            // Photos go to a cache subfolder; mkdirs is harmless if it already exists, and
            // createTempFile gives each shot a new name.
            val dir = File(requireContext().cacheDir, "images").apply { mkdirs() }
            val file = File.createTempFile("camera_", ".jpg", dir)
            // The authority is the package name plus .fileprovider, so a provider with that
            // authority has to cover this folder.
            val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
            cameraUri = uri
            takePicture.launch(uri)
        }
        pickerBinding.btnFiles.setOnClickListener {
            dialog.dismiss()
            pickFile.launch(arrayOf("*/*"))
        }
        dialog.show()
    }

    private fun showReactionPicker(msg: Message, anchor: View) {
        val pickerBinding = DialogReactionPickerBinding.inflate(layoutInflater)
        // Created focusable, so the popup takes key input such as Back.
        val popupWindow = PopupWindow(pickerBinding.root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.elevation = 20f

        // Each view maps to the reaction key passed to toggleReaction, the same call the adapter's
        // reaction chips use.
        val reactions = mapOf(
            pickerBinding.reactionLike to "like",
            pickerBinding.reactionDislike to "dislike",
            pickerBinding.reactionHeart to "heart",
            pickerBinding.reactionStar to "star",
            pickerBinding.reactionFlame to "flame"
        )
        reactions.forEach { (view, reaction) ->
            view.setOnClickListener {
                viewModel.toggleReaction(chatRoomId, msg.messageId, reaction, isGroup)
                popupWindow.dismiss()
            }
        }

        pickerBinding.btnCopyText.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Nachricht", msg.text))
            popupWindow.dismiss()
        }

        // The read-by list exists only for own messages in groups.
        pickerBinding.btnMessageInfo.visibility = if (isGroup && msg.senderId == myId) View.VISIBLE else View.GONE
        pickerBinding.btnMessageInfo.setOnClickListener {
            popupWindow.dismiss()
            showMessageInfo(msg)
        }

        // Shown below the long-pressed view.
        popupWindow.showAsDropDown(anchor)
    }

    private fun showMessageInfo(msg: Message) {
        val dialog = Dialog(requireContext())
        val infoBinding = DialogMessageInfoBinding.inflate(layoutInflater)
        dialog.setContentView(infoBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Rows here only display readers, so the click callback ignores its arguments.
        val adapter = UserAdapter(UserAdapterType.MESSAGE_INFO) { _, _ -> }
        infoBinding.rvReadBy.layoutManager = LinearLayoutManager(requireContext())
        infoBinding.rvReadBy.adapter = adapter
        // The no-readers hint stays hidden while loading and is set from the loaded list at the
        // end.
        infoBinding.tvReadByNobody.visibility = View.GONE
        infoBinding.btnCloseInfo.setOnClickListener { dialog.dismiss() }
        dialog.show()

        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception, a missing document or a members field that is not a list gives an
            // empty list, and entries that are not strings are dropped.
            val members = try {
                (db.collection("groups").document(chatRoomId).get().await().get("members") as? List<*>)
                    ?.filterIsInstance<String>() ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            // The sender is excluded: members a, b and c for a message from a pass only b and c
            // on.
            ShowMessageInfoLoader(members.filter { it != msg.senderId }, this@ChatFragment, msg, adapter).load()
            // Read after load returns, so the hint shows exactly when the adapter ended up with no
            // rows.
            infoBinding.tvReadByNobody.visibility = if (adapter.currentList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * A reply to a message that is not in the loaded list finds no position and leaves the scroll
     * unchanged.
     */
    private fun scrollToMessage(messageId: String?) {
        val position = messageAdapter.currentList.indexOfFirst { it is ChatItem.MessageItem && it.message.messageId == messageId }
        if (position != -1) binding.chatRecyclerView.smoothScrollToPosition(position)
    }

    private fun openFile(msg: Message) {
        // Messages without a file url are ignored.
        val url = msg.fileUrl ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Keine App zum Öffnen gefunden", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Applies the accent color to the message bubbles through the adapter, to the send button and
     * to the reply bar.
     */
    override fun onAccentColorUpdated(color: Int) {
        messageAdapter.setAccentColor(color)
        binding.sendButton.backgroundTintList = ColorStateList.valueOf(color)
        binding.replyPreviewBar.setBackgroundColor(color)
    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared on pause, so only the chat in front suppresses notifications
        // for its room.
        activeChatRoomId = chatRoomId
    }

    override fun onPause() {
        super.onPause()
        activeChatRoomId = null
        // A typing status set earlier is reset on leaving, so it does not stay set while the chat
        // is not in front.
        if (isTyping) {
            isTyping = false
            viewModel.setTypingStatus(chatRoomId, false, isGroup)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both references are dropped, so the destroyed views are not kept alive while the
        // fragment waits on the back stack.
        _binding = null
        _binding_base = null
    }
}

/**
 * Each helper builds a new observer for the fragment and suspends in its observe call.
 */
internal suspend fun observeLoading(fragment: ChatFragment) = LoadingObserver(fragment).observe()

internal suspend fun observeMessages(fragment: ChatFragment) = MessageObserver(fragment).observe()

internal suspend fun observePartner(fragment: ChatFragment) = PartnerObserver(fragment).observe()
