/*
 * Keeps one group's Firestore document under a live listener and publishes the group's details,
 * the current user's role and a ranked member list as StateFlows. The flows fill only after
 * startListening runs. Each snapshot rebuilds the group info and starts a fresh member load. The
 * leave, role-change and removal actions hand the change to ChatRepository and, on success, post a
 * system message to the group chat. The single listener registration is replaced on each start and
 * removed in onCleared.
 */
package de.obsavel.tests.viewmodels

import androidx.lifecycle.ViewModel
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import de.obsavel.tests.models.Message
import de.obsavel.tests.models.User
import de.obsavel.tests.repository.AuthRepository
import de.obsavel.tests.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class GroupInfoViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val chatRepository: ChatRepository
) : ViewModel() {

    private val db = FirebaseFirestore.getInstance()
    /**
     * Holds the one active document listener, so repeated startListening calls never stack
     * listeners.
     */
    private var groupListener: ListenerRegistration? = null

    /**
     * memberCount comes from the size of the members array in the group document, not from how
     * many user profiles were loaded.
     */
    data class GroupInfo(
        val id: String,
        val name: String,
        val description: String,
        val imageUrl: String?,
        val memberCount: Int,
        val createdAt: Timestamp?,
        val createdBy: String
    )

    private val _groupInfo = MutableStateFlow<GroupInfo?>(null)
    val groupInfo: StateFlow<GroupInfo?> = _groupInfo.asStateFlow()

    private val _members = MutableStateFlow<List<User>>(emptyList())
    val members: StateFlow<List<User>> = _members.asStateFlow()

    /**
     * Stays "Member" until a snapshot names a role for the current user.
     */
    private val _myRole = MutableStateFlow("Member")
    val myRole: StateFlow<String> = _myRole.asStateFlow()

    // Counts member loads, so only the load of the newest snapshot publishes its list.
    private var membersLoad = 0

    /**
     * Returns silently without a signed-in user, leaving every flow at its current value.
     */
    fun startListening(groupId: String) {
        val currentUserId = authRepository.getCurrentUserId() ?: return

        groupListener?.remove()
        groupListener = db.collection("groups").document(groupId)
            .addSnapshotListener { snapshot, _ ->
                if (snapshot != null && snapshot.exists()) {
                    // A missing or non-list field becomes an empty list, and loadMembers then
                    // returns without changing _members.
                    val memberIds = snapshot.get("members") as? List<String> ?: emptyList()
                    // Role values are stored as arbitrary objects; normalize them to strings
                    val rolesMap = (snapshot.get("roles") as? Map<String, Any> ?: emptyMap())
                        .mapValues { it.value.toString() }

                    // For example, with roles {"u1": "Inhaber"}, user u1 gets "Inhaber" and any
                    // user absent from the map gets "Member".
                    _myRole.value = rolesMap[currentUserId] ?: "Member"

                    _groupInfo.value = GroupInfo(
                        id = groupId,
                        name = snapshot.getString("name") ?: "Gruppe",
                        description = snapshot.getString("description") ?: "Keine Beschreibung",
                        imageUrl = snapshot.getString("groupImageUrl"),
                        memberCount = memberIds.size,
                        createdAt = snapshot.getTimestamp("createdAt"),
                        createdBy = snapshot.getString("createdBy") ?: ""
                    )

                    // Runs on every snapshot, including changes that leave the member list
                    // unchanged.
                    loadMembers(memberIds, rolesMap)
                }
            }
    }

    /**
     * Issues one profile read per member id; all callbacks share list and count, and the last one
     * to finish publishes.
     */
    private fun loadMembers(memberIds: List<String>, rolesMap: Map<String, String>) {
        val list = mutableListOf<User>()
        var count = 0
        if (memberIds.isEmpty()) return
        // The load number guards against overlapping snapshots: if snapshot A takes load 1 and
        // snapshot B takes load 2, A's late callbacks see membersLoad == 2 and publish nothing.
        val load = ++membersLoad

        for (id in memberIds) {
            db.collection("users").document(id).get()
                .addOnCompleteListener { task ->
                    task.takeIf { it.isSuccessful }?.result?.toObject(User::class.java)?.let {
                        // The group role is carried in the User's requestStatus field for the list
                        // and its sort.
                        it.requestStatus = rolesMap[id] ?: "Member"
                        list.add(it)
                    }
                    // Counted even when the read fails or the document maps to no User, so a
                    // missing profile still lets the total reach memberIds.size; the list is
                    // published once, after the last callback.
                    count++
                    if (count == memberIds.size && load == membersLoad) {
                        // Sortiere: Inhaber > Moderator > Member
                        _members.value = list.sortedBy {
                            // sortedBy is stable, so members with the same rank keep the order in
                            // which their reads completed, not the order of memberIds.
                            when(it.requestStatus) {
                                "Inhaber" -> 0; "Moderator" -> 1; else -> 2
                            }
                        }
                    }
                }
        }
    }

    /**
     * Without a signed-in user it returns without ever calling onComplete; a failed name read
     * still proceeds with "Jemand".
     */
    fun leaveGroup(groupId: String, onComplete: (Boolean) -> Unit) {
        val currentUserId = authRepository.getCurrentUserId() ?: return

        db.collection("users").document(currentUserId).get().addOnCompleteListener { task ->
            val userName = task.takeIf { it.isSuccessful }?.result?.getString("name") ?: "Jemand"

            chatRepository.leaveGroup(groupId, currentUserId) { success ->
                if (success) {
                    val systemMsg = Message(
                        senderId = "system",
                        text = "$userName hat die Gruppe verlassen.",
                        timestamp = Timestamp.now()
                    )
                    // The system message is sent before local messages are cleared; onComplete
                    // reports the repository result either way.
                    chatRepository.sendMessage(groupId, systemMsg, isGroup = true)
                    chatRepository.clearLocalMessagesForChat(groupId)
                }
                onComplete(success)
            }
        }
    }

    fun updateMemberRole(
        groupId: String,
        userId: String,
        newRole: String,
        onComplete: (Boolean) -> Unit
    ) {
        // onComplete runs right after the repository result; the system message follows later and
        // only if both name reads succeed.
        chatRepository.updateMemberRole(groupId, userId, newRole) { success ->
            if (success) {
                val currentUserId = authRepository.getCurrentUserId()
                if (currentUserId != null) {
                    db.collection("users").document(currentUserId).get().addOnSuccessListener { myDoc ->
                        val myName = myDoc.getString("name") ?: "Jemand"
                        db.collection("users").document(userId).get().addOnSuccessListener { targetDoc ->
                            val targetName = targetDoc.getString("name") ?: "Nutzer"
                            // Any role other than "Moderator" gets the demotion wording; for
                            // example, newRole "Inhaber" yields "zum Mitglied degradiert."
                            val roleText = if (newRole == "Moderator") "zum Moderator ernannt." else "zum Mitglied degradiert."
                            val msgText = "$myName hat $targetName $roleText"
                            chatRepository.sendMessage(groupId, Message(senderId = "system", text = msgText, timestamp = Timestamp.now()), isGroup = true)
                        }
                    }
                }
            }
            onComplete(success)
        }
    }

    fun removeMember(groupId: String, userId: String, onComplete: (Boolean) -> Unit) {
        // Same flow as updateMemberRole: onComplete gets the repository result at once, and the
        // announcement depends on two further successful profile reads.
        chatRepository.removeMemberFromGroup(groupId, userId) { success ->
            if (success) {
                val currentUserId = authRepository.getCurrentUserId()
                if (currentUserId != null) {
                    db.collection("users").document(currentUserId).get().addOnSuccessListener { myDoc ->
                        val myName = myDoc.getString("name") ?: "Jemand"
                        db.collection("users").document(userId).get().addOnSuccessListener { targetDoc ->
                            val targetName = targetDoc.getString("name") ?: "Nutzer"
                            chatRepository.sendMessage(groupId, Message(senderId="system", text="$myName hat $targetName aus der Gruppe entfernt.", timestamp = Timestamp.now()), isGroup = true)
                        }
                    }
                }
            }
            onComplete(success)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the group listener; member-load reads already in flight still complete and may
        // publish.
        groupListener?.remove()
    }
}
