/*
 * Drives a profile setup screen: it reads the signed-in user's Firestore "users" document, writes
 * the chosen display name, and uploads a profile image whose returned link is then stored in that
 * same document. Each action sets isLoading, and its success and failure branches clear it before
 * emitting a SetupResult through a shared flow for the UI to collect. Image uploads run in
 * viewModelScope and, on success, chain into saveImageUrlToDatabase, while the Firestore writes
 * report back through task listeners.
 */
package de.obsavel.tests.viewmodels

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import de.obsavel.tests.utils.NetworkUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SetupViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val db = FirebaseFirestore.getInstance()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _username = MutableStateFlow<String?>(null)
    val username: StateFlow<String?> = _username.asStateFlow()

    sealed class SetupResult {
        object Success : SetupResult()
        data class Error(val message: String) : SetupResult()
        data class Info(val message: String) : SetupResult()
    }

    /**
     * With no replay, results emitted while nobody is collecting are dropped, so the UI must be
     * collecting before it triggers an action.
     */
    private val _setupResult = MutableSharedFlow<SetupResult>()
    val setupResult: SharedFlow<SetupResult> = _setupResult.asSharedFlow()

    // StateFlow für Profilbild
    private val _profileImageUrl = MutableStateFlow<String?>(null)
    val profileImageUrl: StateFlow<String?> = _profileImageUrl.asStateFlow()

    init {
        // Runs once per ViewModel; if the read fails or no user is signed in, username stays null.
        loadUsername()
    }

    private fun loadUsername() {
        val uid = authRepository.getCurrentUserId()
        if (uid != null) {
            db.collection("users").document(uid).get()
                .addOnSuccessListener { doc ->
                    _username.value = doc.getString("username")
                }
        }
    }

    fun finishSetup(displayName: String) {
        // Only the empty string is rejected; a name of only spaces passes.
        if (displayName.isEmpty()) {
            emitResult(SetupResult.Error("Bitte gib einen Anzeigenamen ein"))
            return
        }

        // Without a user id this returns with no result emitted, so the UI gets no feedback.
        val uid = authRepository.getCurrentUserId() ?: return

        _isLoading.value = true

        // The lowercased copy is stored beside the name, so "Anna" is written as both "Anna" and
        // "anna".
        val updates = mapOf<String, Any>(
            "name" to displayName,
            "name_lowercase" to displayName.lowercase(),
            "setupCompleted" to true
        )

        // Firestore update fails if the document does not already exist, which ends in the failure
        // listener.
        db.collection("users").document(uid)
            .update(updates)
            .addOnSuccessListener {
                _isLoading.value = false
                emitResult(SetupResult.Success)
            }
            .addOnFailureListener { e ->
                _isLoading.value = false
                emitResult(SetupResult.Error("Fehler: ${e.message}"))
            }
    }

    // Bild-Upload
    fun uploadImage(context: Context, imageUri: Uri) {
        val uid = authRepository.getCurrentUserId() ?: return
        _isLoading.value = true
        // Emitted before the upload starts, so the UI can show progress while the coroutine runs.
        emitResult(SetupResult.Info("Bild wird hochgeladen..."))

        viewModelScope.launch {
            // Wir nutzen unsere NetworkUtils
            val downloadUrl = NetworkUtils.uploadImageToServer(context, imageUri, uid)

            // A null link is the only failure signal from the upload, so it is reported as a
            // failed upload.
            if (downloadUrl != null) {
                // Link in Firestore speichern
                saveImageUrlToDatabase(downloadUrl)
            } else {
                _isLoading.value = false
                emitResult(SetupResult.Error("Upload fehlgeschlagen!"))
            }
        }
    }

    private fun saveImageUrlToDatabase(url: String) {
        val uid = authRepository.getCurrentUserId() ?: return
        db.collection("users").document(uid)
            .update("profileImageUrl", url)
            .addOnSuccessListener {
                _isLoading.value = false
                // The exposed URL changes only after Firestore confirms the write, so the UI never
                // shows an unsaved link.
                _profileImageUrl.value = url
                emitResult(SetupResult.Info("Profilbild gespeichert!"))
            }
            .addOnFailureListener {
                _isLoading.value = false
                emitResult(SetupResult.Error("Fehler beim Speichern des Bildlinks"))
            }
    }

    private fun emitResult(result: SetupResult) {
        // Listener callbacks cannot suspend, so each emit runs in its own coroutine.
        viewModelScope.launch {
            _setupResult.emit(result)
        }
    }
}
