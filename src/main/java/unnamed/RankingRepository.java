/*
 * Wraps FirebaseAuth and Firestore behind callbacks: each call starts a Task and turns its outcome
 * into onSuccess, or into onError with the exception's message. The account calls all end in
 * report, which hands back the email on success. Board reads go through
 * RankingPeriod.collectionPath, so the period picks the collection and the current date picks the
 * week or month. Every method that needs the user checks getCurrentUser first and fails at once
 * when there is no session.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import es.lormevik.models.ranking.RankingUser;
import es.lormevik.models.user.User;

/**
 * Account calls against the sign-in service and reads of the profile ("users/<uid>") and ranking
 * documents in Firestore. Every callback runs on the main thread.
 */
public class RankingRepository implements UserRepository {
    public static final String USERS = "users";
    /**
     * Caps each board read at the first 100 documents by score.
     */
    private static final int BOARD_SIZE = 100;

    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public boolean isUserSignedIn() {
        return auth.getCurrentUser() != null;
    }

    @Override
    public FirebaseUser getUser() {
        return auth.getCurrentUser();
    }

    @Override
    public void getUser(ResultCallback<User, String> callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("No hay sesión iniciada");
            return;
        }
        // The profile document is keyed by the auth uid. A missing document is reported as an
        // error, not as a null user.
        db.collection(USERS).document(user.getUid()).get()
                .addOnSuccessListener(doc -> {
                    if (doc.exists()) {
                        callback.onSuccess(doc.toObject(User.class));
                    } else {
                        callback.onError("No se encuentra el perfil del usuario");
                    }
                })
                .addOnFailureListener(e -> callback.onError(e.getMessage()));
    }

    @Override
    public void register(String email, String password, ResultCallback<String, String> callback) {
        // The verification mail starts once the account is created, but report listens to the
        // creation task alone, so the caller's success does not wait for the mail.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(result -> result.getUser().sendEmailVerification())
                .addOnCompleteListener(task -> report(task, email, callback));
    }

    @Override
    public void login(String email, String password, ResultCallback<String, String> callback) {
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> report(task, email, callback));
    }

    @Override
    public void recoverPassword(String email, ResultCallback<String, String> callback) {
        auth.sendPasswordResetEmail(email).addOnCompleteListener(task -> report(task, email, callback));
    }

    @Override
    public void signOut(ResultCallback<String, String> callback) {
        // Sign-out is immediate, so success is reported at once; the callback may be null.
        auth.signOut();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** The board of the period, best score first, each document read as a RankingUser with its 1-based rank. */
    public void getRanking(RankingPeriod period, ResultCallback<List<RankingUser>, String> callback) {
        db.collection(period.collectionPath()).orderBy("totalScore", Query.Direction.DESCENDING).limit(BOARD_SIZE).get()
                .addOnSuccessListener(snapshot -> {
                    List<RankingUser> users = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        // The rank is the list size before adding, so the first document gets 1
                        // and the third gets 3. Equal scores still get different ranks, in query
                        // order.
                        users.add(new RankingUser(doc, users.size() + 1));
                    }
                    callback.onSuccess(users);
                })
                .addOnFailureListener(e -> callback.onError(e.getMessage()));
    }

    /** The signed-in user's entry on the board of the period; score 0 while the user has none. */
    public void getUserRanking(RankingPeriod period, ResultCallback<RankingUser, String> callback) {
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            callback.onError("No hay sesión iniciada");
            return;
        }
        // The user's board document uses the same uid key as the profile. When it exists its rank
        // is passed as 0, since this single read cannot tell the position.
        db.collection(period.collectionPath()).document(user.getUid()).get()
                .addOnSuccessListener(doc -> callback.onSuccess(doc.exists() ? new RankingUser(doc, 0)
                        : new RankingUser(user.getDisplayName(), user.getEmail(), 0, 0)))
                .addOnFailureListener(e -> callback.onError(e.getMessage()));
    }

    /** Whether sharing the app has unlocked the premium features (set by the exam configuration screen). */
    public boolean isShareUnlocked() {
        // Reads the same default preferences the rest of the app uses, through the application
        // context, so no Activity is needed.
        return PreferenceHelper.getDefaultPreferences(FirebaseApp.getInstance().getApplicationContext())
                .getBoolean("premium_features_unblocked_by_sharing", false);
    }

    /**
     * Turns a finished Task into one callback: the email on success, otherwise the exception's
     * message.
     */
    private static void report(Task<?> task, String email, ResultCallback<String, String> callback) {
        if (task.isSuccessful()) {
            callback.onSuccess(email);
        } else {
            callback.onError(task.getException().getMessage());
        }
    }
}
