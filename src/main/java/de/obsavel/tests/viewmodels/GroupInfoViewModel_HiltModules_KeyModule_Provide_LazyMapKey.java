/*
 * Holds the KeyModule map key, the same GroupInfoViewModel name as the BindsModule key.
 */
package de.obsavel.tests.viewmodels;

public final class GroupInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.GroupInfoViewModel";

  static GroupInfoViewModel keepFieldType;
}
