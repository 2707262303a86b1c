// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.read(path, firestore.snapshot(this));
    }

    /** Replaces the document with data (a map or an app object). */
    public Task<Void> set(Object data) {
        return write(FirebaseFirestore.SET, data);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return write(FirebaseFirestore.MERGE, data);
    }

    /** Fails when the document does not exist; "a.b" names the field b in the map a. */
    public Task<Void> update(String field, Object value) {
        return write(FirebaseFirestore.UPDATE, Collections.singletonMap(field, value));
    }

    public Task<Void> update(Map<String, Object> fields) {
        return write(FirebaseFirestore.UPDATE, fields);
    }

    public Task<Void> delete() {
        return write(FirebaseFirestore.DELETE, null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, null, listener);
    }

    private Task<Void> write(int kind, Object data) {
        return firestore.commit(Collections.singletonList(new FirebaseFirestore.Write(this, kind, data)));
    }
}
