// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/** The documents of one collection that pass all filters, in order, at most limit of them. Immutable. */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<BiPredicate<String, Map<String, Object>>> filters;
    private final List<Comparator<QueryDocumentSnapshot>> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<BiPredicate<String, Map<String, Object>>> filters,
                  List<Comparator<QueryDocumentSnapshot>> orders, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query with(BiPredicate<String, Map<String, Object>> filter, Comparator<QueryDocumentSnapshot> order) {
        List<BiPredicate<String, Map<String, Object>>> f = new ArrayList<>(filters);
        List<Comparator<QueryDocumentSnapshot>> o = new ArrayList<>(orders);
        if (filter != null) f.add(filter);
        if (order != null) o.add(order);
        return new Query(firestore, path, f, o, limit);
    }

    private static Comparator<QueryDocumentSnapshot> by(String field) {
        return (a, b) -> Values.compare(Values.lookup(a.data, field), Values.lookup(b.data, field));
    }

    public Query whereEqualTo(String field, Object value) {
        Object v = Values.toValue(value);
        return with((id, d) -> {
            Object a = Values.lookup(d, field);
            return a != Values.MISSING && Values.equal(a, v);
        }, null);
    }

    public Query whereArrayContains(String field, Object value) {
        Object v = Values.toValue(value);
        return with((id, d) -> {
            Object a = Values.lookup(d, field);
            return a instanceof List && ((List<?>) a).stream().anyMatch(e -> Values.equal(e, v));
        }, null);
    }

    /** Documents whose id is one of ids (the only FieldPath is documentId()). */
    public Query whereIn(FieldPath fieldPath, List<?> ids) {
        // The fieldPath argument is ignored in this stub, so the filter always matches document
        // ids, whereas Firestore filters on whichever field path it is given.
        return with((id, d) -> ids.contains(id), null);
    }

    /** Like Firestore, a range filter matches values of the same type only, and sorts by its field unless orderBy does. */
    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return range(field, value, 1);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return range(field, value, -1);
    }

    private Query range(String field, Object value, int sign) {
        Object v = Values.toValue(value);
        return with((id, d) -> {
            Object a = Values.lookup(d, field);
            return a != Values.MISSING && Values.rank(a) == Values.rank(v) && Values.compare(a, v) * sign >= 0;
        }, orders.isEmpty() ? by(field) : null);
    }

    /** Documents without the field are left out, as in Firestore. */
    public Query orderBy(String field, Direction direction) {
        Comparator<QueryDocumentSnapshot> order = by(field);
        return with((id, d) -> Values.lookup(d, field) != Values.MISSING,
                direction == Direction.DESCENDING ? order.reversed() : order);
    }

    public Query limit(long limit) {
        return new Query(firestore, path, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        // The query runs and the Task is already complete before get() returns, unlike Firestore,
        // whose get() Task completes asynchronously.
        return firestore.read(path, run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(null, this, listener);
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : firestore.documents(path)) {
            boolean pass = true;
            for (BiPredicate<String, Map<String, Object>> f : filters) pass &= f.test(doc.getId(), doc.data);
            if (pass) result.add(doc);
        }
        Comparator<QueryDocumentSnapshot> order = (a, b) -> 0;
        for (Comparator<QueryDocumentSnapshot> o : orders) order = order.thenComparing(o);
        result.sort(order.thenComparing(QueryDocumentSnapshot::getId));
        return new QuerySnapshot(limit >= 0 && result.size() > limit ? result.subList(0, (int) limit) : result);
    }
}
