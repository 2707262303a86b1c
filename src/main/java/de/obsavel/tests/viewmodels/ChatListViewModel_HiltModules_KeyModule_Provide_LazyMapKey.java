/*
 * Holds the string key for the KeyModule map entry, naming the same class as the BindsModule key
 * holder.
 */
package de.obsavel.tests.viewmodels;

public final class ChatListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ChatListViewModel";

  static ChatListViewModel keepFieldType;
}
