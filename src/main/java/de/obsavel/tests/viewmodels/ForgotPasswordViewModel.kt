/*
 * Validates an email address and asks the auth repository to send a password reset mail, exposing
 * a loading flag and one-off results to the UI. sendResetEmail rejects empty or malformed input
 * before calling the repository. It then sets isLoading and clears it again in the repository
 * callback, mapping the outcome to a German-language result. Every result goes through emitResult,
 * so callers never need a coroutine.
 */
package de.obsavel.tests.viewmodels

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * With no replay or buffer, a result emitted while nothing collects is dropped, and later
     * collectors never see it.
     */
    private val _result = MutableSharedFlow<ForgotPasswordResult>()
    val result: SharedFlow<ForgotPasswordResult> = _result.asSharedFlow()

    sealed class ForgotPasswordResult {
        data class Success(val message: String) : ForgotPasswordResult()
        data class Error(val message: String) : ForgotPasswordResult()
    }

    fun sendResetEmail(email: String) {
        if (email.isEmpty()) {
            emitResult(ForgotPasswordResult.Error("Bitte gib deine E-Mail-Adresse ein."))
            return
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emitResult(ForgotPasswordResult.Error("Bitte gib eine g\u00fcltige E-Mail-Adresse ein."))
            return
        }

        _isLoading.value = true

        // isLoading is cleared on both the success and the failure path before the result is
        // emitted.
        authRepository.sendPasswordResetEmail(email) { success, error ->
            _isLoading.value = false

            if (success) {
                emitResult(ForgotPasswordResult.Success("Wir haben dir eine E-Mail zum Zur\u00fccksetzen deines Passworts gesendet."))
            } else {
                // This is a substring match on the repository's error text; any other text is
                // shown after the "Fehler:" prefix.
                val message = if (error?.contains("There is no user record") == true) {
                    "Es existiert kein Account mit dieser E-Mail."
                } else {
                    "Fehler: $error"
                }
                emitResult(ForgotPasswordResult.Error(message))
            }
        }
    }

    private fun emitResult(result: ForgotPasswordResult) {
        // The launch lets this non-suspending function call the suspending emit.
        viewModelScope.launch {
            _result.emit(result)
        }
    }
}
