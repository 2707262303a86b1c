/*
 * Starts each observer function in its own coroutine in the caller's scope, so none blocks
 * another; cancelling that scope stops them all.
 */
package de.obsavel.tests.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatViewModelObservers(private val fragment: ChatFragment) {
    fun start(scope: CoroutineScope) {
        scope.launch { observeLoading(fragment) }
        scope.launch { observeMessages(fragment) }
        scope.launch { observePartner(fragment) }
    }
}
