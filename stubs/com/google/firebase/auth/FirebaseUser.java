// Stand-in for Firebase Authentication (a sign-in service, not served by Maven): accounts kept in memory in this process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** The signed-in account as it was at sign-in. */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, String uid, String email, boolean emailVerified) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** Records a verification mail to this user's address (see FirebaseAuth.sentMails). */
    public Task<Void> sendEmailVerification() {
        return auth.sendMail("verification:" + email);
    }
}
