/*
 * Writes a partner state into the toolbar, and skips the update while info is null.
 */
package de.obsavel.tests.fragments

import de.obsavel.tests.R
import de.obsavel.tests.utils.TimeUtils

internal class ToolbarUpdater(private val fragment: ChatFragment) {
    operator fun invoke(state: ChatFragment.PartnerState) {
        val (info, isTyping, isOnline, lastOnline) = state

        info?.let {
            // Branch order sets priority: groups show the member count even when typing; otherwise
            // typing beats online, and only offline partners get the last-online time.
            val statusText = when {
                it.isGroup -> fragment.getString(R.string.members_count, it.memberCount)
                isTyping -> fragment.getString(R.string.writing)
                isOnline -> fragment.getString(R.string.status_online)
                else -> TimeUtils.formatLastOnline(lastOnline)
            }
            fragment.updateToolbarContent(it.name, statusText, it.profileImageUrl, isOnline)
        }
    }
}
