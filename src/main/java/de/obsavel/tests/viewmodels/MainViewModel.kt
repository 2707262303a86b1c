/*
 * Keeps two values for the UI in state flows. The first is the signed-in user's accentColor,
 * mirrored live from their Firestore document. The second is an update URL, which is set when the
 * remote latest version differs from the caller's version. The snapshot listener is stored in a
 * field so it can be replaced when observation restarts and removed when the ViewModel is cleared.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class MainViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val db: FirebaseFirestore
) : ViewModel() {

    /**
     * This is null until the first snapshot, and it becomes null again whenever the document or
     * the field is absent.
     */
    private val _accentColor = MutableStateFlow<String?>(null)
    val accentColor: StateFlow<String?> = _accentColor

    private val _updateAvailable = MutableStateFlow<String?>(null)
    val updateAvailable: StateFlow<String?> = _updateAvailable

    private var listener: ListenerRegistration? = null

    fun startObservingTheme() {
        // With no signed-in user nothing is observed, and the previous listener stays active.
        val uid = authRepository.getCurrentUserId() ?: return
        // Removing the old registration first keeps repeated calls down to a single listener.
        listener?.remove()
        listener = db.collection("users").document(uid).addSnapshotListener { snapshot, e ->
            if (e != null) return@addSnapshotListener
            val remoteTheme = snapshot?.getString("accentColor")
            _accentColor.value = remoteTheme
        }
    }

    fun checkForUpdates(currentVersion: String) {
        db.collection("app_config").document("version_info").get()
            .addOnSuccessListener { snapshot ->
                val remoteVersion = snapshot.getString("latestVersion") ?: ""
                val apkUrl = snapshot.getString("updateUrl")
                // This compares for inequality, not order: current "1.0" against remote "1.1" sets
                // the URL, and so would remote "0.9". An empty remote version sets nothing, and
                // the stored URL may itself be null.
                if (remoteVersion.isNotEmpty() && remoteVersion != currentVersion) {
                    _updateAvailable.value = apkUrl
                }
            }
    }

    override fun onCleared() {
        super.onCleared()
        // This stops snapshot callbacks once the ViewModel is gone.
        listener?.remove()
    }
}
