/*
 * Names the register view model class as a string for class-keyed maps.
 */
package de.obsavel.tests.viewmodels;

public final class RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.RegisterViewModel";

  static RegisterViewModel keepFieldType;
}
