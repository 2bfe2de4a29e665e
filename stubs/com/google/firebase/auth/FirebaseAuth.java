// Stand-in for Firebase Auth's FirebaseAuth: email accounts kept in memory; signed out until the
// app signs in or signs up.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null)
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        if (!user.password.equals(password))
            return Tasks.forException(new Exception("The password is invalid."));
        return signIn(user);
    }

    /**
     * Accepts any email and password here; Firebase rejects malformed emails and passwords under
     * six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email))
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), password);
        accounts.put(email, user);
        return signIn(user);
    }

    /**
     * Tasks here are already complete when returned; Firebase's finish later.
     */
    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
