package de.obsavel.tests.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// region obserVieModelCoroutine
internal class ObserveViewModelCoroutine(private val fragment: ChatFragment) {
    /**
     * Each observer runs in its own coroutine, so one suspending collector never holds up the
     * other two.
     */
    fun start(scope: CoroutineScope) {
        scope.launch { observeViewModelLaunch1(fragment) }
        scope.launch { observeViewModelLaunch2(fragment) }
        scope.launch { observeViewModelLaunch3(fragment) }
    }
}
// endregion
