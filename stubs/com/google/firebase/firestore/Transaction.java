// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads see the database as it is; writes are applied together when the function returns. */
public class Transaction {
    public interface Function<T> {
        T apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        return firestore.snapshot(ref);
    }

    public Transaction update(DocumentReference ref, String field, Object value) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.UPDATE, Collections.singletonMap(field, value)));
        return this;
    }
}
