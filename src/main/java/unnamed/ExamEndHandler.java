/*
 * Reads a finished exam's stored result and, for a signed-in user, adds its rounded nets to one
 * Firestore document per RankingPeriod, keyed by the user's uid. Each period's document is fetched
 * and then rewritten in its own success callback, independently of the others.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import es.lormevik.util.ConfExam;

/** Adds a finished exam's nets (rounded) to the signed-in user's weekly, monthly and global ranking entries. */
public class ExamEndHandler {

    public static void handle(Context context, ConfExam exam) {
        FirebaseUser user = AuthManager.getInstance().getAuth().getCurrentUser();
        ExamRecord result = new ExamDbManager().getResult(exam.getId());
        // Nothing is sent for a signed-out user or for an exam id with no stored row.
        if (user == null || result == null) {
            return;
        }
        // Rounded once for all periods. For example, 15 rights and 6 wrongs give 13.0, so 13 is
        // added; 10 rights and 2 wrongs give 9.33, so 9. Negative nets lower the total.
        long nets = Math.round(result.getNets());
        for (RankingPeriod period : RankingPeriod.values()) {
            DocumentReference entry = FirebaseFirestore.getInstance().collection(period.collectionPath()).document(user.getUid());
            entry.get().addOnSuccessListener(doc -> {
                // A missing document or field gives null, which counts as 0, so the first exam
                // creates the entry.
                Long score = doc.getLong("totalScore");
                Map<String, Object> data = new HashMap<>();
                // Without a display name, the part of the email before "@" is shown.
                data.put("displayName", user.getDisplayName() != null ? user.getDisplayName() : user.getEmail().split("@")[0]);
                data.put("email", user.getEmail());
                data.put("totalScore", (score == null ? 0 : score) + nets);
                // set replaces the whole document with exactly these three fields.
                entry.set(data);
            });
        }
    }
}
