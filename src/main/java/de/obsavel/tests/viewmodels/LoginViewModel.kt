/*
 * Validates the input, signs in through the repository and reports exactly one LoginResult per
 * attempt on a shared flow, while isLoading tracks the request. A sign-in only counts as
 * successful if the current Firebase user has a verified email. An unverified account is signed
 * out again, and a verified one waits for the repository's setup check, whose flag is carried
 * inside Success.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Set to true only after input validation passes, so empty input never shows loading; every
     * callback branch resets it before emitting.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    sealed class LoginResult {
        data class Success(val isSetupCompleted: Boolean) : LoginResult()
        data class Error(val message: String) : LoginResult()
    }

    private val _loginResult = MutableSharedFlow<LoginResult>()
    val loginResult = _loginResult.asSharedFlow()

    fun login(email: String, pass: String) {
        // Only zero-length strings are rejected, so input such as a single space is passed on to
        // the repository.
        if (email.isEmpty() || pass.isEmpty()) {
            emitResult(LoginResult.Error("E-Mail und Passwort werden benötigt."))
            return
        }

        _isLoading.value = true
        authRepository.login(email, pass) { success, exception ->
            if (success) {
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null && user.isEmailVerified) {
                    // Loading stays true until the setup check answers, and then Success(isSetup)
                    // is emitted.
                    authRepository.checkSetupCompleted { isSetup ->
                        _isLoading.value = false
                        emitResult(LoginResult.Success(isSetup))
                    }
                } else {
                    _isLoading.value = false
                    // Signing out undoes the sign-in that just succeeded, so no unverified session
                    // remains.
                    FirebaseAuth.getInstance().signOut()
                    emitResult(LoginResult.Error("Bitte verifiziere zuerst deine E-Mail."))
                }
            } else {
                _isLoading.value = false
                // The exception is ignored; every failure gets the same message.
                emitResult(LoginResult.Error("Login fehlgeschlagen. Überprüfe deine Daten."))
            }
        }
    }

    private fun emitResult(result: LoginResult) {
        // Without replay, a result emitted before the screen collects is lost.
        viewModelScope.launch { _loginResult.emit(result) }
    }
}
