/*
 * Both calls first get the profile document through profile, which reports the missing-session
 * error itself and returns null, so callers just return. Results, and errors carrying the
 * exception's message, go to the ResultCallback.
 */
package unnamed;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

/** Reads and changes the signed-in user's profile: comment credits and public (display) name. */
public class UserService {

    public void getCommentCredits(ResultCallback<Integer, String> callback) {
        DocumentReference profile = profile(callback);
        if (profile == null) {
            return;
        }
        profile.get()
                .addOnSuccessListener(doc -> {
                    // A profile without the field counts as 0 credits. The stored number is read
                    // as a Long and narrowed to int.
                    Long credits = doc.getLong("commentsCredits");
                    callback.onSuccess(credits == null ? 0 : credits.intValue());
                })
                .addOnFailureListener(e -> callback.onError(e.getMessage()));
    }

    /** Changes the name in the sign-in profile, then in the profile document. */
    public void updateDisplayName(String name, ResultCallback<String, String> callback) {
        DocumentReference profile = profile(callback);
        if (profile == null) {
            return;
        }
        // onSuccessTask runs the document update only after the sign-in profile change succeeds,
        // and a failure at either step reaches the one failure listener. If only the second step
        // fails, the sign-in name has already changed.
        AuthManager.getInstance().getAuth().getCurrentUser()
                .updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build())
                .onSuccessTask(ignored -> profile.update(Collections.singletonMap("displayName", name)))
                .addOnSuccessListener(ignored -> callback.onSuccess(name))
                .addOnFailureListener(e -> callback.onError(e.getMessage()));
    }

    /**
     * Returns null after calling onError, so a caller must stop when it gets null.
     */
    private static DocumentReference profile(ResultCallback<?, String> callback) {
        FirebaseUser user = AuthManager.getInstance().getAuth().getCurrentUser();
        if (user == null) {
            callback.onError("No hay sesión iniciada");
            return null;
        }
        return FirebaseFirestore.getInstance().collection(RankingRepository.USERS).document(user.getUid());
    }
}
