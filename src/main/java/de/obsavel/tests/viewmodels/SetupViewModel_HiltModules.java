/*
 * Registers the setup view model for injection with two map entries under the same lazy class key:
 * one maps it to the view model instance, one to a boolean flag.
 */
package de.obsavel.tests.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SetupViewModel_HiltModules {
  private SetupViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body: the injector takes the parameter itself as the ViewModel
     * value for this key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SetupViewModel.class)
    public abstract ViewModel binds(SetupViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SetupViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the key's presence sets this entry apart.
      return true;
    }
  }
}
