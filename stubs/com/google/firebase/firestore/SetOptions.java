// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    /** set() with this keeps the fields that the new data does not name (nested maps are merged too). */
    public static SetOptions merge() {
        return MERGE;
    }
}
