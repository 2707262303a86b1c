/*
 * Injects a GroupInfoFragment the same way as the other chat screens. The inherited
 * authRepositoryBase is set through BaseFragment_MembersInjector, then chatRepository is set by
 * this class's static setter. create() only stores the two providers. Values are resolved when
 * injectMembers runs, one get() per provider per call.
 */
package de.obsavel.tests.fragments;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.obsavel.tests.repository.AuthRepository;
import de.obsavel.tests.repository.ChatRepository;

public final class GroupInfoFragment_MembersInjector implements MembersInjector<GroupInfoFragment> {
  private final Provider<AuthRepository> authRepositoryBaseProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private GroupInfoFragment_MembersInjector(
      Provider<AuthRepository> authRepositoryBaseProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryBaseProvider = authRepositoryBaseProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public void injectMembers(GroupInfoFragment instance) {
    // Sets the base-class field first through the shared parent setter. The subclass field is
    // assigned after it.
    BaseFragment_MembersInjector.injectAuthRepositoryBase(instance, authRepositoryBaseProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
  }

  public static MembersInjector<GroupInfoFragment> create(
      Provider<AuthRepository> authRepositoryBaseProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new GroupInfoFragment_MembersInjector(authRepositoryBaseProvider, chatRepositoryProvider);
  }

  public static void injectChatRepository(GroupInfoFragment instance,
      ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }
}
