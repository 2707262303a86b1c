/*
 * Shows the user's chats in a list with three filter tabs (all, single, group), unread badges per
 * tab, and a long-press dialog to delete a chat. The view model's flows are collected in the
 * view's lifecycle scope. filteredChats fills the adapter, chats drives the badges, filterMode
 * highlights a tab, and isLoading toggles the shimmer. Both the list and loading collectors then
 * recompute which of list, shimmer or empty view is visible. The binding is shared with the base
 * class through _binding_base and lives only from onCreateView to onDestroyView. The accent color
 * comes from the base class and is reapplied when onAccentColorUpdated is called.
 */
package de.obsavel.tests.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.databinding.DialogDeleteChatBinding
import de.obsavel.tests.databinding.FragmentChatlistBinding
import de.obsavel.tests.databinding.ItemChatFullBinding
import de.obsavel.tests.items.PersonItem
import de.obsavel.tests.repository.ChatRepository
import de.obsavel.tests.utils.TimeUtils
import de.obsavel.tests.viewmodels.ChatListViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class ChatListFragment : Hilt_ChatListFragment() {

    @Inject
    lateinit var chatRepository: ChatRepository

    private var _binding: FragmentChatlistBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it must only be read while the
     * view exists.
     */
    private val binding get() = _binding!!

    private val viewModel: ChatListViewModel by viewModels()
    /**
     * Created once per fragment instance and reattached to each new RecyclerView in onViewCreated,
     * so it outlives individual views.
     */
    private val chatAdapter = ChatListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChatlistBinding.inflate(inflater, container, false)
        // The base class reaches the same binding through _binding_base; it is cleared together
        // with _binding in onDestroyView.
        _binding_base = _binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding_base = binding
        setToolbarMode(false)

        binding.recyclerViewNavi.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewNavi.adapter = chatAdapter

        // These mode strings must match the ones compared in updateFilterButtons, or no tab is
        // highlighted.
        binding.btnNavAllChats.setOnClickListener { viewModel.setFilter("all") }
        binding.btnNavSingleChats.setOnClickListener { viewModel.setFilter("single") }
        binding.btnNavGroupChats.setOnClickListener { viewModel.setFilter("group") }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Collectors run in the view lifecycle's scope, which is cancelled before onDestroyView
        // nulls the binding, so they never touch a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collectLatest { isLoading ->
                binding.shimmerViewContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
                if (isLoading) binding.shimmerViewContainer.startShimmer() else binding.shimmerViewContainer.stopShimmer()
                // Visibility depends on both isLoading and filteredChats, so it is recomputed from
                // whichever of the two flows changed, reading the other's current value.
                updateEmptyView()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filteredChats.collectLatest { chats ->
                chatAdapter.submitList(chats)
                updateEmptyView()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.chats.collectLatest { chats ->
                // Each badge counts the chats with unread messages in its category.
                showBadge(binding.tvBadgeAllChats, chats.count { it.unreadCount > 0 })
                // Example: a private chat with 2 unread, a group with 0 and a group with 5 give
                // all = 2, single = 1, group = 1.
                showBadge(binding.tvBadgeSingleChats, chats.count { !it.isGroup && it.unreadCount > 0 })
                showBadge(binding.tvBadgeGroupChats, chats.count { it.isGroup && it.unreadCount > 0 })
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filterMode.collectLatest { updateFilterButtons(it) }
        }
    }

    /**
     * A count of 0 hides the badge; any positive count is shown as plain digits.
     */
    private fun showBadge(badge: TextView, count: Int) {
        badge.text = count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun updateEmptyView() {
        // Loading hides both list and empty view (the shimmer shows instead). When not loading, an
        // empty filtered list shows the empty view; otherwise the list is shown.
        val isLoading = viewModel.isLoading.value
        val isEmpty = viewModel.filteredChats.value.isEmpty()
        binding.recyclerViewNavi.visibility = if (isLoading || isEmpty) View.GONE else View.VISIBLE
        binding.emptyViewContainer.visibility = if (!isLoading && isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Example: mode "single" shows only the single indicator, tints its icon and title with the
     * accent, and resets the other two to no tint and text_primary. An unknown mode selects none.
     */
    private fun updateFilterButtons(mode: String) {
        val buttons = listOf(
            Triple("all", binding.indicatorAllChats, Pair(binding.ivAllChatsIcon, binding.tvAllChatsTitle)),
            Triple("single", binding.indicatorSingleChats, Pair(binding.ivSingleChatsIcon, binding.tvSingleChatsTitle)),
            Triple("group", binding.indicatorGroupChats, Pair(binding.ivGroupChatsIcon, binding.tvGroupChatsTitle))
        )
        buttons.forEach { (buttonMode, indicator, iconAndTitle) ->
            val selected = buttonMode == mode
            // INVISIBLE rather than GONE keeps the tab layout from shifting when the selection
            // moves.
            indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            // Every indicator gets the accent, hidden ones too, so a tab that becomes selected
            // already has the current color.
            indicator.setBackgroundColor(currentAccentColor)
            if (selected) iconAndTitle.first.setColorFilter(currentAccentColor) else iconAndTitle.first.clearColorFilter()
            iconAndTitle.second.setTextColor(if (selected) currentAccentColor else ContextCompat.getColor(requireContext(), R.color.text_primary))
        }
    }

    /**
     * The accent is read during binding (typing text, unread badge tint) and is not part of the
     * item data, so DiffUtil would not notice it; all rows are rebound instead.
     */
    override fun onAccentColorUpdated(color: Int) {
        updateFilterButtons(viewModel.filterMode.value)
        chatAdapter.notifyDataSetChanged()
    }

    private fun openChat(item: PersonItem) {
        // For groups otherUserId holds the group id.
        (activity as? MainActivity)?.openChatFromList(item.otherUserId, item.name, item.isGroup)
    }

    private fun showDeleteChatDialog(item: PersonItem) {
        val dialogBinding = DialogDeleteChatBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        // Transparent window background so only the dialog layout's own background is visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.tvDeleteTitle.text = getString(R.string.delete_chat)
        dialogBinding.tvDeleteMessage.text = getString(R.string.delete_chat_confirm_msg)
        dialogBinding.btnConfirmDelete.text = getString(R.string.delete_chat)
        dialogBinding.btnCancelDelete.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnConfirmDelete.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed first; the deletion itself is handed to the view model with
            // the chat id and whether it is a group.
            viewModel.deleteChat(item.chatId, item.isGroup)
        }

        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view references are dropped; the adapter and view model stay with the fragment.
        _binding = null
        _binding_base = null
    }

    /**
     * Captures the layout's original last-message color once per holder, so a recycled row that
     * showed the accent-colored typing text can be reset at bind time.
     */
    private class ChatViewHolder(val binding: ItemChatFullBinding) : RecyclerView.ViewHolder(binding.root) {
        val defaultMessageColor = binding.lastMessage.currentTextColor
    }

    /**
     * Inner so the adapter can read currentAccentColor and getString and call openChat and
     * showDeleteChatDialog of the fragment.
     */
    private inner class ChatListAdapter : ListAdapter<PersonItem, ChatViewHolder>(PersonDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
            return ChatViewHolder(ItemChatFullBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
            val item = getItem(position)
            val b = holder.binding
            // The first entry of item.messages is the one previewed. With no messages the text and
            // time stay blank, and the picture icon and ticks stay hidden.
            val msg = item.messages.firstOrNull()

            b.name.text = item.name
            // Without a picture the bundled profile image is loaded, which also replaces any image
            // left in a recycled row.
            Glide.with(holder.itemView.context)
                .load(item.picture ?: R.drawable.profile_picture)
                .centerCrop()
                .placeholder(R.drawable.profile_picture)
                .into(b.image)

            if (item.isTyping) {
                b.lastMessage.text = getString(R.string.writing)
                b.lastMessage.setTextColor(currentAccentColor)
            } else {
                // In groups the sender is named in front of the text; system messages have none.
                b.lastMessage.text = if (item.isGroup && msg?.senderName != null) "${msg.senderName}: ${msg.message}" else msg?.message ?: ""
                b.lastMessage.setTextColor(holder.defaultMessageColor)
            }

            // A missing or non-positive timestamp shows no time instead of a formatted zero.
            b.time.text = if (msg != null && msg.timestamp > 0L) TimeUtils.formatChatTime(msg.timestamp) else ""

            b.unreadBadge.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
            // The text is set even when the badge is hidden, so the view always holds the current
            // count.
            b.unreadBadge.text = item.unreadCount.toString()
            b.unreadBadge.backgroundTintList = ColorStateList.valueOf(currentAccentColor)

            // The picture icon is hidden while the typing text replaces the preview.
            b.iconFileType.visibility = if (msg?.isPicture == true && !item.isTyping) View.VISIBLE else View.GONE

            // Ticks only for the user's own last message, read before delivered as in the chat.
            val status = b.messageStatusIconList
            if (msg != null && msg.isFromMe && !msg.isSystemMessage && !item.isTyping) {
                status.visibility = View.VISIBLE
                setStatusIcon(status, msg.isRead, msg.isDelivered)
            } else {
                status.visibility = View.GONE
            }

            // Listeners are set again on every bind so they capture this row's current item, not
            // one from before recycling.
            b.root.setOnClickListener { openChat(item) }
            b.root.setOnLongClickListener {
                showDeleteChatDialog(item)
                true
            }
        }

        /**
         * Read wins over delivered: read uses the check icon with its own tint. Delivered uses the
         * same icon with the grey tint, and anything else uses the unread icon with the grey tint.
         */
        private fun setStatusIcon(iv: ImageView, isRead: Boolean, isDelivered: Boolean) {
            when {
                isRead -> {
                    iv.setImageResource(R.drawable.icon_read_check)
                    iv.setColorFilter(Color.parseColor("#34B7F1"))
                }
                isDelivered -> {
                    iv.setImageResource(R.drawable.icon_read_check)
                    iv.setColorFilter(Color.parseColor("#94A3B8"))
                }
                else -> {
                    iv.setImageResource(R.drawable.icon_unread_check)
                    iv.setColorFilter(Color.parseColor("#94A3B8"))
                }
            }
        }
    }

    private class PersonDiffCallback : DiffUtil.ItemCallback<PersonItem>() {
        /**
         * Rows are matched by chatId. Any other difference by equals makes the row rebind in place
         * instead of moving.
         */
        override fun areItemsTheSame(oldItem: PersonItem, newItem: PersonItem) = oldItem.chatId == newItem.chatId
        override fun areContentsTheSame(oldItem: PersonItem, newItem: PersonItem) = oldItem == newItem
    }
}
