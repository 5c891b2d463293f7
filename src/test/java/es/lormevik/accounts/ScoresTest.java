package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.idle;
import static es.lormevik.accounts.Accounts.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import es.lormevik.util.ConfExam;
import unnamed.ExamDbManager;
import unnamed.ExamEndHandler;
import unnamed.ExamRecord;
import unnamed.RankingPeriod;
import unnamed.ResultCallback;
import unnamed.UserDataSync;
import unnamed.UserService;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Object[] got = new Object[1];
    private final ResultCallback<Object, String> callback = new ResultCallback<Object, String>() {
        public void onSuccess(Object result) { got[0] = result; }
        public void onError(String error) { got[0] = "error: " + error; }
    };

    private static ConfExam finishedExam(int rights, int wrongs) {
        ExamRecord record = new ExamRecord(new Date(), rights + wrongs);
        record.setRights(rights);
        record.setWrongs(wrongs);
        record.setFinished(true);
        new ExamDbManager().saveExam(record, new ArrayList<>());
        ConfExam exam = new ConfExam();
        exam.setId(record.getId());
        return exam;
    }

    private static DocumentSnapshot doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    @Test
    public void aFinishedExamAddsItsNetsToEachBoardOfTheUser() {
        Accounts.account("Sara", 0);
        ExamEndHandler.handle(context, finishedExam(7, 3));
        idle();
        ExamEndHandler.handle(context, finishedExam(10, 0));
        idle();
        for (RankingPeriod period : RankingPeriod.values()) {
            DocumentSnapshot entry = doc(period.collectionPath(), uid());
            assertEquals(16L, (long) entry.getLong("totalScore"));
            assertEquals("Sara", entry.getString("displayName"));
        }
        String uid = uid();
        FirebaseAuth.getInstance().signOut();
        ExamEndHandler.handle(context, finishedExam(50, 0));
        idle();
        assertEquals(16L, (long) doc(RankingPeriod.GLOBAL.collectionPath(), uid).getLong("totalScore"));
    }

    @Test
    public void profileDocumentIsKeptAndUserServiceReadsCreditsAndRenames() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("marta.sync@correo.es", "secreto1");
        new UserDataSync(context).start();
        idle();
        DocumentReference profile = FirebaseFirestore.getInstance().collection("users").document(uid());
        assertEquals("marta.sync", profile.get().getResult().getString("displayName"));
        assertEquals(0L, (long) profile.get().getResult().getLong("commentsCredits"));

        profile.update(Collections.singletonMap("commentsCredits", 4));
        new UserService().getCommentCredits((ResultCallback) callback);
        idle();
        assertEquals(4, got[0]);

        new UserService().updateDisplayName("Marta", (ResultCallback) callback);
        idle();
        assertEquals("Marta", got[0]);
        assertEquals("Marta", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        new UserDataSync(context).sync();
        idle();
        assertEquals("Marta", profile.get().getResult().getString("displayName"));
        assertEquals(4L, (long) profile.get().getResult().getLong("commentsCredits"));

        FirebaseAuth.getInstance().signOut();
        new UserService().getCommentCredits((ResultCallback) callback);
        assertEquals("error: No hay sesión iniciada", got[0]);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
