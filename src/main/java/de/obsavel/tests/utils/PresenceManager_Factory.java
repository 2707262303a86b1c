/*
 * Creates PresenceManager objects with the no-argument constructor. create() hands out one shared
 * factory, held lazily, while each get() still builds a new PresenceManager.
 */
package de.obsavel.tests.utils;

import dagger.internal.Factory;

public final class PresenceManager_Factory implements Factory<PresenceManager> {
  @Override
  public PresenceManager get() {
    return newInstance();
  }

  public static PresenceManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PresenceManager newInstance() {
    return new PresenceManager();
  }

  private static final class InstanceHolder {
    static final PresenceManager_Factory INSTANCE = new PresenceManager_Factory();
  }
}
