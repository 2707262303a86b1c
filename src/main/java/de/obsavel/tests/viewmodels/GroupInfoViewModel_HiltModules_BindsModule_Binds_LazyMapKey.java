/*
 * Holds the BindsModule map key as the full class name of GroupInfoViewModel.
 */
package de.obsavel.tests.viewmodels;

public final class GroupInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.obsavel.tests.viewmodels.GroupInfoViewModel";

  static GroupInfoViewModel keepFieldType;
}
