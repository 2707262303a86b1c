/*
 * Declares the entry point that injects fields into a ChatFragment.
 */
package de.obsavel.tests.fragments;

public interface ChatFragment_GeneratedInjector {
  void injectChatFragment(ChatFragment chatFragment);
}
