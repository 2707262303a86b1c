/*
 * Supplies the FirebaseFirestore binding by calling provideFirebaseFirestore on the shared
 * FirebaseModule.INSTANCE. create() always returns one factory object, built lazily by the holder
 * class on first access.
 */
package de.obsavel.tests.di;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideFirebaseFirestoreFactory implements Factory<FirebaseFirestore> {
  @Override
  public FirebaseFirestore get() {
    return provideFirebaseFirestore();
  }

  public static FirebaseModule_ProvideFirebaseFirestoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseFirestore provideFirebaseFirestore() {
    // Throws a NullPointerException if the module method returns null, because a provides method
    // may not yield null.
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.provideFirebaseFirestore());
  }

  private static final class InstanceHolder {
    static final FirebaseModule_ProvideFirebaseFirestoreFactory INSTANCE = new FirebaseModule_ProvideFirebaseFirestoreFactory();
  }
}
