/*
 * Exposes the signed-in user's chat list to the UI, narrowed by a filter mode, together with a
 * loading flag. The repository flow feeds chats, and combine joins chats with the filter mode to
 * produce filteredChats; both are shared in viewModelScope while they are observed. The user id is
 * read once at construction, so a later sign-in does not change which list is loaded.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.items.PersonItem
import de.obsavel.tests.repository.AuthRepository
import de.obsavel.tests.repository.ChatRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class ChatListViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository
) : ViewModel() {

    private val _filterMode = MutableStateFlow("all") // "all", "single", "group"
    val filterMode: StateFlow<String> = _filterMode.asStateFlow()

    /**
     * Stays true until the repository's first emission. It must be declared above chats because
     * the else branch of chats writes it during construction.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val currentUid = authRepository.getCurrentUserId() ?: ""

    val chats: StateFlow<List<PersonItem>> = if (currentUid.isNotEmpty()) {
        chatRepository.getChatListFlow(currentUid)
            .onEach { _isLoading.value = false }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )
    } else {
        _isLoading.value = false
        MutableStateFlow(emptyList())
    }

    // Gefilterte Chats
    val filteredChats: StateFlow<List<PersonItem>> = chats.combine(_filterMode) { list, mode ->
        when (mode) {
            "single" -> list.filter { !it.isGroup }
            "group" -> list.filter { it.isGroup }
            else -> list
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Any mode other than "single" or "group" shows the full list.
     */
    fun setFilter(mode: String) {
        _filterMode.value = mode
    }

    fun deleteChat(chatId: String, isGroup: Boolean) {
        // Returns at once; the delete runs in viewModelScope and is cancelled if the ViewModel is
        // cleared first.
        viewModelScope.launch {
            chatRepository.deleteChatAsync(chatId, isGroup)
        }
    }
}
