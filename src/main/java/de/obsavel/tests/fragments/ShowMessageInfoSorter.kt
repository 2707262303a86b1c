/*
 * Orders members read first, then delivered, then all others, sorts by name within each group, and
 * submits the result to the adapter.
 */
package de.obsavel.tests.fragments

import de.obsavel.tests.adapter.UserAdapter
import de.obsavel.tests.models.User

internal class ShowMessageInfoSorter(
    private val detailUsers: List<User>,
    private val adapter: UserAdapter
) {
    fun submit() {
        val detailUsersSorted = detailUsers.sortedWith(compareBy({ u ->
            when {
                // A null or unmatched status falls into rank 2.
                u.requestStatus?.startsWith("Gelesen") == true -> 0
                u.requestStatus?.startsWith("Empfangen") == true -> 1
                else -> 2
            }
        }, { u -> u.name }))
        adapter.submitList(detailUsersSorted)
    }
}
