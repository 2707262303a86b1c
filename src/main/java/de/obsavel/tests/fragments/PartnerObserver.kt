package de.obsavel.tests.fragments

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Observes the active chat partner's info, typing status, and online presence.
 * Combines multiple flows and updates the top toolbar accordingly.
*/
internal class PartnerObserver(private val fragment: ChatFragment) {
    suspend fun observe() {
        val viewModel = fragment.viewModel
        // combine waits for every flow's first value, then emits on any change; collectLatest
        // drops stale toolbar updates.
        combine(
            viewModel.partnerInfo,
            viewModel.isPartnerTyping,
            viewModel.isPartnerOnline,
            viewModel.lastOnlineTimestamp,
            PartnerInfoCombiner()::invoke
        ).collectLatest { ToolbarUpdater(fragment).invoke(it) }
    }
}
