/*
 * Builds SetupViewModel instances for injection: create wraps a provider of AuthRepository, and
 * each get asks that provider for a repository and hands it to newInstance, which calls the
 * constructor.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private SetupViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SetupViewModel get() {
    // Each call fetches the repository again and builds a new view model.
    return newInstance(authRepositoryProvider.get());
  }

  public static SetupViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new SetupViewModel_Factory(authRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without a provider.
   */
  public static SetupViewModel newInstance(AuthRepository authRepository) {
    return new SetupViewModel(authRepository);
  }
}
