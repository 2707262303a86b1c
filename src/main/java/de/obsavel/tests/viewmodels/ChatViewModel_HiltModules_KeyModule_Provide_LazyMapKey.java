/*
 * Holds the KeyModule map key, the same ChatViewModel class name used by the BindsModule key.
 */
package de.obsavel.tests.viewmodels;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ChatViewModel";

  static ChatViewModel keepFieldType;
}
