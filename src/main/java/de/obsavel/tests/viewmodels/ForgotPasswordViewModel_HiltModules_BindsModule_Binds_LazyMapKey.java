/*
 * Holds the BindsModule map key as the full class name of ForgotPasswordViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}
