/*
 * Holds the KeyModule map key, the same LoginViewModel name as the BindsModule key.
 */
package de.obsavel.tests.viewmodels;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.LoginViewModel";

  static LoginViewModel keepFieldType;
}
