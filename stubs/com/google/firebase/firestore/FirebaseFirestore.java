// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One database for the whole process. Documents are kept by path ("chats/a_b/messages/x"); every
 * stored map is replaced, never changed, by a write. All access holds this object's lock; listener
 * callbacks and Task listeners run on the main thread.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    static final int SET = 0, MERGE = 1, UPDATE = 2, DELETE = 3;

    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<String> deniedReads = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: empties the database and drops all listeners. */
    public static void clearForStandIn() {
        synchronized (INSTANCE) {
            for (Registration r : INSTANCE.registrations) r.removed = true;
            INSTANCE.registrations.clear();
            INSTANCE.docs.clear();
            INSTANCE.deniedReads.clear();
        }
    }

    /** Stand-in only: get() of the document or collection at path, or below it, fails as a denying rule makes it. */
    public static void denyReadsForStandIn(String path) {
        synchronized (INSTANCE) {
            INSTANCE.deniedReads.add(path);
        }
    }

    /** The result of a get() at path: the snapshot, or PERMISSION_DENIED. */
    synchronized <T> Task<T> read(String path, T snapshot) {
        for (String denied : deniedReads) {
            if (path.equals(denied) || path.startsWith(denied + "/")) {
                return Tasks.forException(new FirebaseFirestoreException("PERMISSION_DENIED: " + path));
            }
        }
        return Tasks.forResult(snapshot);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs fn at once on the calling thread while holding the database, then applies its writes. */
    public <T> Task<T> runTransaction(Transaction.Function<T> fn) {
        synchronized (this) {
            Transaction transaction = new Transaction(this);
            T result;
            try {
                result = fn.apply(transaction);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            Task<Void> commit = commit(transaction.writes);
            return commit.isSuccessful() ? Tasks.forResult(result) : Tasks.forException(commit.getException());
        }
    }

    /** One change to one document; data is stored form (see Values.toValue) and may hold FieldValues. */
    static final class Write {
        final String path;
        final int kind;
        final Map<String, Object> data;

        @SuppressWarnings("unchecked")
        Write(DocumentReference ref, int kind, Object data) {
            this.path = ref.path;
            this.kind = kind;
            this.data = (Map<String, Object>) Values.toValue(data);
        }
    }

    /** Applies all writes or, when an update meets a missing document, none. */
    synchronized Task<Void> commit(List<Write> writes) {
        Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
        for (Write w : writes) {
            Map<String, Object> current = staged.containsKey(w.path) ? staged.get(w.path) : docs.get(w.path);
            if (w.kind == UPDATE && current == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + w.path));
            }
            staged.put(w.path, apply(current, w));
        }
        for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
            if (e.getValue() == null) docs.remove(e.getKey());
            else docs.put(e.getKey(), e.getValue());
        }
        for (Registration r : registrations) deliver(r);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> apply(Map<String, Object> current, Write w) {
        if (w.kind == DELETE) return null;
        Map<String, Object> doc = w.kind == SET || current == null
                ? new LinkedHashMap<>() : (Map<String, Object>) Values.toValue(current);
        if (w.kind != UPDATE) {
            merge(doc, w.data);
            return doc;
        }
        for (Map.Entry<String, Object> e : w.data.entrySet()) {
            String[] keys = e.getKey().split("\\.");
            Map<String, Object> m = doc;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = m.get(keys[i]);
                if (!(child instanceof Map)) m.put(keys[i], child = new LinkedHashMap<String, Object>());
                m = (Map<String, Object>) child;
            }
            put(m, keys[keys.length - 1], e.getValue());
        }
        return doc;
    }

    /** Writes src into target; maps in src are merged into the maps that target already holds. */
    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, Object> src) {
        for (Map.Entry<String, Object> e : src.entrySet()) {
            if (e.getValue() instanceof Map) {
                Object child = target.get(e.getKey());
                Map<String, Object> m = child instanceof Map ? (Map<String, Object>) child : new LinkedHashMap<>();
                merge(m, (Map<String, Object>) e.getValue());
                target.put(e.getKey(), m);
            } else {
                put(target, e.getKey(), e.getValue());
            }
        }
    }

    private static void put(Map<String, Object> m, String key, Object value) {
        if (value instanceof FieldValue) ((FieldValue) value).op.accept(m, key);
        else m.put(key, value);
    }

    synchronized DocumentSnapshot snapshot(DocumentReference ref) {
        return new DocumentSnapshot(ref, docs.get(ref.path));
    }

    /** The documents directly in the collection at path, ordered by id. */
    synchronized List<QueryDocumentSnapshot> documents(String path) {
        String prefix = path + "/";
        List<QueryDocumentSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.subMap(prefix, prefix + '\uffff').entrySet()) {
            String id = e.getKey().substring(prefix.length());
            if (id.indexOf('/') < 0) list.add(new QueryDocumentSnapshot(new DocumentReference(this, e.getKey()), e.getValue()));
        }
        return list;
    }

    /** Registers a listener on a document (query == null) or a query; it hears the current state at once. */
    synchronized ListenerRegistration listen(DocumentReference doc, Query query, EventListener<?> listener) {
        Registration r = new Registration(doc, query, listener);
        registrations.add(r);
        deliver(r);
        return r;
    }

    /** Posts the current state to r's listener when it differs from what r heard last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Registration r) {
        Object snapshot, content;
        if (r.query == null) {
            DocumentSnapshot s = snapshot(r.doc);
            snapshot = s;
            content = s.data;
        } else {
            QuerySnapshot s = r.query.run();
            snapshot = s;
            content = s.content();
        }
        if (Objects.equals(content, r.last)) return;
        r.last = content;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!r.removed) ((EventListener) r.listener).onEvent(snapshot, null);
        });
    }

    private final class Registration implements ListenerRegistration {
        final DocumentReference doc;
        final Query query;
        final EventListener<?> listener;
        Object last = this;
        volatile boolean removed;

        Registration(DocumentReference doc, Query query, EventListener<?> listener) {
            this.doc = doc;
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                registrations.remove(this);
            }
        }
    }
}
