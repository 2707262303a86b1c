/*
 * While loading is true, shows and animates the shimmer placeholder and hides the chat list; when
 * false, stops and hides the shimmer and shows the list.
 */
package de.obsavel.tests.fragments

import android.view.View

internal class LoadingVisibilityCollector(private val fragment: ChatFragment) {
    suspend operator fun invoke(loading: Boolean) {
        fragment.binding.shimmerChatContainer.visibility = if (loading) View.VISIBLE else View.GONE
        
        if (loading) {
            fragment.binding.shimmerChatContainer.startShimmer()
        } else {
            fragment.binding.shimmerChatContainer.stopShimmer()
        }
        
        fragment.binding.chatRecyclerView.visibility =
            if (loading) View.GONE else View.VISIBLE
    }
}
