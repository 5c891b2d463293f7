// Stand-in for Firebase Auth's FirebaseUser: one in-memory account's profile.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private String displayName;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // A request that set no name clears the name here; Firebase Auth leaves the fields a
        // request did not set.
        displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }

    public Task<Void> sendEmailVerification() {
        Log.i(FirebaseAuth.TAG, "Verification mail to " + email);
        return Tasks.forResult(null);
    }
}
