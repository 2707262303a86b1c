/*
 * Holds one chat group's owner, members and latest message; because every field has a default,
 * Kotlin also generates a no-argument constructor.
 */
package de.obsavel.tests.models

import com.google.firebase.Timestamp

data class Group(
    val groupId: String = "",
    val name: String = "",
    val groupImageUrl: String? = null,
    val ownerId: String = "",
    val members: List<String> = emptyList(),
    val lastMessage: String = "",
    val lastTimestamp: Timestamp? = null,
    val lastSenderId: String = "",
    val isGroup: Boolean = true
)
