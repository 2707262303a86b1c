package de.obsavel.tests.models

import com.google.firebase.firestore.Exclude

/**
 * Every property has a default, so Firestore can create the class through a no-argument
 * constructor.
 */
data class User(
    val uid: String = "",
    val username: String = "",
    val username_lowercase: String = "",
    val name: String = "",
    val profileImageUrl: String? = null,
    val isOnline: Boolean = false,
    // Token für das Benachrichtigungs-System:
    val fcmToken: String? = null,
    // Status für die UI (nicht in Firestore gespeichert)
    @get:Exclude
    var requestStatus: String = "none"
)
