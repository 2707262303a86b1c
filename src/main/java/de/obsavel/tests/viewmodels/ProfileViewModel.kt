/*
 * Holds the signed-in user's profile for the UI and edits it in Firestore under users/<uid>.
 * loadProfile fills userProfile from that document. saveProfile and the image path write to the
 * same document and, on success, call loadProfile so the state flow shows the write. isLoading is
 * set before each write and cleared in its success or failure listener, while one-off messages go
 * out through operationResult. Operations that need the current user id stop early when none is
 * available.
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
class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Taken from the default Firebase app rather than through the injected constructor.
     */
    private val db = FirebaseFirestore.getInstance()

    data class UserProfile(
        val uid: String,
        val username: String,
        val name: String,
        val status: String,
        val profileImageUrl: String?,
        val accentColor: String
    )

    /**
     * Success and Error report finished operations; Info is only sent as upload progress. Messages
     * are user-facing German text.
     */
    sealed class ProfileResult {
        data class Success(val message: String) : ProfileResult()
        data class Error(val message: String) : ProfileResult()
        data class Info(val message: String) : ProfileResult()
    }

    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()

    /**
     * No replay and no buffer: a result emitted while nothing collects is dropped, so the UI must
     * collect before triggering operations.
     */
    private val _operationResult = MutableSharedFlow<ProfileResult>()
    val operationResult: SharedFlow<ProfileResult> = _operationResult.asSharedFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    fun loadProfile() {
        val userId = authRepository.getCurrentUserId() ?: return
        // Only a successful read updates state; a failed read leaves the previous profile, or
        // null, in place. Missing fields become empty strings, accentColor falls back to "blue",
        // and profileImageUrl stays null.
        db.collection("users").document(userId).get()
            .addOnSuccessListener { doc ->
                _userProfile.value = UserProfile(
                    uid = userId,
                    username = doc.getString("username") ?: "",
                    name = doc.getString("name") ?: "",
                    status = doc.getString("status") ?: "",
                    profileImageUrl = doc.getString("profileImageUrl"),
                    accentColor = doc.getString("accentColor") ?: "blue"
                )
            }
    }

    fun saveProfile(newName: String, newStatus: String) {
        // Only the empty string is rejected; a name of only spaces passes, and the status may be
        // empty.
        if (newName.isEmpty()) {
            emitResult(ProfileResult.Error("Name darf nicht leer sein"))
            return
        }
        val userId = authRepository.getCurrentUserId() ?: return
        _isLoading.value = true
        db.collection("users").document(userId)
            .update(mapOf("name" to newName, "status" to newStatus))
            .addOnSuccessListener {
                _isLoading.value = false
                emitResult(ProfileResult.Success("Profil gespeichert!"))
                // Reload so userProfile picks up the saved values instead of patching the local
                // copy.
                loadProfile()
            }
            .addOnFailureListener {
                _isLoading.value = false
                emitResult(ProfileResult.Error("Fehler beim Speichern"))
            }
    }

    fun uploadImage(context: Context, imageUri: Uri) {
        val userId = authRepository.getCurrentUserId() ?: return
        _isLoading.value = true
        emitResult(ProfileResult.Info("Bild wird hochgeladen..."))
        viewModelScope.launch {
            // A null URL is treated as a failed upload.
            val imageUrl = NetworkUtils.uploadImageToServer(context, imageUri, userId)
            // The loading flag stays set on this path; the listeners of the database write clear
            // it.
            if (imageUrl != null) saveImageUrlToDatabase(imageUrl)
            else {
                _isLoading.value = false
                emitResult(ProfileResult.Error("Upload fehlgeschlagen!"))
            }
        }
    }

    private fun saveImageUrlToDatabase(imageUrl: String) {
        val userId = authRepository.getCurrentUserId() ?: return
        db.collection("users").document(userId)
            .update("profileImageUrl", imageUrl)
            .addOnSuccessListener {
                _isLoading.value = false
                emitResult(ProfileResult.Success("Profilbild aktualisiert!"))
                loadProfile()
            }
            .addOnFailureListener {
                _isLoading.value = false
                emitResult(ProfileResult.Error("Fehler beim Speichern"))
            }
    }

    /**
     * emit suspends, so each result gets its own coroutine in viewModelScope, which lets Firestore
     * callbacks and plain functions report results.
     */
    private fun emitResult(result: ProfileResult) {
        viewModelScope.launch { _operationResult.emit(result) }
    }
}
