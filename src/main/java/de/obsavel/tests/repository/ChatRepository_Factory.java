/*
 * Builds ChatRepository instances from four providers: a FirebaseFirestore, a MessageDao, a
 * UserDao and an AuthRepository. create() only stores the providers, so nothing is resolved until
 * get() runs. get() then pulls one value from each provider and passes them to newInstance, which
 * calls the constructor directly. Callers that already hold the dependencies can use newInstance
 * without any providers.
 */
package de.obsavel.tests.repository;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.obsavel.tests.database.MessageDao;
import de.obsavel.tests.database.UserDao;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<FirebaseFirestore> dbProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private ChatRepository_Factory(Provider<FirebaseFirestore> dbProvider,
      Provider<MessageDao> messageDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.dbProvider = dbProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ChatRepository get() {
    // Arguments follow the constructor's order: db, messageDao, userDao, authRepository. Each call
    // builds a new ChatRepository unless something above this factory caches it.
    return newInstance(dbProvider.get(), messageDaoProvider.get(), userDaoProvider.get(), authRepositoryProvider.get());
  }

  public static ChatRepository_Factory create(Provider<FirebaseFirestore> dbProvider,
      Provider<MessageDao> messageDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ChatRepository_Factory(dbProvider, messageDaoProvider, userDaoProvider, authRepositoryProvider);
  }

  public static ChatRepository newInstance(FirebaseFirestore db, MessageDao messageDao,
      UserDao userDao, AuthRepository authRepository) {
    return new ChatRepository(db, messageDao, userDao, authRepository);
  }
}
