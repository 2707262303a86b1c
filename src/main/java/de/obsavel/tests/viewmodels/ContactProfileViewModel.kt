/*
 * Loads a contact's public profile and the date the signed-in user added them, publishing each
 * through its own StateFlow. loadContact starts two independent Firestore reads whose success
 * listeners may finish in either order. Each listener writes only its own flow, and only when the
 * document exists. A missing document or a failed read therefore leaves the previous value in
 * place, including one from an earlier contact.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class ContactProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {
    private val db = FirebaseFirestore.getInstance()

    data class ContactProfile(
        val name: String,
        val status: String,
        val username: String,
        val profileImageUrl: String?
    )

    private val _contactProfile = MutableStateFlow<ContactProfile?>(null)
    val contactProfile: StateFlow<ContactProfile?> = _contactProfile.asStateFlow()

    private val _friendshipInfo = MutableStateFlow<String?>(null)
    val friendshipInfo: StateFlow<String?> = _friendshipInfo.asStateFlow()

    fun loadContact(userId: String) {
        // Without a signed-in user neither read starts, since the friends path is keyed by the
        // current user's id.
        val currentUid = authRepository.getCurrentUserId() ?: return

        // Lade Haupt-Profil-Daten aus der globalen "users" Collection
        db.collection("users").document(userId).get().addOnSuccessListener { doc ->
            if (doc.exists()) {
                // Missing fields fall back to empty strings or a default status text, while a
                // missing image URL stays null.
                _contactProfile.value = ContactProfile(
                    name = doc.getString("name") ?: "",
                    status = doc.getString("status") ?: "Hey there! I am using SentChat.",
                    username = doc.getString("username") ?: "",
                    profileImageUrl = doc.getString("profileImageUrl")
                )
            }
        }

        // Lade kontakt-spezifische Daten (z.B. wann hinzugefügt) aus der "friends" Subcollection
        db.collection("users").document(currentUid).collection("friends").document(userId).get().addOnSuccessListener { doc ->
            if (doc.exists()) {
                // Wir prüfen zuerst "timestamp", danach "addedAt"
                val addedAt = doc.getTimestamp("timestamp") ?: doc.getTimestamp("addedAt")
                if (addedAt != null) {
                    // The date is formatted as two-digit day, two-digit month and four-digit year.
                    // If neither field holds a Timestamp, friendshipInfo is left unchanged.
                    val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    _friendshipInfo.value = format.format(addedAt.toDate())
                }
            }
        }
    }
}
