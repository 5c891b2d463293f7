package es.lormevik.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RankingPeriod;

/** Accounts and documents made through the stand-ins, and small screen helpers. */
class Accounts {
    private static int count;

    /** A new account (signed in) with its profile document; returns its email. */
    static String account(String name, int credits) {
        String email = "user" + ++count + "@correo.es";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1");
        FirebaseAuth.getInstance().getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        Map<String, Object> doc = new HashMap<>();
        doc.put("displayName", name);
        doc.put("email", email);
        doc.put("commentsCredits", credits);
        FirebaseFirestore.getInstance().collection("users").document(uid()).set(doc);
        return email;
    }

    /** A document of the period's board. */
    static void entry(RankingPeriod period, String id, String name, String email, int score) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("displayName", name);
        doc.put("email", email);
        doc.put("totalScore", score);
        FirebaseFirestore.getInstance().collection(period.collectionPath()).document(id).set(doc);
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills and sends the stand-in sign-in screen started by the activity, and hands its result back. */
    static void signInThrough(Activity activity, String email, String password) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        List<TextView> views = texts(screen.getWindow().getDecorView());
        ((EditText) views.get(0)).setText(email);
        ((EditText) views.get(1)).setText(password);
        ((Button) views.get(2)).performClick();
        idle();
        shadow.receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static String shownText(View view) {
        StringBuilder s = new StringBuilder();
        for (TextView t : texts(view)) {
            s.append(t.getText()).append('|');
        }
        return s.toString();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
