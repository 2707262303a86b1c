/*
 * Bridges a realtime database value listener into a producer of one user's online flags.
 */
package de.obsavel.tests.repository

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class PresenceListener(
    private val userId: String,
    private val scope: ProducerScope<Boolean>
) : ValueEventListener {
    @Suppress("ThrowableNotThrown")
    override fun onDataChange(snapshot: DataSnapshot) {
        // A value that does not read as a Boolean counts as online only if it is the string "true"
        // or a raw true.
        val isOnline =
            snapshot.getValue(Boolean::class.java) ?:
            (snapshot.value == "true" || snapshot.value == true)

        Log.d("ChatRepository", "Presence for $userId: $isOnline (raw: ${snapshot.value})")
        // trySend does not suspend, and a failed send is ignored.
        scope.trySend(isOnline)
    }
    @Suppress("ThrowableNotThrown")
    override fun onCancelled(error: DatabaseError) {
        // Closes the channel with the error as its cause, so collectors see that exception.
        scope.close(error.toException())
    }

}
