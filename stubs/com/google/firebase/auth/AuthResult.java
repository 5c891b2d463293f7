// Stand-in for Firebase Auth's AuthResult: the account an auth call produced.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
