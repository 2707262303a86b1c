/*
 * Declares the entry point that injects fields into a DirectReplyReceiver.
 */
package de.obsavel.tests.receiver;

public interface DirectReplyReceiver_GeneratedInjector {
  void injectDirectReplyReceiver(DirectReplyReceiver directReplyReceiver);
}
