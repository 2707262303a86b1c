/*
 * Validates registration input, checks that the username is free and then registers the account
 * through AuthRepository. Each outcome is pushed to registrationResult as a RegisterResult.
 * isLoading marks only the asynchronous part. The checks run in a fixed order and the first one
 * that fails emits its error and stops. The repository calls are chained callbacks, so register
 * runs only after the username check answers false.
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
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * With no replay, a result emitted while nothing collects is dropped, so the UI must be
     * collecting before it calls register.
     */
    private val _registrationResult = MutableSharedFlow<RegisterResult>()
    val registrationResult: SharedFlow<RegisterResult> = _registrationResult.asSharedFlow()

    sealed class RegisterResult {
        object Success : RegisterResult()
        data class Error(val message: String) : RegisterResult()
    }

    /**
     * An empty passRepeat is not tested directly but still fails at the equality check, because
     * pass is already non-empty by then.
     */
    fun register(email: String, pass: String, passRepeat: String, username: String) {
        // 1. Feldprüfung
        if (email.isEmpty() || pass.isEmpty() || username.isEmpty()) {
            emitResult(RegisterResult.Error("Bitte alle Felder ausfüllen!"))
            return
        }

        // 2. E-Mail Regex Prüfung
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emitResult(RegisterResult.Error("Ungültiges E-Mail-Format!"))
            return
        }

        // 3. Passwortlänge
        if (pass.length < 6) {
            emitResult(RegisterResult.Error("Das Passwort muss mindestens 6 Zeichen lang sein!"))
            return
        }

        // 4. Passwort Wiederholung prüfen
        if (pass != passRepeat) {
            emitResult(RegisterResult.Error("Passwörter stimmen nicht überein!"))
            return
        }

        // Set only after all local checks pass, so a quick validation error never shows loading,
        // and both callback branches reset it.
        _isLoading.value = true

        // 5. Username Check (Async) -> 6. Registrierung (Async)
        authRepository.checkUsernameExists(username) { exists ->
            if (exists) {
                _isLoading.value = false
                emitResult(RegisterResult.Error("Benutzername bereits vergeben!"))
            } else {
                // Reached only when the repository reports the username as unused.
                authRepository.register(email, pass, username) { success, error ->
                    _isLoading.value = false
                    if (success) {
                        emitResult(RegisterResult.Success)
                    } else {
                        // Falls back to a generic message when the repository reports failure with
                        // a null error.
                        emitResult(RegisterResult.Error(error ?: "Registrierung fehlgeschlagen"))
                    }
                }
            }
        }
    }

    private fun emitResult(result: RegisterResult) {
        // emit suspends, so it runs in a coroutine tied to the ViewModel; the callbacks and
        // register can then post results without being suspend functions.
        viewModelScope.launch { 
            _registrationResult.emit(result) 
        }
    }
}
