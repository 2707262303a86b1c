/*
 * Turns a time-ordered list of chat messages into RecyclerView rows, adding a date header whenever
 * the day changes. Each row gets one of three layouts: an own bubble, another sender's bubble, or
 * a centered label shared by date headers and system messages. submitMessages builds the mixed
 * ChatItem list and hands it to ListAdapter, whose ChatDiffCallback matches rows by message id or
 * header text. In group mode it also batch-loads missing sender names from the Firestore users
 * collection into userCache, then redraws every row so the names appear. Each bind rebuilds
 * reactions, images, files, replies and read status, because rows are recycled.
 */
package de.obsavel.tests.adapter

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore

import de.obsavel.tests.R
import de.obsavel.tests.databinding.ItemDateBinding
import de.obsavel.tests.databinding.ItemMessageMeBinding
import de.obsavel.tests.databinding.ItemMessageOtherBinding
import de.obsavel.tests.databinding.ItemReactionChipBinding
import de.obsavel.tests.models.Message
import de.obsavel.tests.utils.TimeUtils

/**
 * myId decides which messages use the own layout and which reaction chips are highlighted. Every
 * callback is optional: a null one makes its click do nothing, though the long press is still
 * consumed.
 */
class MessageAdapter(
    private val myId: String,
    private val myName: String,
    private var otherProfilePicUrl: String?,
    private val isGroup: Boolean = false, // Group chat mode
    private val onUserClick: ((String) -> Unit)? = null,
    private val onReplyClick: ((String?) -> Unit)? = null,
    private val onFileClick: ((Message) -> Unit)? = null,
    private val onReactionLongClick: ((Message, View) -> Unit)? = null,
    private val onReactionClick: ((Message, String) -> Unit)? = null
) : ListAdapter<ChatItem, RecyclerView.ViewHolder>(ChatDiffCallback()) {

    /**
     * Tints only the user's own bubbles and keeps this default until setAccentColor is called.
     */
    private var accentColor: Int = Color.parseColor("#1E88E5")

    /**
     * The colour lives outside the ChatItem list, so DiffUtil cannot see the change, and a full
     * refresh is the only way existing rows pick it up.
     */
    fun setAccentColor(color: Int) {
        accentColor = color
        notifyDataSetChanged() // Redraw all my bubbles to use the selected color
    }

    /**
     * Maps a sender id to the (name, profileImageUrl) read from Firestore, and either half may be
     * null. Entries are never removed, so a sender whose document is found is looked up only once
     * per adapter.
     */
    private val userCache = mutableMapOf<String, Pair<String?, String?>>()
    /**
     * Ids whose query is still in flight, so that a second submitMessages before results arrive
     * does not query the same ids again.
     */
    private val fetchingUsers = mutableSetOf<String>()

    /**
     * VIEW_TYPE_DATE and VIEW_TYPE_INFO both inflate DateViewHolder and differ only in how
     * onBindViewHolder fills it.
     */
    companion object {
        internal const val VIEW_TYPE_ME = 1
        internal const val VIEW_TYPE_OTHER = 2
        private const val VIEW_TYPE_DATE = 3
        private const val VIEW_TYPE_INFO = 4
    }

    class MeViewHolder(val binding: ItemMessageMeBinding) : RecyclerView.ViewHolder(binding.root)
    class OtherViewHolder(val binding: ItemMessageOtherBinding) : RecyclerView.ViewHolder(binding.root)
    class DateViewHolder(val binding: ItemDateBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Walks the messages in the given order and inserts a header each time the formatted day
     * differs from the last header. Example: messages from day A, day A, no timestamp, day B give
     * header A, msg, msg, msg, header B, msg. A message without a timestamp adds no header and
     * leaves lastDateString untouched, so headers rely on the input already being sorted by time.
     */
    fun submitMessages(newMessages: List<Message>) {
        val listWithHeaders = mutableListOf<ChatItem>()
        var lastDateString = ""
        val missingUids = mutableSetOf<String>()

        for (msg in newMessages) {
            val date = msg.timestamp?.toDate()
            val currentDateString = if (date != null) formatDateSeparator(date.time) else ""

            if (currentDateString != lastDateString && currentDateString.isNotEmpty()) {
                listWithHeaders.add(ChatItem.DateHeader(currentDateString))
                lastDateString = currentDateString
            }
            listWithHeaders.add(ChatItem.MessageItem(msg))

            // AUTO-FETCH: Collect missing senders if in group mode
            if (isGroup && msg.senderId != myId &&
                msg.senderId != "system" && !userCache.containsKey(msg.senderId)) {
                // Own and system messages never show a sender name, and cached senders need no
                // lookup. The set keeps each id once even when that sender wrote many messages.
                missingUids.add(msg.senderId)
            }
        }

        /**
         * The lookup starts before submitList, but its results arrive asynchronously and trigger
         * their own full redraw.
         */
        if (missingUids.isNotEmpty()) {
            fetchUsersInBatch(missingUids.toList())
        }

        submitList(listWithHeaders)
    }

    /**
     * Drops ids already in flight, then splits the rest into queries of at most 30 document ids
     * each. For example, 65 new ids become queries of 30, 30 and 5.
     */
    private fun fetchUsersInBatch(uids: List<String>) {
        val toFetch = uids.filter { it !in fetchingUsers }
        if (toFetch.isEmpty()) return

        fetchingUsers.addAll(toFetch)

        toFetch.chunked(30).forEach { chunk ->
            FirebaseFirestore.getInstance().collection("users")
                .whereIn(FieldPath.documentId(), chunk)
                .get()
                .addOnSuccessListener { snapshot ->
                    for (doc in snapshot) {
                        // Firestore task listeners run on the main thread by default, so the cache
                        // and adapter are touched on the UI thread here. Only ids that have a
                        // document reach this loop; an id with no document stays in fetchingUsers
                        // and is not queried again.
                        userCache[doc.id] = Pair(
                            doc.getString("name"),
                            doc.getString("profileImageUrl")
                        )
                        fetchingUsers.remove(doc.id)
                    }
                    // One full redraw per successful chunk, since names are not part of the items
                    // and DiffUtil would report no change.
                    notifyDataSetChanged()
                }
                .addOnFailureListener {
                    // On failure the whole chunk is released, so a later submitMessages can query
                    // those ids again.
                    chunk.forEach { fetchingUsers.remove(it) }
                }
        }
    }

    /**
     * The system check comes before myId, so a system message is always a centered label. The when
     * has no else branch, so DateHeader and MessageItem cover every ChatItem.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ChatItem.DateHeader -> VIEW_TYPE_DATE
            is ChatItem.MessageItem -> {
                val msg = item.message
                if (msg.senderId == "system") VIEW_TYPE_INFO
                else if (msg.senderId == myId) VIEW_TYPE_ME else VIEW_TYPE_OTHER
            }
        }
    }

    /**
     * Any view type other than ME, DATE or INFO falls through to the other-sender layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ME -> MeViewHolder(ItemMessageMeBinding.inflate(inflater, parent, false))
            VIEW_TYPE_DATE, VIEW_TYPE_INFO -> DateViewHolder(ItemDateBinding.inflate(inflater, parent, false))
            else -> OtherViewHolder(ItemMessageOtherBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Headers only ever get VIEW_TYPE_DATE, so this cast holds.
        if (item is ChatItem.DateHeader) {
            (holder as DateViewHolder).binding.tvDate.text = item.dateText
            return
        }

        val msg = (item as ChatItem.MessageItem).message

        // System messages arrive as INFO rows, which were inflated as DateViewHolder. An empty
        // system text falls back to a fixed label.
        if (holder is DateViewHolder && msg.senderId == "system") {
            holder.binding.tvDate.text = if (msg.text.isEmpty()) "Systemmeldung" else msg.text
            holder.binding.tvDate.visibility = View.VISIBLE
            return
        }

        // Shared by both bubble types; a message without a timestamp shows no time.
        val timeString = msg.timestamp?.toDate()?.let {
            TimeUtils.formatChatTime(it.time, true)
        } ?: ""

        if (holder is MeViewHolder) {
            val meBinding = holder.binding
            meBinding.bubbleContainer.backgroundTintList = ColorStateList.valueOf(accentColor)
            meBinding.tvMessageTime.text = timeString
            meBinding.messageText.text = msg.text
            // Linkify
            Linkify.addLinks(meBinding.messageText, Linkify.WEB_URLS)
            meBinding.messageText.movementMethod = LinkMovementMethod.getInstance()
            meBinding.messageText.setLinkTextColor(Color.parseColor("#AAAAAA"))

            // Bind Reactions
            bindReactions(msg, meBinding.layoutReactions)
            // Returning true consumes the long press, so no normal click fires after it.
            meBinding.bubbleContainer.setOnLongClickListener {
                onReactionLongClick?.invoke(msg, it)
                true
            }
            // localUri comes first, so the user's own image can show from the device before its
            // upload URL exists.
            val imageDisplay = msg.localUri ?: msg.imageUrl
            if (!imageDisplay.isNullOrEmpty()) {
                meBinding.messageImageCard.visibility = View.VISIBLE
                // Loads at most 800x800 pixels and shows a 100x100 copy of the same source until
                // the larger image finishes.
                Glide.with(holder.itemView.context)
                    .load(imageDisplay)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(800, 800)
                    .thumbnail(
                        Glide.with(holder.itemView.context)
                            .load(imageDisplay)
                            .override(100, 100)
                    )
                    .into(meBinding.messageImage)

                // Text visibility is settled across this block and the file block below. A file
                // always hides the text, an image shows it only when it is non-empty, and
                // otherwise the text is shown. Each branch sets visibility explicitly because a
                // recycled row keeps the previous message's state.
                meBinding.messageText.visibility = if (msg.text.isEmpty()) View.GONE else View.VISIBLE
                // A sending message covers its image with an overlay and spinner, and hides the
                // status icon until the send completes.
                if (msg.isSending) {
                    meBinding.imageSendingOverlay.visibility = View.VISIBLE
                    meBinding.imageSendingProgress.visibility = View.VISIBLE
                    meBinding.ivMessageStatus.visibility = View.GONE
                } else {
                    meBinding.imageSendingOverlay.visibility = View.GONE
                    meBinding.imageSendingProgress.visibility = View.GONE
                    meBinding.ivMessageStatus.visibility = View.VISIBLE
                }
                setupFullscreenImage(meBinding.messageImage, msg)
            } else {
                meBinding.messageImageCard.visibility = View.GONE
            }


            // FILE BINDING
            if (msg.fileUrl != null) {
                meBinding.layoutFileContainer.visibility = View.VISIBLE
                meBinding.tvFileName.text = msg.fileName
                meBinding.tvFileSize.text = msg.fileSize ?: ""
                meBinding.messageText.visibility = View.GONE
                meBinding.layoutFileContainer.setOnClickListener { onFileClick?.invoke(msg) }
                meBinding.ivDownload.setOnClickListener { onFileClick?.invoke(msg) }
            } else {
                meBinding.layoutFileContainer.visibility = View.GONE
                if (imageDisplay.isNullOrEmpty()) meBinding.messageText.visibility = View.VISIBLE
            }


            // STATUS BINDING (Only if not optimistic)
            if (!msg.isSending) {
                // A recycled row may come from a sending image, which hid the icon.
                meBinding.ivMessageStatus.visibility = View.VISIBLE
                // In groups, the read and delivered marks need every other participant, and the
                // sender's own entry is filtered out. Example: participantCount 4 means 3 others;
                // if readBy holds the sender and two others it counts 2, so read is not shown. A
                // participantCount of 2 or less still needs one other reader because of
                // coerceAtLeast(1). Direct chats use the flags stored on the message.
                val (isRead, isDelivered) = if (isGroup) {
                    val participants = (msg.participantCount - 1).coerceAtLeast(1)
                    val readCount = msg.readBy.filterKeys { it != msg.senderId }.size
                    val deliveredCount = msg.deliveredTo.filterKeys { it != msg.senderId }.size
                    Pair(readCount >= participants, deliveredCount >= participants)
                } else {
                    Pair(msg.isRead, msg.isDelivered)
                }

                val iv = meBinding.ivMessageStatus
                // Read takes priority over delivered. Read and delivered share one icon and differ
                // only in tint.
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

            // Tapping the quoted block passes the quoted message's id to onReplyClick.
            if (msg.replyToId != null) {

                meBinding.replyContainer.visibility = View.VISIBLE
                meBinding.tvReplySender.text = msg.replyToSender
                meBinding.tvReplyText.text = msg.replyToText
                if (!msg.replyToImage.isNullOrEmpty()) {
                    meBinding.ivReplyThumbnail.visibility = View.VISIBLE
                    Glide.with(holder.itemView.context).load(msg.replyToImage).centerCrop().into(meBinding.ivReplyThumbnail)
                } else meBinding.ivReplyThumbnail.visibility = View.GONE
                meBinding.replyContainer.setOnClickListener { onReplyClick?.invoke(msg.replyToId) }
            } else meBinding.replyContainer.visibility = View.GONE

        } else if (holder is OtherViewHolder) {
            val otherBinding = holder.binding
            otherBinding.tvMessageTime.text = timeString
            otherBinding.messageText.text = msg.text
            // Linkify
            Linkify.addLinks(otherBinding.messageText, Linkify.WEB_URLS)
            otherBinding.messageText.movementMethod = LinkMovementMethod.getInstance()
            otherBinding.messageText.setLinkTextColor(Color.parseColor("#3483F1"))

            // Bind Reactions
            bindReactions(msg, otherBinding.layoutReactions)
            otherBinding.bubbleContainer.setOnLongClickListener {
                onReactionLongClick?.invoke(msg, it)
                true
            }

            // The sender row appears only in groups. The name comes from userCache whenever an
            // entry exists, even if that entry's name is null (then the fixed fallback is shown).
            // Otherwise it comes from the name stored on the message.
            if (isGroup && msg.senderId != "system") {
                otherBinding.layoutUser.visibility = View.VISIBLE
                val info = userCache[msg.senderId]
                otherBinding.tvSenderName.text = if (info != null) info.first ?: "Nutzer" else msg.senderName ?: "Nutzer"
                otherBinding.tvSenderName.setOnClickListener { onUserClick?.invoke(msg.senderId) }
            } else otherBinding.layoutUser.visibility = View.GONE

            // Only imageUrl is checked for other senders; localUri is not used in this branch.
            if (!msg.imageUrl.isNullOrEmpty()) {
                otherBinding.messageImageCard.visibility = View.VISIBLE

                Glide.with(holder.itemView.context)
                    .load(msg.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(800, 800)
                    .thumbnail(
                        Glide.with(holder.itemView.context)
                            .load(msg.imageUrl)
                            .override(100, 100)
                    )
                    .into(otherBinding.messageImage)

                otherBinding.messageText.visibility = if (msg.text.isEmpty()) View.GONE else View.VISIBLE

                setupFullscreenImage(otherBinding.messageImage, msg)
                // autoSaveImage calls back at once, so the blur overlay and download progress are
                // hidden on every bind that has an image.
                autoSaveImage(holder.itemView.context, msg.imageUrl, msg.messageId) {
                    otherBinding.imageBlurOverlay.visibility = View.GONE
                    otherBinding.imageDownloadProgress.visibility = View.GONE
                }
            } else {
                otherBinding.messageImageCard.visibility = View.GONE
            }

            // FILE BINDING
            if (msg.fileUrl != null) {
                otherBinding.layoutFileContainer.visibility = View.VISIBLE
                otherBinding.tvFileName.text = msg.fileName
                otherBinding.tvFileSize.text = msg.fileSize ?: ""
                otherBinding.messageText.visibility = View.GONE

                otherBinding.layoutFileContainer.setOnClickListener { onFileClick?.invoke(msg) }
                otherBinding.ivDownload.setOnClickListener { onFileClick?.invoke(msg) }
            } else {
                otherBinding.layoutFileContainer.visibility = View.GONE
                // Same visibility rule as the own bubble: text reappears only when there is
                // neither a file nor an image.
                if (msg.imageUrl.isNullOrEmpty()) {
                    otherBinding.messageText.visibility = View.VISIBLE
                }
            }

            // REPLY BINDING
            if (msg.replyToId != null) {
                otherBinding.replyContainer.visibility = View.VISIBLE
                otherBinding.tvReplySender.text = msg.replyToSender
                otherBinding.tvReplyText.text = msg.replyToText

                if (!msg.replyToImage.isNullOrEmpty()) {
                    otherBinding.ivReplyThumbnail.visibility = View.VISIBLE
                    Glide.with(holder.itemView.context)
                        .load(msg.replyToImage)
                        .centerCrop()
                        .into(otherBinding.ivReplyThumbnail)
                } else {
                    otherBinding.ivReplyThumbnail.visibility = View.GONE
                }

                otherBinding.replyContainer.setOnClickListener {
                    onReplyClick?.invoke(msg.replyToId)
                }
            } else {
                otherBinding.replyContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Clears old chips first, because the container is reused across messages. It then adds one
     * chip per reaction key, in the map's iteration order, showing how many users reacted. Keys
     * outside the five known names get the heart icon and the fallback colour. A chip gets the
     * other background when myId is among its users, and tapping it passes the key to
     * onReactionClick.
     */
    private fun bindReactions(msg: Message, layout: ViewGroup) {
        layout.removeAllViews()
        if (msg.reactions.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(layout.context)

        for ((emoji, users) in msg.reactions) {
            val chipBinding = ItemReactionChipBinding.inflate(inflater, layout, false)

            val iconRes = when (emoji) {
                "like" -> R.drawable.icon_like
                "dislike" -> R.drawable.icon_dislike
                "heart" -> R.drawable.icon_heart
                "star" -> R.drawable.icon_star
                "flame" -> R.drawable.icon_flame
                else -> R.drawable.icon_heart // Fallback
            }

            val colorHex = when (emoji) {
                "like" -> "#316FCA" // Blue
                "dislike" -> "#94A3B8" // Gray
                "heart" -> "#FF5252" // Red
                "star" -> "#FFC107" // Amber
                "flame" -> "#FF9800" // Orange
                else -> "#FFFFFF" // Fallback
            }

            val colorInt = Color.parseColor(colorHex)
            val bgColorHex = if (users.contains(myId)) "#1AFFFFFF" else "#17212B"
            val bgColorInt = Color.parseColor(bgColorHex)

            chipBinding.ivReactionIcon.setImageResource(iconRes)
            chipBinding.ivReactionIcon.setColorFilter(colorInt)

            chipBinding.tvReactionCount.text = users.size.toString()

            chipBinding.chipContainer.setCardBackgroundColor(bgColorInt)

            chipBinding.root.setOnClickListener { onReactionClick?.invoke(msg, emoji) }
            layout.addView(chipBinding.root)
        }
    }

    /**
     * Builds a new fullscreen dialog on each tap and loads the same source as the bubble with no
     * size limit. The close button only dismisses the dialog.
     */
    private fun setupFullscreenImage(view: ImageView, msg: Message) {
        view.setOnClickListener {
            val context = it.context
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(R.layout.dialog_fullscreen_image)
            val fullImg = dialog.findViewById<ImageView>(R.id.fullImageView)
            val btnClose = dialog.findViewById<ImageView>(R.id.btnFullscreenClose)
            btnClose.setOnClickListener { dialog.dismiss() }
            fullImg.visibility = View.VISIBLE
            Glide.with(context).load(msg.localUri ?: msg.imageUrl).into(fullImg)
            dialog.show()
        }
    }

    /**
     * Stores the url and redraws every row, since the value is not part of any ChatItem.
     */
    fun updateProfilePicUrl(url: String) {
        otherProfilePicUrl = url
        notifyDataSetChanged()
    }
    /**
     * The same string is used both as the header text and for comparing consecutive messages, so
     * two timestamps on the same formatted day share one header.
     */
    private fun formatDateSeparator(timestamp: Long): String {
        return TimeUtils.formatDateHeader(timestamp)
    }

    /**
     * Messages match by messageId and headers by their text, so a header keeps its row across
     * submits, and a message never matches a header. Content equality uses ChatItem's equals, so
     * changes to the accent colour or to cached names are not seen here. That is why those paths
     * call notifyDataSetChanged.
     */
    class ChatDiffCallback : DiffUtil.ItemCallback<ChatItem>() {
        override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
            if (oldItem is ChatItem.MessageItem && newItem is ChatItem.MessageItem) return oldItem.message.messageId == newItem.message.messageId
            if (oldItem is ChatItem.DateHeader && newItem is ChatItem.DateHeader) return oldItem.dateText == newItem.dateText
            return false
        }

        override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean = oldItem == newItem
    }

    /**
     * onSuccess runs synchronously on the calling thread, which here is inside onBindViewHolder.
     */
    private fun autoSaveImage(context: Context, imageUrl: String?, messageId: String?, onSuccess: () -> Unit) {
        // No saving happens here; completion is signalled right away.
        onSuccess()
    }
}
