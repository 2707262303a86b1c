// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/** A change that set/update apply to a field's current value instead of storing a value. */
public final class FieldValue {
    final BiConsumer<Map<String, Object>, String> op;

    private FieldValue(BiConsumer<Map<String, Object>, String> op) {
        this.op = op;
    }

    public static FieldValue delete() {
        return new FieldValue(Map::remove);
    }

    /** Adds n to a number; a field that holds no number becomes n. */
    public static FieldValue increment(long n) {
        return new FieldValue((m, k) -> {
            Object old = m.get(k);
            m.put(k, old instanceof Long ? (Object) ((Long) old + n)
                    : old instanceof Number ? (Object) (((Number) old).doubleValue() + n) : (Object) n);
        });
    }

    /** Appends the elements that the array does not hold yet; a field that holds no array becomes one. */
    public static FieldValue arrayUnion(Object... elements) {
        List<?> add = (List<?>) Values.toValue(Arrays.asList(elements));
        return new FieldValue((m, k) -> {
            List<Object> list = listOf(m.get(k));
            for (Object e : add) if (!list.contains(e)) list.add(e);
            m.put(k, list);
        });
    }

    /** Removes every occurrence of the elements; a field that holds no array becomes an empty one. */
    public static FieldValue arrayRemove(Object... elements) {
        List<?> remove = (List<?>) Values.toValue(Arrays.asList(elements));
        return new FieldValue((m, k) -> {
            List<Object> list = listOf(m.get(k));
            list.removeAll(remove);
            m.put(k, list);
        });
    }

    private static List<Object> listOf(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : new ArrayList<>();
    }
}
