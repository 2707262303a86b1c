/*
 * Gives a ChatListFragment its authRepositoryBase, through the base injector, and its
 * chatRepository. The two Provider fields are fixed at construction, and each injectMembers call
 * pulls one fresh value from each of them. The public static setter lets a caller set
 * chatRepository without building an injector.
 */
package de.obsavel.tests.fragments;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;
import de.obsavel.tests.repository.ChatRepository;

public final class ChatListFragment_MembersInjector implements MembersInjector<ChatListFragment> {
  private final Provider<AuthRepository> authRepositoryBaseProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private ChatListFragment_MembersInjector(Provider<AuthRepository> authRepositoryBaseProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryBaseProvider = authRepositoryBaseProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public void injectMembers(ChatListFragment instance) {
    // Reuses the parent's static setter for the inherited field before setting this class's own
    // field.
    BaseFragment_MembersInjector.injectAuthRepositoryBase(instance, authRepositoryBaseProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
  }

  public static MembersInjector<ChatListFragment> create(
      Provider<AuthRepository> authRepositoryBaseProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatListFragment_MembersInjector(authRepositoryBaseProvider, chatRepositoryProvider);
  }

  public static void injectChatRepository(ChatListFragment instance,
      ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
