/*
 * Mirrors one user's online state in Realtime Database under status/<uid> and in that user's
 * Firestore users document. startTracking listens on .info/connected and, on each connect, arms a
 * server-side write of false and writes true; stopTracking removes that listener and writes false
 * to both stores.
 */
package de.obsavel.tests.utils

import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PresenceManager @Inject constructor() {

    private val db = FirebaseFirestore.getInstance()
    private val database = FirebaseDatabase.getInstance()
    private var currentUid: String? = null

    private var connectedListener: ValueEventListener? = null

    fun startTracking(uid: String) {
        // Repeated calls for the tracked uid are no-ops; a new uid first ends tracking of the old
        // one.
        if (currentUid == uid) return
        stopTracking()
        currentUid = uid

        val statusRef = database.getReference("status/$uid")
        val infoRef = database.getReference(".info/connected")

        connectedListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val connected = snapshot.getValue(Boolean::class.java) ?: false
                if (connected) {
                    // onDisconnect is registered before setting true and again on every reconnect,
                    // since each registration fires once when the server sees the connection drop.
                    statusRef.onDisconnect().setValue(false)
                    statusRef.setValue(true)
                    updateFirestoreStatus(uid, true)
                }
            }
            override fun onCancelled(error: DatabaseError) {}
        }
        infoRef.addValueEventListener(connectedListener!!)
    }

    fun stopTracking() {
        val uid = currentUid ?: return
        connectedListener?.let {
            database.getReference(".info/connected").removeEventListener(it)
        }
        updateOnlineStatus(uid, false)
        currentUid = null
    }

    fun updateOnlineStatus(uid: String, isOnline: Boolean) {
        database.getReference("status/$uid").setValue(isOnline)
        updateFirestoreStatus(uid, isOnline)
    }

    /**
     * update only changes an existing document; the returned Task is not awaited.
     */
    private fun updateFirestoreStatus(uid: String, isOnline: Boolean) {
        db.collection("users").document(uid).update(
            mapOf(
                "isOnline" to isOnline,
                "lastSeen" to Timestamp.now()
            )
        )
    }
}
