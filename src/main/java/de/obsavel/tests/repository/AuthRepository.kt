/*
 * Wraps Firebase Auth and the users collection behind callback methods. Each method starts an
 * asynchronous Task and reports through its callback from the Task listeners. register creates the
 * account, then the user document, then sends the verification mail in that order.
 * checkSetupCompleted reads the setupCompleted flag written there.
 */
package de.obsavel.tests.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Anmeldung, Registrierung und Passwort-Reset über Firebase Auth; das Profil liegt in users/{uid}.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val auth: FirebaseAuth,
    private val db: FirebaseFirestore
) {

    fun getCurrentUserId(): String? = auth.currentUser?.uid

    fun login(email: String, pass: String, onResult: (Boolean, Exception?) -> Unit) {
        // Reports (true, null) on success or (false, exception) on failure.
        auth.signInWithEmailAndPassword(email, pass)
            .addOnSuccessListener { onResult(true, null) }
            .addOnFailureListener { e -> onResult(false, e) }
    }

    /**
     * Legt den Account und das Nutzerdokument an und verschickt die Bestätigungs-E-Mail. Name und
     * setupCompleted folgen erst im Setup.
     */
    fun register(email: String, pass: String, username: String, onResult: (Boolean, String?) -> Unit) {
        auth.createUserWithEmailAndPassword(email, pass)
            .addOnSuccessListener { result ->
                val user = result.user
                // A missing user after success is reported as failure with no message.
                if (user == null) {
                    onResult(false, null)
                    return@addOnSuccessListener
                }
                val userData = hashMapOf(
                    "uid" to user.uid,
                    "username" to username,
                    "username_lowercase" to username.lowercase(),
                    "setupCompleted" to false
                )
                db.collection("users").document(user.uid).set(userData)
                    .addOnSuccessListener {
                        // The verification mail is sent without waiting for its result; success is
                        // reported once the document is written.
                        user.sendEmailVerification()
                        onResult(true, null)
                    }
                    .addOnFailureListener { e -> onResult(false, e.message) }
            }
            .addOnFailureListener { e -> onResult(false, e.message) }
    }

    fun checkUsernameExists(username: String, onResult: (Boolean) -> Unit) {
        db.collection("users")
            .whereEqualTo("username_lowercase", username.lowercase())
            .limit(1)
            .get()
            .addOnSuccessListener { snapshot -> onResult(!snapshot.isEmpty) }
            .addOnFailureListener { onResult(false) }
    }

    fun checkSetupCompleted(onResult: (Boolean) -> Unit) {
        val uid = getCurrentUserId()
        if (uid == null) {
            onResult(false)
            return
        }
        db.collection("users").document(uid).get()
            .addOnSuccessListener { doc -> onResult(doc.getBoolean("setupCompleted") ?: false) }
            .addOnFailureListener { onResult(false) }
    }

    fun sendPasswordResetEmail(email: String, onResult: (Boolean, String?) -> Unit) {
        auth.sendPasswordResetEmail(email)
            .addOnSuccessListener { onResult(true, null) }
            .addOnFailureListener { e -> onResult(false, e.message) }
    }

    fun logout(onDone: () -> Unit) {
        // signOut is synchronous, so onDone runs right after it.
        auth.signOut()
        onDone()
    }
}
