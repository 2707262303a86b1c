/*
 * Places GroupInfoViewModel in two Dagger maps under the same lazy class key. KeyModule stores a
 * true marker, and BindsModule stores the injected GroupInfoViewModel as a ViewModel.
 */
package de.obsavel.tests.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupInfoViewModel_HiltModules {
  private GroupInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupInfoViewModel.class)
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
    @LazyClassKey(GroupInfoViewModel.class)
    public abstract ViewModel binds(GroupInfoViewModel vm);
  }
}
