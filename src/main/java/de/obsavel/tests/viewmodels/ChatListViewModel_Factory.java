/*
 * Builds ChatListViewModel instances for dependency injection. create stores two providers, and
 * each get() call pulls values from them and passes them to newInstance, which runs the
 * constructor.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;
import de.obsavel.tests.repository.ChatRepository;

public final class ChatListViewModel_Factory implements Factory<ChatListViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private ChatListViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  /**
   * The providers are called on every invocation, the auth repository first and then the chat
   * repository. Whether the repositories are shared between view models therefore depends on how
   * those providers are scoped.
   */
  @Override
  public ChatListViewModel get() {
    return newInstance(authRepositoryProvider.get(), chatRepositoryProvider.get());
  }

  public static ChatListViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatListViewModel_Factory(authRepositoryProvider, chatRepositoryProvider);
  }

  /**
   * This is a static path to the constructor that skips the providers, for callers that already
   * hold both repositories.
   */
  public static ChatListViewModel newInstance(AuthRepository authRepository,
      ChatRepository chatRepository) {
    return new ChatListViewModel(authRepository, chatRepository);
  }
}
