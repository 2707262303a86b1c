// Stand-in for the Firebase Realtime Database SDK (not served by Maven): an in-memory tree in this process.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Values to write when the connection drops; in this process it never drops, so they are only kept. */
public class OnDisconnect {
    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.onDisconnect.put(path, FirebaseDatabase.copy(value));
        }
        return Tasks.forResult(null);
    }
}
