/*
 * Wraps KeyModule's true marker for ContactProfileViewModel in a Factory. create returns one
 * shared instance, and get boxes the value from provide.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;

public final class ContactProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContactProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContactProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The singleton is created lazily, once, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    static final ContactProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
