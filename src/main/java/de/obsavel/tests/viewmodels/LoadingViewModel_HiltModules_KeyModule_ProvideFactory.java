/*
 * Wraps KeyModule's true marker for LoadingViewModel in a Factory. create returns one shared
 * instance, and get boxes the boolean.
 */
package de.obsavel.tests.viewmodels;

import dagger.internal.Factory;

public final class LoadingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoadingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoadingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built once, lazily, when create first loads this class.
   */
  private static final class InstanceHolder {
    static final LoadingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoadingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
