// Stand-in for Firebase Authentication (a sign-in service, not served by Maven): accounts kept in memory in this process.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
