/*
 * Fills a ChatFragment's two injected fields. It first sets the inherited authRepositoryBase
 * through BaseFragment_MembersInjector, then sets chatRepository. Each provider is asked once per
 * injectMembers call. The static setters also let a caller inject one field alone.
 */
package de.obsavel.tests.fragments;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;
import de.obsavel.tests.repository.ChatRepository;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<AuthRepository> authRepositoryBaseProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private ChatFragment_MembersInjector(Provider<AuthRepository> authRepositoryBaseProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryBaseProvider = authRepositoryBaseProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // Handles the base-class field by delegating to the parent injector, so the assignment code is
    // not repeated here.
    BaseFragment_MembersInjector.injectAuthRepositoryBase(instance, authRepositoryBaseProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
  }

  public static MembersInjector<ChatFragment> create(
      Provider<AuthRepository> authRepositoryBaseProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatFragment_MembersInjector(authRepositoryBaseProvider, chatRepositoryProvider);
  }

  public static void injectChatRepository(ChatFragment instance, ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
