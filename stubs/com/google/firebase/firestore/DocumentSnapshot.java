// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Map;

/** A document as it was when the snapshot was taken; data is null when the document does not exist. */
public class DocumentSnapshot {
    private final DocumentReference ref;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    public String getId() {
        return ref.getId();
    }

    public DocumentReference getReference() {
        return ref;
    }

    public boolean exists() {
        return data != null;
    }

    /** The value of a field or dotted path ("roles.uid"); null when it is not there. */
    public Object get(String field) {
        Object v = data == null ? Values.MISSING : Values.lookup(data, field);
        return v == Values.MISSING ? null : Values.toValue(v);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    /** The document mapped onto a new cls object (see the field-name mapping in Values); null when it does not exist. */
    public <T> T toObject(Class<T> cls) {
        return data == null ? null : Values.toObject(data, cls);
    }
}
