package de.obsavel.tests.adapter

enum class UserAdapterType {
    FRIENDS,        // Show friends with chat button
    SEARCH,         // Show search results with friend request button
    REQUESTS,       // Show friend requests with accept/decline buttons
    SELECTION,       // Show users as selectable rows
    GROUP_MEMBERS,   // Show members in group info with their role
    /**
     * Uses the selection layout and shows read time from requestStatus.
     */
    MESSAGE_INFO
}
