/*
 * Contributes ContactProfileViewModel to Dagger's view model maps. Both modules use the same lazy
 * class key: KeyModule maps it to true, and BindsModule maps it to the injected instance as a
 * ViewModel.
 */
package de.obsavel.tests.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactProfileViewModel_HiltModules {
  private ContactProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactProfileViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactProfileViewModel.class)
    public abstract ViewModel binds(ContactProfileViewModel vm);
  }
}
