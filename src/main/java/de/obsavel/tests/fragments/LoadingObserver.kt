package de.obsavel.tests.fragments

import kotlinx.coroutines.flow.collectLatest

/**
 * Observes the loading state (isLoading) from the ViewModel.
 * Toggles the visibility of the loading shimmer container and the actual message list RecyclerView.
*/
internal class LoadingObserver(private val fragment: ChatFragment) {
    suspend fun observe() {
        // collectLatest cancels an unfinished update when a newer loading state arrives.
        fragment.viewModel.isLoading.collectLatest { LoadingVisibilityCollector(fragment).invoke(it) }
    }
}
