/*
 * Holds the key for the BindsModule map entry as the fully qualified name of ChatListViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class ChatListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ChatListViewModel";

  static ChatListViewModel keepFieldType;
}
