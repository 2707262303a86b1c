/*
 * Holds the BindsModule map key as the full class name of LoginViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.LoginViewModel";

  static LoginViewModel keepFieldType;
}
