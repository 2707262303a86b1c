/*
 * Declares the entry point that injects fields into a ChatListFragment.
 */
package de.obsavel.tests.fragments;

public interface ChatListFragment_GeneratedInjector {
  void injectChatListFragment(ChatListFragment chatListFragment);
}
