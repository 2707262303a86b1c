// Stand-in for the Firebase Realtime Database SDK (not served by Maven): an in-memory tree in this process.
package com.google.firebase.database;

/** Nothing in the in-memory tree fails, so no error is ever handed out. */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
