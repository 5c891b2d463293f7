// Stand-in for Firebase Auth: email/password accounts kept in memory; verification and reset mails are logged, not sent.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    static final String TAG = "FirebaseAuth";

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            // Failures here are plain Exceptions with Spanish messages; Firebase Auth fails with
            // FirebaseAuthException subclasses such as FirebaseAuthInvalidCredentialsException,
            // FirebaseAuthUserCollisionException and FirebaseAuthWeakPasswordException, which
            // callers tell apart by type.
            return Tasks.forException(new Exception("La dirección de correo no tiene un formato válido."));
        }
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("La dirección de correo ya está en uso por otra cuenta."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new Exception("La contraseña no es válida: debe tener al menos 6 caracteres."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email);
        accounts.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new Exception("No hay ninguna cuenta con esa dirección de correo."));
        }
        if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("La contraseña no es correcta."));
        }
        return signedIn(accounts.get(email));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new Exception("No hay ninguna cuenta con esa dirección de correo."));
        }
        Log.i(TAG, "Password reset mail to " + email);
        return Tasks.forResult(null);
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    // As with the real service, the listener also hears the current state once, just after registering.
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        // The user changes before the sign-in call returns, so getCurrentUser() already holds it
        // right after the call; with Firebase Auth it changes only once the sign-in completes.
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(() -> user);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
        }
    }
}
