// Stand-in for FirebaseUI's IdpResponse: the account a finished sign-in flow signed in with.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_EMAIL = "extra_idp_response_email";
    private final String email;

    IdpResponse(String email) {
        this.email = email;
    }

    // Null when the flow ended without a response, e.g. the user went back.
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null || !data.hasExtra(EXTRA_EMAIL) ? null : new IdpResponse(data.getStringExtra(EXTRA_EMAIL));
    }

    @Override
    public String toString() {
        return "IdpResponse{email=" + email + "}";
    }
}
