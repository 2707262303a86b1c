/*
 * Assigns a BaseFragment's authRepositoryBase field from a Provider. The shown subclass injectors
 * call the static injectAuthRepositoryBase, so the inherited field is filled in one place for each
 * of them.
 */
package de.obsavel.tests.fragments;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<AuthRepository> authRepositoryBaseProvider;

  private BaseFragment_MembersInjector(Provider<AuthRepository> authRepositoryBaseProvider) {
    this.authRepositoryBaseProvider = authRepositoryBaseProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Asks the provider for a value on every injection, so the provider's scope decides whether
    // fragments share one repository.
    injectAuthRepositoryBase(instance, authRepositoryBaseProvider.get());
  }

  public static MembersInjector<BaseFragment> create(
      Provider<AuthRepository> authRepositoryBaseProvider) {
    return new BaseFragment_MembersInjector(authRepositoryBaseProvider);
  }

  public static void injectAuthRepositoryBase(BaseFragment instance,
      AuthRepository authRepositoryBase) {
    instance.authRepositoryBase = authRepositoryBase;
  }
}
