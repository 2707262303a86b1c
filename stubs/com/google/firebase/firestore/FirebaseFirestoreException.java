// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
