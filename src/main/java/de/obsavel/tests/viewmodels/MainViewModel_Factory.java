/*
 * Builds MainViewModel for Dagger from an auth repository provider and a FirebaseFirestore
 * provider. Each get() fetches one value from each provider and hands both to newInstance.
 */
package de.obsavel.tests.viewmodels;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FirebaseFirestore> dbProvider;

  private MainViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<FirebaseFirestore> dbProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.dbProvider = dbProvider;
  }

  /**
   * The auth repository is fetched before the Firestore instance on every call, and a new view
   * model results each time.
   */
  @Override
  public MainViewModel get() {
    return newInstance(authRepositoryProvider.get(), dbProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<FirebaseFirestore> dbProvider) {
    return new MainViewModel_Factory(authRepositoryProvider, dbProvider);
  }

  /**
   * This is a direct constructor call for callers that already have the repository and a Firestore
   * instance.
   */
  public static MainViewModel newInstance(AuthRepository authRepository, FirebaseFirestore db) {
    return new MainViewModel(authRepository, db);
  }
}
