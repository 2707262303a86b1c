/*
 * Holds the KeyModule map key, matching the BindsModule key for LoadingViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class LoadingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.LoadingViewModel";

  static LoadingViewModel keepFieldType;
}
