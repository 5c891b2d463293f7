package es.lormevik.results;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import es.lormevik.activities.Main_activity;
import es.lormevik.activities.Question_activity;
import es.lormevik.activities.ScoringExamActivity;
import es.lormevik.util.ConfExam;
import unnamed.ExamDbManager;
import unnamed.ExamRecord;

import static es.lormevik.results.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamsListTest {
    private RecyclerView list(Main_activity main) {
        return main.findViewById(R.id.recyclerViewExamList);
    }

    private List<String> rows(Main_activity main) {
        return texts(list(main));
    }

    @Test
    public void unfinishedPageNewestFirstAndTapContinues() {
        ExamRecord older = exam(2, 10, 1000, false, 0, 0, 0, 2);
        ExamRecord newer = exam(3, 20, 2000, false, 0, 0, 0, 1);
        exam(2, 10, 3000, false, 0, 0, 0, 0);   // nothing answered yet
        exam(7, 5, 4000, false, 0, 0, 0, 3);    // the favourites exam
        exam(1, 10, 5000, true, 6, 3, 60, 9);   // finished
        Main_activity main = hub(R.id.main_unfinished_exams);
        List<String> rows = rows(main);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).startsWith("Examen por asignaturas"));
        assertEquals("1 de 20 preguntas respondidas", rows.get(1));
        assertTrue(rows.get(2).startsWith("Examen aleatorio"));
        assertEquals("2 de 10 preguntas respondidas", rows.get(3));

        list(main).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Question_activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("calling-activity", 0));
        ConfExam exam = next.getParcelableExtra("ConfExam");
        assertEquals(newer.getId(), exam.getId());
        assertEquals(3, exam.getType());
        assertEquals(20, exam.getLength());
        assertNotEquals(older.getId(), exam.getId());
    }

    @Test
    public void finishedPageOpensTheScore() {
        exam(2, 10, 1000, false, 0, 0, 0, 2);
        exam(1, 10, 2000, true, 6, 3, 60, 9);
        exam(7, 10, 3000, true, 2, 3, 60, 5);
        Main_activity main = hub(R.id.main_finished_exams);
        List<String> rows = rows(main);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).startsWith("Examen de favoritas"));
        assertEquals("Terminado: 6 aciertos de 10", rows.get(3));
        list(main).getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoringExamActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void contextMenuDeletesAfterConfirmation() {
        ExamRecord keep = exam(2, 10, 1000, false, 0, 0, 0, 2);
        ExamRecord gone = exam(2, 10, 2000, false, 0, 0, 0, 4);
        Main_activity main = hub(R.id.main_unfinished_exams);
        View row = list(main).getChildAt(0);

        assertTrue(row.performLongClick());
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(menu.getTitle().toString().startsWith("Examen aleatorio"));
        assertEquals("Eliminar", menu.getItems()[1].toString());
        menu.clickOnItem(1);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(new ExamDbManager().getResult(gone.getId()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(new ExamDbManager().getResult(gone.getId()));
        assertNotNull(new ExamDbManager().getResult(keep.getId()));
        assertEquals(1, list(main).getAdapter().getItemCount());

        assertTrue(list(main).getChildAt(0).performLongClick());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(keep.getId(), ((ConfExam) next.getParcelableExtra("ConfExam")).getId());
    }
}
