/*
 * Creates ContactProfileViewModel for Dagger. It keeps one auth repository provider and, on each
 * get(), passes what that provider returns to newInstance.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;

public final class ContactProfileViewModel_Factory implements Factory<ContactProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private ContactProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call produces a new view model, but the repository it receives is whatever the provider
   * yields.
   */
  @Override
  public ContactProfileViewModel get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static ContactProfileViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new ContactProfileViewModel_Factory(authRepositoryProvider);
  }

  /**
   * This is a direct constructor call for callers that already have an AuthRepository.
   */
  public static ContactProfileViewModel newInstance(AuthRepository authRepository) {
    return new ContactProfileViewModel(authRepository);
  }
}
