/*
 * Helpers shared by the account tests: they create signed-in accounts and write Firestore
 * documents through FirebaseAuth and FirebaseFirestore, read documents back, drain the main looper
 * and walk view trees. account() signs a fresh user in and writes its profile under "users" keyed
 * by uid(), so uid() and any doc() read of that profile depend on who is signed in at the time.
 * signInThrough() fills in the sign-in screen an activity started and hands its result back to
 * that activity. texts() and shown() flatten a view tree into its TextViews and their joined text
 * for assertions.
 */
package es.lormevik.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Accounts and documents made through the stand-ins, and small screen helpers. */
class Accounts {
    /**
     * Gives each account() call a distinct email; it is static and never reset, so the numbers
     * keep rising across tests run in the same JVM.
     */
    private static int count;

    /** A new signed-in account with its profile document; returns its email. */
    static String account(String name, int credits) {
        String email = "user" + ++count + "@correo.es";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1");
        // Relies on createUserWithEmailAndPassword leaving the new user signed in, because
        // getCurrentUser() is read straight after it.
        FirebaseAuth.getInstance().getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        // The profile document is keyed by the new user's uid and stores the credits under
        // commentsCredits.
        put("users", uid(), name, email, "commentsCredits", credits);
        return email;
    }

    /**
     * Writes a document with exactly three fields: displayName, email and one named int field.
     * set() without merge options replaces whatever the document held before.
     */
    static void put(String collection, String id, String name, String email, String field, int value) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("displayName", name);
        doc.put("email", email);
        doc.put(field, value);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(doc);
    }

    static DocumentSnapshot doc(String collection, String id) {
        // Reads getResult() without waiting on the task, so callers rely on the read having
        // completed by the time get() returns.
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted callbacks and listeners finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills and sends the sign-in screen the activity started, and hands its result back. */
    static void signInThrough(Activity activity, String email) {
        // The same request intent is later passed to receiveResult so the activity can match the
        // result to the request it made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        // Depends on texts() order: the email field, the password field and the send button must
        // be the first three TextViews in the screen's tree.
        List<TextView> views = texts(screen.getWindow().getDecorView());
        views.get(0).setText(email);
        views.get(1).setText("secreto1");
        views.get(2).performClick();
        // Lets the sign-in finish so the screen has set its result code and intent before they are
        // read.
        idle();
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // A second drain runs the activity's own handling of the returned result.
        idle();
    }

    static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        // Depth-first and pre-order: a view is added before its children, and children are visited
        // in index order. Views that are not ViewGroups skip the loop through its condition.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    static String shown(View view) {
        return texts(view).stream().map(t -> t.getText() + "|").reduce("", String::concat);
    }

    static MaterialDialog dialog() {
        // The cast throws ClassCastException if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String content() {
        // The message body of the latest dialog, which the tests use to read error and
        // confirmation texts.
        return dialog().getContentView().getText().toString();
    }
}
