/*
 * Holds the BindsModule map key as the full class name of ProfileViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ProfileViewModel";

  static ProfileViewModel keepFieldType;
}
