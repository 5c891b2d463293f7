/*
 * Builds an explicit intent for SignInActivity from the application context, so it can be called
 * without an Activity at hand.
 */
package unnamed;

import android.content.Intent;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.FirebaseApp;

/** Builds the intent of the email/password sign-in screen. */
public class SignInIntentFactory {
    public static Intent createSignInIntent() {
        return new Intent(FirebaseApp.getInstance().getApplicationContext(), SignInActivity.class);
    }
}
