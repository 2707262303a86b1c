// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
