package de.obsavel.tests.fragments

import de.obsavel.tests.viewmodels.ChatViewModel

/**
 * Bundles the latest partner info, typing state, online state and last-online timestamp.
*/
internal class PartnerInfoCombiner {
    /**
     * combine calls this with each flow's latest value once all four have emitted.
     */
    suspend operator fun invoke(
        info: ChatViewModel.PartnerInfo?,
        isTyping: Boolean,
        isOnline: Boolean,
        lastOnline: Long?
    ): ChatFragment.PartnerState = ChatFragment.PartnerState(info, isTyping, isOnline, lastOnline)
}
