// Stand-in for FirebaseUI's FirebaseAuthUIActivityResultContract: starts the sign-in intent and reads its result.
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.IdpResponse;

public class SignInContract extends ActivityResultContract<Intent, SignInResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public SignInResult parseResult(int resultCode, Intent intent) {
        return new SignInResult(resultCode, IdpResponse.fromResultIntent(intent));
    }
}
