// Stand-in for FirebaseUI's FirebaseAuthUIAuthenticationResult: result code and response of a sign-in flow.
package unnamed;

import com.firebase.ui.auth.IdpResponse;

/**
 * Lacks the equals and hashCode of FirebaseUI's result class, so two results compare by identity.
 */
public class SignInResult {
    private final Integer resultCode;
    private final IdpResponse idpResponse;

    public SignInResult(Integer resultCode, IdpResponse idpResponse) {
        this.resultCode = resultCode;
        this.idpResponse = idpResponse;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public IdpResponse getIdpResponse() {
        return idpResponse;
    }
}
