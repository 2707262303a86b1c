/*
 * Holds one call log entry: the other user, time, video or voice, direction, and whether it was
 * missed.
 */
package de.obsavel.tests.items

data class CallItem(
    val id: String,
    val userId: String,
    val userName: String,
    val userImageUrl: String?,
    val timestamp: Long,
    val isVideoCall: Boolean,
    val isIncoming: Boolean,
    val isMissed: Boolean,
    )
