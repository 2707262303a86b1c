/*
 * Reads and writes the signed-in user's settings as fields of that user's document in the
 * Firestore "users" collection. loadSettings turns the document into a UserSettings and publishes
 * it through settings. updateSetting writes a single field and does not touch the flow, so
 * loadSettings must run again to show the change. Both methods do nothing when there is no current
 * user id.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {
    private val db = FirebaseFirestore.getInstance()

    data class UserSettings(
        val notificationsEnabled: Boolean,
        val showOnlineStatus: Boolean,
        val accentColor: String
    )

    /**
     * Stays null until a load succeeds, so a missing user or a failed fetch leaves it null.
     */
    private val _settings = MutableStateFlow<UserSettings?>(null)
    val settings: StateFlow<UserSettings?> = _settings.asStateFlow()

    fun loadSettings() {
        val userId = authRepository.getCurrentUserId() ?: return
        // Only success is handled; each missing field falls back on its own, for example a
        // document with only accentColor "red" yields true, true, "red".
        db.collection("users").document(userId).get().addOnSuccessListener { doc ->
            _settings.value = UserSettings(
                notificationsEnabled = doc.getBoolean("notificationsEnabled") ?: true,
                showOnlineStatus = doc.getBoolean("showOnlineStatus") ?: true,
                accentColor = doc.getString("accentColor") ?: "blue"
            )
        }
    }

    fun updateSetting(key: String, value: Any) {
        val userId = authRepository.getCurrentUserId() ?: return
        // A Firestore update fails if the document does not exist, and this call does not observe
        // its result.
        db.collection("users").document(userId).update(key, value)
    }
}
