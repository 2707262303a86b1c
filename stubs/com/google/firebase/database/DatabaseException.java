// Stand-in for the Firebase Realtime Database SDK (not served by Maven): an in-memory tree in this process.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
