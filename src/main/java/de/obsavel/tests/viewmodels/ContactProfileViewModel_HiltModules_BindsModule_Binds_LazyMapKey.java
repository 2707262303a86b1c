/*
 * Holds the BindsModule map key as the full class name of ContactProfileViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class ContactProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ContactProfileViewModel";

  static ContactProfileViewModel keepFieldType;
}
