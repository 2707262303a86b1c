// Stand-in for the Firebase Realtime Database SDK (not served by Maven): an in-memory tree in this process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One tree of values for the whole process, whatever URL is asked for; nothing is contacted.
 * ".info/connected" is always true. Listener callbacks run on the main thread.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String CONNECTED = ".info/connected";

    private final Map<String, Object> root = new LinkedHashMap<>();
    final Map<String, Object> onDisconnect = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    /** Stand-in only: empties the tree and drops all listeners. */
    public static void clearForStandIn() {
        synchronized (INSTANCE) {
            INSTANCE.root.clear();
            INSTANCE.onDisconnect.clear();
            INSTANCE.registrations.clear();
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, String.join("/", keys(path)));
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String k : path.split("/")) if (!k.isEmpty()) keys.add(k);
        return keys;
    }

    /** Deep copy with maps and lists fresh, Integer as Long and Float as Double; maps drop null values. */
    static Object copy(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<?>) v) l.add(copy(e));
            return l;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) if (e.getValue() != null) m.put(String.valueOf(e.getKey()), copy(e.getValue()));
            return m;
        }
        // Any other object, such as an app class, is kept as the same instance here, while the
        // real SDK turns such objects into maps of their properties.
        return v;
    }

    private synchronized Object get(String path) {
        if (path.equals(CONNECTED)) return true;
        Object v = root;
        // A path that goes into a stored List reads as null here, while the real database keeps
        // lists as children keyed 0, 1, ... that paths can reach.
        for (String k : keys(path)) v = v instanceof Map ? ((Map<?, ?>) v).get(k) : null;
        return v instanceof Map && ((Map<?, ?>) v).isEmpty() ? null : copy(v);
    }

    @SuppressWarnings("unchecked")
    synchronized Task<Void> set(String path, Object value) {
        List<String> keys = keys(path);
        if (keys.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) copy(value));
        } else {
            Map<String, Object> m = root;
            for (String k : keys.subList(0, keys.size() - 1)) {
                Object child = m.get(k);
                if (!(child instanceof Map)) m.put(k, child = new LinkedHashMap<String, Object>());
                m = (Map<String, Object>) child;
            }
            String last = keys.get(keys.size() - 1);
            // Parents left empty by this removal stay in the tree here, while the real database
            // drops empty nodes.
            if (value == null) m.remove(last);
            else m.put(last, copy(value));
        }
        for (Registration r : registrations) deliver(r);
        return Tasks.forResult(null);
    }

    synchronized void listen(String path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        deliver(r);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    /** Posts the value at r's path when it differs from what r heard last. */
    private void deliver(Registration r) {
        Object value = get(r.path);
        if (Objects.equals(value, r.last)) return;
        r.last = value;
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean active;
            synchronized (this) {
                active = registrations.contains(r);
            }
            if (active) r.listener.onDataChange(new DataSnapshot(value));
        });
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        Object last = this;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
