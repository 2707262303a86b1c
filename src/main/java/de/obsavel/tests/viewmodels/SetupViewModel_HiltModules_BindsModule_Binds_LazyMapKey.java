/*
 * Names the setup view model class as a string for class-keyed maps.
 */
package de.obsavel.tests.viewmodels;

public final class SetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.SetupViewModel";

  static SetupViewModel keepFieldType;
}
