package de.obsavel.tests.fragments

import kotlinx.coroutines.flow.collectLatest

/**
 * Observes the reactive flow of the message list from the ViewModel.
*/
internal class MessageObserver(private val fragment: ChatFragment) {
    suspend fun observe() {
        // A new list cancels an unfinished run, and each emission gets a fresh collector.
        fragment.viewModel.messages.collectLatest { MessageListCollector(fragment).invoke(it) }
    }
}
