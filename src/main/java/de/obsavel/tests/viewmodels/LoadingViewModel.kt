/*
 * Routes the user from the loading screen by publishing one navigation target on a shared flow. A
 * missing or unverified user is logged out through the repository and sent to login. Otherwise the
 * repository's setup check runs first: an incomplete setup goes straight to setup, and a complete
 * one still needs the Firestore users document for this uid before going to main.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoadingViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * LoginActivity carries an optional message, which is set only when the Firestore read fails
     * and is null for every other logout.
     */
    sealed class NavigationTarget {
        object MainActivity : NavigationTarget()
        object SetupActivity : NavigationTarget()
        data class LoginActivity(val error: String? = null) : NavigationTarget()
    }

    /**
     * There is no replay, so a target emitted while nothing collects is never delivered; the
     * screen must be collecting before checkUserStatus is called.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationTarget>()
    val navigationEvent = _navigationEvent.asSharedFlow()

    fun checkUserStatus() {
        val user = FirebaseAuth.getInstance().currentUser
        // An unverified email is handled like having no user, and navigation is emitted only from
        // inside the logout callback.
        if (user == null || !user.isEmailVerified) {
            authRepository.logout { emitNavigation(NavigationTarget.LoginActivity()) }
            return
        }

        val uid = user.uid
        authRepository.checkSetupCompleted { isSetup ->
            if (isSetup) {
                // The setup flag alone is not enough: if the document is missing, the session is
                // logged out instead of opening main.
                db.collection("users").document(uid).get()
                    .addOnSuccessListener { snapshot ->
                        if (snapshot != null && snapshot.exists()) {
                            emitNavigation(NavigationTarget.MainActivity)
                        } else {
                            authRepository.logout { emitNavigation(NavigationTarget.LoginActivity()) }
                        }
                    }
                    .addOnFailureListener {
                        authRepository.logout { emitNavigation(NavigationTarget.LoginActivity("Netzwerkfehler")) }
                    }
            } else {
                // Incomplete setup skips the Firestore read entirely.
                emitNavigation(NavigationTarget.SetupActivity)
            }
        }
    }

    private fun emitNavigation(target: NavigationTarget) {
        // emit suspends while the callers are plain callbacks, so each emission gets its own
        // coroutine, which is cancelled when the ViewModel is cleared.
        viewModelScope.launch { _navigationEvent.emit(target) }
    }
}
