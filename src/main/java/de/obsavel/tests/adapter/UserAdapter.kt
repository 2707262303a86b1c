/*
 * Shows a list of users in one of several modes and reports row actions through a single callback
 * that receives the user and a UserAction. The mode is fixed at construction: MESSAGE_INFO rows
 * use the selection layout, and every other mode uses the standard user layout with buttons.
 * onBindViewHolder fills the shared fields, hides all optional views, then shows only the ones the
 * mode needs. The accent colour, selected ids and current user id are adapter state read on every
 * bind, so their setters rebind all rows.
 */
package de.obsavel.tests.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.obsavel.tests.R
import de.obsavel.tests.databinding.ItemUserBinding
import de.obsavel.tests.databinding.ItemUserSelectionBinding
import de.obsavel.tests.models.User

/**
 * Universal adapter for displaying users in different contexts
 */
class UserAdapter(
    private val adapterType: UserAdapterType,
    private val onActionClick: (User, UserAction) -> Unit
) : ListAdapter<User, RecyclerView.ViewHolder>(UserDiffCallback()) {

    /**
     * Zero means no accent; each tint below is applied only when the value is nonzero.
     */
    private var accentColor: Int = 0
    /**
     * Selection is keyed by uid rather than position, so it survives scrolling, rebinding and list
     * updates; being a set, an id is stored at most once.
     */
    private val selectedUserIds = mutableSetOf<String>()

    /**
     * Returns a copy, so later toggles do not change a list the caller already holds.
     */
    fun getSelectedUserIds(): List<String> = selectedUserIds.toList()

    /**
     * The type depends only on the mode, never on the position, so all rows in one adapter share a
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (adapterType) {
            UserAdapterType.MESSAGE_INFO -> 1
            else -> 0
        }
    }

    /**
     * View type 1 builds an InfoViewHolder; any other value builds a UserViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            val binding = ItemUserSelectionBinding.inflate(inflater, parent, false)
            InfoViewHolder(binding)
        } else {
            val binding = ItemUserBinding.inflate(inflater, parent, false)
            UserViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = getItem(position)

        if (holder is InfoViewHolder) {
            val binding = holder.binding
            binding.tvUserName.text = user.name
            // An empty username gives empty text instead of a lone "@"; for example "anna" becomes
            // "@anna".
            val secondaryText = if (user.username.isNotEmpty()) "@${user.username}" else ""
            binding.tvUserUsername.text = secondaryText

            // In info rows the requestStatus string is shown as it is, with no mapping.
            binding.tvTimeRead.text = user.requestStatus

            if (!user.profileImageUrl.isNullOrEmpty()) {
                Glide.with(holder.itemView.context)
                    .load(user.profileImageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.profile_picture)
                    .into(binding.ivUserProfilePic)
            } else {
                // Holders are recycled, so without this a row would keep the previous user's
                // picture or get it from a load still running.
                Glide.with(holder.itemView.context).clear(binding.ivUserProfilePic)
                binding.ivUserProfilePic.setImageResource(R.drawable.profile_picture)
            }
            // Info rows stop here because the reset and mode handling below use views that exist
            // only in ItemUserBinding.
            return
        }

        // Standard UserViewHolder binding
        val binding = (holder as UserViewHolder).binding
        binding.tvUserName.text = user.name
        val secondaryText = if (user.username.isNotEmpty()) "@${user.username}" else ""
        binding.tvUserUsername.text = secondaryText

        // Bild laden...
        if (!user.profileImageUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(user.profileImageUrl)
                .centerCrop()
                .placeholder(R.drawable.profile_picture)
                .into(binding.ivUserProfilePic)
        } else {
            Glide.with(holder.itemView.context).clear(binding.ivUserProfilePic)
            binding.ivUserProfilePic.setImageResource(R.drawable.profile_picture)
        }

        // UI Reset
        binding.btnChatWithFriend.visibility = View.GONE
        binding.btnSendRequest.visibility = View.GONE
        binding.btnAcceptRequest.visibility = View.GONE
        binding.btnDeclineRequest.visibility = View.GONE
        binding.tvRequestStatus.visibility = View.GONE
        binding.tvUserRole.visibility = View.GONE
        binding.ivGroupOwnerIcon.visibility = View.GONE
        // SELECTION may replace this background below; the other modes keep it.
        binding.root.setBackgroundResource(R.drawable.rounded_corner_edit_text)

        // After the reset, each branch only turns on its own views, so a recycled row never shows
        // another mode's controls.
        when (adapterType) {
            UserAdapterType.FRIENDS -> {
                binding.btnChatWithFriend.visibility = View.VISIBLE
                if (accentColor != 0) binding.btnChatWithFriend.setColorFilter(accentColor)
                binding.btnChatWithFriend.setOnClickListener {
                    onActionClick(user, UserAction.CHAT)
                }
            }
            UserAdapterType.SEARCH -> {
                // Only the exact strings "pending" and "friends" get a status label; any other
                // value, including empty, shows the send-request button.
                when (user.requestStatus) {
                    "pending" -> {
                        binding.tvRequestStatus.visibility = View.VISIBLE
                        binding.tvRequestStatus.text = holder.itemView.context.getString(R.string.status_sent)
                    }
                    "friends" -> {
                        binding.tvRequestStatus.visibility = View.VISIBLE
                        binding.tvRequestStatus.text = holder.itemView.context.getString(R.string.status_friends)
                    }
                    else -> {
                        binding.btnSendRequest.visibility = View.VISIBLE
                        if (accentColor != 0) binding.btnSendRequest.setColorFilter(accentColor)
                        binding.btnSendRequest.setOnClickListener {
                            onActionClick(user, UserAction.ADD_FRIEND)
                        }
                    }
                }
            }
            UserAdapterType.REQUESTS -> {
                binding.btnAcceptRequest.visibility = View.VISIBLE
                binding.btnDeclineRequest.visibility = View.VISIBLE
                if (accentColor != 0) binding.btnAcceptRequest.setColorFilter(accentColor)
                binding.btnAcceptRequest.setOnClickListener {
                    onActionClick(user, UserAction.ACCEPT_REQUEST)
                }
                binding.btnDeclineRequest.setOnClickListener {
                    onActionClick(user, UserAction.DECLINE_REQUEST)
                }
            }
            UserAdapterType.SELECTION -> {
                // The background is taken from the set on every bind, so a recycled holder shows
                // the right state for its new user.
                if (selectedUserIds.contains(user.uid)) {
                    binding.root.setBackgroundResource(R.drawable.bg_item_selected)
                } else {
                    binding.root.setBackgroundResource(R.drawable.rounded_corner_edit_text)
                }
                binding.root.setOnClickListener {
                    // The set is read when the tap happens, not when the row was bound, so taps
                    // alternate: the first adds the uid, the second removes it.
                    val isSelected = selectedUserIds.contains(user.uid)
                    if (isSelected) selectedUserIds.remove(user.uid) else selectedUserIds.add(user.uid)

                    // Visuelles Feedback sofort aktualisieren
                    if (!isSelected) binding.root.setBackgroundResource(R.drawable.bg_item_selected)
                    else binding.root.setBackgroundResource(R.drawable.rounded_corner_edit_text)

                    // The set is already updated, so getSelectedUserIds called inside the callback
                    // returns the new selection.
                    onActionClick(user, UserAction.TOGGLE_SELECTION)
                }
            }
            UserAdapterType.GROUP_MEMBERS -> {
                // Klick-Listener auf NULL setzen, damit nichts passiert
                binding.root.setOnClickListener(null)
                // Setting a click listener, even null, can mark the view clickable, so it is
                // switched off afterwards.
                binding.root.isClickable = false

                // Rolle anzeigen
                if (user.requestStatus.isNotEmpty()) {
                    // The role is shown only when requestStatus is non-empty; the owner icon
                    // appears only when it equals "Inhaber" exactly.
                    binding.tvUserRole.visibility = View.VISIBLE
                    binding.tvUserRole.text = user.requestStatus
                    if (user.requestStatus == "Inhaber") binding.ivGroupOwnerIcon.visibility = View.VISIBLE
                    if (accentColor != 0) binding.tvUserRole.setTextColor(accentColor)
                }

                // While currentUserId is null, this test passes for every member, so every row
                // gets the long-press action.
                if (user.uid != currentUserId) {
                    binding.root.setOnLongClickListener {
                        onActionClick(user, UserAction.TOGGLE_SELECTION)
                        true
                    }
                } else {
                    // Recycled rows must not keep another member's listener
                    binding.root.setOnLongClickListener(null)
                }
            }
            // Never reached, because MESSAGE_INFO rows return early; the branch keeps every enum
            // constant covered.
            UserAdapterType.MESSAGE_INFO -> {}
        }
    }

    fun setAccentColor(color: Int) {
        accentColor = color
        // Rebinds all rows so visible ones pick up the new tint, whether this is called before or
        // after the list is submitted.
        notifyDataSetChanged()
    }

    private var currentUserId: String? = null
    fun setCurrentUserId(uid: String?) {
        // Rebinding makes the GROUP_MEMBERS long-press check use the new id.
        currentUserId = uid
        notifyDataSetChanged()
    }

    class UserViewHolder(val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root)
    class InfoViewHolder(val binding: ItemUserSelectionBinding) : RecyclerView.ViewHolder(binding.root)
}
