/*
 * Declares the session calls: a synchronous check and current user, plus asynchronous profile
 * read, registration, log-in, password reset and sign-out, each reporting through a
 * ResultCallback.
 */
package unnamed;

import com.google.firebase.auth.FirebaseUser;

import es.lormevik.models.user.User;

/** The signed-in session: account calls and the user's profile document. */
public interface UserRepository {
    boolean isUserSignedIn();

    /**
     * This overload returns the auth user at once; the callback form below reads the stored
     * profile document.
     */
    FirebaseUser getUser();

    void getUser(ResultCallback<User, String> callback);

    void register(String email, String password, ResultCallback<String, String> callback);

    void login(String email, String password, ResultCallback<String, String> callback);

    void recoverPassword(String email, ResultCallback<String, String> callback);

    void signOut(ResultCallback<String, String> callback);
}
