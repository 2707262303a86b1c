package de.obsavel.tests.fragments

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import de.obsavel.tests.adapter.ChatItem
import de.obsavel.tests.models.Message

/**
 * Collects and processes incoming message lists from the ViewModel.
 * Scrolling behavior after the list has been submitted:
 * - Jumps to the newest message on the first load.
 * - Suppresses jumps for metadata-only changes (e.g., reactions).
 * - Keeps the currently visible position when the list has grown (e.g., older messages loaded).
 * - Otherwise smooth-scrolls to the newest message.
*/
internal class MessageListCollector(private val fragment: ChatFragment) {
    suspend operator fun invoke(list: List<Message>) {
        // Both counts are read before submitMessages changes the adapter.
        val isFirstLoad = fragment.messageAdapter.itemCount == 0
        val previousItemCount = fragment.messageAdapter.itemCount

        val currentMessages = fragment.messageAdapter.currentList
            .filterIsInstance<ChatItem.MessageItem>()
            .map { it.message }

        // Same size and pairwise-equal id and text means only other fields changed, such as
        // reactions.
        val isMetadataUpdate = !isFirstLoad && list.size == currentMessages.size &&
                list.zip(currentMessages).all { (newMsg, oldMsg) ->
                    newMsg.messageId == oldMsg.messageId && newMsg.text == oldMsg.text
                }

        fragment.messageAdapter.submitMessages(list)

        // Deferred to the view's message queue, so the checks below run after submitMessages
        // rather than inline.
        val recyclerView = fragment.binding.chatRecyclerView
        recyclerView.post {
            if (fragment.messageAdapter.itemCount > 0) {
                if (isFirstLoad) {
                    recyclerView.scrollToPosition(fragment.messageAdapter.itemCount - 1)
                } else if (isMetadataUpdate) {
                    Log.d("ChatFragment", "Suppressing jump for reaction")
                } else if (list.size > previousItemCount && previousItemCount > 0) {
                    val diff = list.size - previousItemCount
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisible = lm.findFirstVisibleItemPosition()
                    val firstView = lm.findViewByPosition(firstVisible)
                    // Example: 20 older messages added, first visible at 3, so scroll to 23 with
                    // the same top offset and the view stays put.
                    lm.scrollToPositionWithOffset(firstVisible + diff, firstView?.top ?: 0)
                } else {
                    recyclerView.smoothScrollToPosition(fragment.messageAdapter.itemCount - 1)
                }
            }
        }
        // Runs on every emission, before the posted scroll.
        fragment.markAllAsRead()
    }
}
