// Stand-in for Firebase Authentication (a sign-in service, not served by Maven): accounts kept in memory in this process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts by e-mail and password; mails are not sent but recorded. All methods complete at once. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";

    private static final class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        final String password;
        boolean verified;

        Account(String password) {
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final List<String> mails = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: no accounts, no mails, signed out. */
    public static void clearForStandIn() {
        synchronized (INSTANCE) {
            INSTANCE.accounts.clear();
            INSTANCE.mails.clear();
            INSTANCE.currentUser = null;
        }
    }

    /** Stand-in only: what the user's click on the link in the verification mail does. */
    public synchronized void markEmailVerified(String email) {
        Account account = accounts.get(email);
        if (account != null) account.verified = true;
    }

    /** Stand-in only: the mails sent so far, as "verification:<e-mail>" or "reset:<e-mail>". */
    public synchronized List<String> sentMails() {
        return new ArrayList<>(mails);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(email);
        if (account == null) return Tasks.forException(new FirebaseException(NO_USER));
        if (!account.password.equals(password)) return Tasks.forException(new FirebaseException("The password is invalid."));
        return signIn(email, account);
    }

    /** Creates the account and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
        }
        Account account = new Account(password);
        accounts.put(email, account);
        return signIn(email, account);
    }

    private Task<AuthResult> signIn(String email, Account account) {
        FirebaseUser user = new FirebaseUser(this, account.uid, email, account.verified);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) return Tasks.forException(new FirebaseException(NO_USER));
        return sendMail("reset:" + email);
    }

    synchronized Task<Void> sendMail(String mail) {
        mails.add(mail);
        return Tasks.forResult(null);
    }
}
