/*
 * Holds the BindsModule map key as the full class name of LoadingViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class LoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.LoadingViewModel";

  static LoadingViewModel keepFieldType;
}
