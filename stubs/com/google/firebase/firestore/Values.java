// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stored values (String, Long, Double, Boolean, Timestamp, List, Map, null) and the mapping of app objects. */
final class Values {
    /** What lookup returns for a field that is not there (as opposed to a field holding null). */
    static final Object MISSING = new Object();

    private Values() {
    }

    /** A fresh stored form of o: deep copies of lists and maps, Integer as Long, Date as Timestamp, objects as maps. */
    static Object toValue(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double
                || o instanceof Timestamp || o instanceof FieldValue) return o;
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float) return ((Float) o).doubleValue();
        if (o instanceof Date) return new Timestamp((Date) o);
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            return m;
        }
        if (o instanceof Collection || o instanceof Object[]) {
            List<Object> l = new ArrayList<>();
            for (Object e : o instanceof Collection ? (Collection<?>) o : java.util.Arrays.asList((Object[]) o)) l.add(toValue(e));
            return l;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        try {
            for (Field f : fields(o.getClass())) m.put(f.getName(), toValue(f.get(o)));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return m;
    }

    /** Creates cls through its no-argument constructor and sets the fields that data names. */
    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            T obj = c.newInstance();
            for (Field f : fields(cls)) {
                if (!data.containsKey(f.getName())) continue;
                Object v = convert(data.get(f.getName()), f.getType());
                if (v != null || !f.getType().isPrimitive()) f.set(obj, v);
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map a document to " + cls.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object v, Class<?> t) {
        if (v == null) return null;
        if (t == long.class || t == Long.class) return ((Number) v).longValue();
        if (t == int.class || t == Integer.class) return ((Number) v).intValue();
        if (t == double.class || t == Double.class) return ((Number) v).doubleValue();
        if (t == float.class || t == Float.class) return ((Number) v).floatValue();
        if (t == Date.class && v instanceof Timestamp) return ((Timestamp) v).toDate();
        if (v instanceof Map && !t.isInstance(v)) return toObject((Map<String, Object>) v, t);
        return toValue(v);
    }

    /** Declared fields of cls and its superclasses, without static, transient and @Exclude ones. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || excluded(f)) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean excluded(Field f) {
        if (f.isAnnotationPresent(Exclude.class)) return true;
        String n = f.getName(), cap = Character.toUpperCase(n.charAt(0)) + n.substring(1);
        for (String getter : new String[] {"get" + cap, "is" + cap, n}) {
            try {
                if (f.getDeclaringClass().getDeclaredMethod(getter).isAnnotationPresent(Exclude.class)) return true;
            } catch (NoSuchMethodException ignored) {
                // no getter of this name
            }
        }
        return false;
    }

    /** The value at a dotted path ("roles.uid") in data, or MISSING. */
    static Object lookup(Map<String, Object> data, String path) {
        Object v = data;
        for (String key : path.split("\\.")) {
            if (!(v instanceof Map) || !((Map<?, ?>) v).containsKey(key)) return MISSING;
            v = ((Map<?, ?>) v).get(key);
        }
        return v;
    }

    static boolean equal(Object a, Object b) {
        return Objects.equals(a, b) || (a instanceof Number && b instanceof Number && compare(a, b) == 0);
    }

    /** Firestore's order of types: null, booleans, numbers, timestamps, strings, arrays, maps. */
    static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof Timestamp ? 3
                : o instanceof String ? 4 : o instanceof List ? 5 : 6;
    }

    static int compare(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0) return r;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
