/*
 * Creates LoadingViewModel for Dagger from a single auth repository provider. Each get() fetches a
 * repository and passes it to newInstance.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;

public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private LoadingViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * A new view model is built on every call; the repository is whatever the provider returns.
   */
  @Override
  public LoadingViewModel get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static LoadingViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new LoadingViewModel_Factory(authRepositoryProvider);
  }

  /**
   * This is a direct constructor call that skips the provider.
   */
  public static LoadingViewModel newInstance(AuthRepository authRepository) {
    return new LoadingViewModel(authRepository);
  }
}
