// Stand-in for the Firebase Realtime Database SDK (not served by Maven): an in-memory tree in this process.
package com.google.firebase.database;

import java.lang.invoke.MethodType;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Boolean, String, Long, Double, Map or List; null when nothing is stored there. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> cls) {
        Object v = getValue();
        Class<?> type = MethodType.methodType(cls).wrap().returnType();
        if (v == null || type.isInstance(v)) return (T) v;
        if (v instanceof Number && type == Long.class) return (T) (Long) ((Number) v).longValue();
        if (v instanceof Number && type == Integer.class) return (T) (Integer) ((Number) v).intValue();
        if (v instanceof Number && type == Double.class) return (T) (Double) ((Number) v).doubleValue();
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + type.getName());
    }
}
