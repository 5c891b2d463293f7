/*
 * A single access point for the Firebase sign-in object, the remote configuration and the session
 * repository.
 */
package unnamed;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Entry point to the sign-in service, the signed-in session and the remote configuration. */
public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public FirebaseAuth getAuth() {
        // Returns the Firebase default-app instance on each call; nothing is cached here.
        return FirebaseAuth.getInstance();
    }

    public UserRepository getSession() {
        // Returns a new RankingRepository on every call.
        return new RankingRepository();
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }
}
