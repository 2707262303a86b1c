/*
 * Kinds of click a user list row can report, from chatting to toggling selection.
 */
package de.obsavel.tests.adapter

enum class UserAction {
    CHAT,
    ADD_FRIEND,
    ACCEPT_REQUEST,
    DECLINE_REQUEST,
    TOGGLE_SELECTION
}
