/*
 * Reads the current auth user's profile document and then writes to it: update for an existing
 * document, set for a new one. Nothing happens without a session. A failed read is only logged, so
 * callers get no result back.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the signed-in user's profile document ("users/<uid>"): creates it on the first sign-in and
 * refreshes its email and name from the sign-in profile afterwards.
 */
public class UserDataSync {
    private static final String TAG = "UserDataSync";

    public UserDataSync(Context context) {
    }

    /** At app start: syncs when a session is already open. */
    public void start() {
        sync();
    }

    public void sync() {
        FirebaseUser user = AuthManager.getInstance().getAuth().getCurrentUser();
        if (user == null) {
            return;
        }
        DocumentReference profile = FirebaseFirestore.getInstance().collection(RankingRepository.USERS).document(user.getUid());
        profile.get().addOnSuccessListener(doc -> {
            Map<String, Object> data = new HashMap<>();
            data.put("email", user.getEmail());
            // A null display name is left out of the map, so an update never erases a stored name.
            if (user.getDisplayName() != null) {
                data.put("displayName", user.getDisplayName());
            }
            if (doc.exists()) {
                // update keeps fields missing from the map, such as commentsCredits, and fails on
                // a missing document, which is why the new case uses set.
                profile.update(data);
            } else {
                // A new account has no public name yet: it starts as the part of the email before the "@".
                data.putIfAbsent("displayName", user.getEmail().split("@")[0]);
                // New profiles start with no comment credits.
                data.put("commentsCredits", 0);
                profile.set(data);
            }
        }).addOnFailureListener(e -> Log.w(TAG, "Profile not synced", e));
    }
}
