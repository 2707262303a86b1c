/*
 * Holds the BindsModule map key as the fully qualified name of ChatViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ChatViewModel";

  static ChatViewModel keepFieldType;
}
