// Stand-in for the Firebase Firestore SDK (not served by Maven): an in-memory database in this process.
package com.google.firebase.firestore;

public final class FieldPath {
    private static final FieldPath DOCUMENT_ID = new FieldPath();

    private FieldPath() {
    }

    /** Stands for the document's id in whereIn. */
    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }
}
