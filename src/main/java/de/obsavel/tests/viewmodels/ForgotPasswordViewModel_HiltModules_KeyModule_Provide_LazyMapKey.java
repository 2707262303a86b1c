/*
 * Holds the KeyModule map key, matching the ForgotPasswordViewModel name in the BindsModule key.
 */
package de.obsavel.tests.viewmodels;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}
