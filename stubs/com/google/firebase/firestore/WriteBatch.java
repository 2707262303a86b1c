// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Collects writes; commit() applies all of them at once or, when an update meets a missing document, none. */
public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.SET, data));
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> fields) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.UPDATE, fields));
        return this;
    }

    public WriteBatch update(DocumentReference ref, String field, Object value) {
        return update(ref, Collections.singletonMap(field, value));
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(new FirebaseFirestore.Write(ref, FirebaseFirestore.DELETE, null));
        return this;
    }

    public Task<Void> commit() {
        return firestore.commit(writes);
    }
}
