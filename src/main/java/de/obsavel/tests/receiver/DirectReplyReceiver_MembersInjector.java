/*
 * Assigns the chatRepository field of a DirectReplyReceiver from a Provider. Unlike the fragment
 * injectors it has no base-class field to fill, so injectMembers makes only one provider call.
 */
package de.obsavel.tests.receiver;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.obsavel.tests.repository.ChatRepository;

public final class DirectReplyReceiver_MembersInjector implements MembersInjector<DirectReplyReceiver> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private DirectReplyReceiver_MembersInjector(Provider<ChatRepository> chatRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public void injectMembers(DirectReplyReceiver instance) {
    // Calls get() again on every injection, so the provider's scope decides whether receivers
    // share one repository.
    injectChatRepository(instance, chatRepositoryProvider.get());
  }

  public static MembersInjector<DirectReplyReceiver> create(
      Provider<ChatRepository> chatRepositoryProvider) {
    return new DirectReplyReceiver_MembersInjector(chatRepositoryProvider);
  }

  public static void injectChatRepository(DirectReplyReceiver instance,
      ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
