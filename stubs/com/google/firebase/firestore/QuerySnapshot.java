// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> docs;

    QuerySnapshot(List<QueryDocumentSnapshot> docs) {
        this.docs = docs;
    }

    public List<DocumentSnapshot> getDocuments() {
        return Collections.unmodifiableList(docs);
    }

    public boolean isEmpty() {
        return docs.isEmpty();
    }

    public int size() {
        return docs.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.unmodifiableList(docs).iterator();
    }

    public <T> List<T> toObjects(Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) list.add(doc.toObject(cls));
        return list;
    }

    /** Ids and contents in order: a listener is told again only when this changes. */
    Object content() {
        List<Object> list = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) list.add(Arrays.asList(doc.getId(), doc.data));
        return list;
    }
}
