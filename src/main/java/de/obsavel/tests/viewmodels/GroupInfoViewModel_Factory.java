/*
 * Builds GroupInfoViewModel instances for Dagger. create stores an auth repository provider and a
 * chat repository provider, and each get() fetches from both and passes the results to
 * newInstance.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;
import de.obsavel.tests.repository.ChatRepository;

public final class GroupInfoViewModel_Factory implements Factory<GroupInfoViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private GroupInfoViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  /**
   * The providers are queried in argument order on every call, auth first and then chat. The
   * resulting view model is new each time, while repository sharing depends on the providers.
   */
  @Override
  public GroupInfoViewModel get() {
    return newInstance(authRepositoryProvider.get(), chatRepositoryProvider.get());
  }

  public static GroupInfoViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new GroupInfoViewModel_Factory(authRepositoryProvider, chatRepositoryProvider);
  }

  /**
   * Static constructor shortcut for callers that already hold both repositories.
   */
  public static GroupInfoViewModel newInstance(AuthRepository authRepository,
      ChatRepository chatRepository) {
    return new GroupInfoViewModel(authRepository, chatRepository);
  }
}
