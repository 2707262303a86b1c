/*
 * Holds the KeyModule map key as the same ContactProfileViewModel class name used by the
 * BindsModule key.
 */
package de.obsavel.tests.viewmodels;

public final class ContactProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ContactProfileViewModel";

  static ContactProfileViewModel keepFieldType;
}
