/*
 * Robolectric tests of the exam lists on the main screen. Exams are saved with Support.exam, the
 * list is opened with Support.hub, and its rows are read back as texts, tapped, or deleted from
 * the long-press menu. Intents started by taps are read from the activity's shadow instead of
 * being launched.
 */
package es.lormevik.results;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import es.lormevik.activities.*;
import es.lormevik.util.ConfExam;
import unnamed.*;

import static es.lormevik.results.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamsListTest {
    private RecyclerView list(Main_activity main) {
        return main.findViewById(R.id.recyclerViewExamList);
    }

    /**
     * Clicks the row's view at that layout position and returns the intent it started, or null if
     * it started none.
     */
    private Intent tap(Main_activity main, int row) {
        list(main).getChildAt(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pagesNewestFirstAndTapOpensTheExamWhereItStands() {
        // Only the unfinished exams at 1000 and 2000 are expected in the list. The exam with
        // nothing answered and the favourites exam of type 7 are left out. Each listed exam gives
        // two texts, its title and then its progress, so four texts mean two rows, newest first.
        exam(2, 10, 1000, false, 0, 0, 0, 2);
        ExamRecord newer = exam(3, 20, 2000, false, 0, 0, 0, 1);
        exam(2, 10, 3000, false, 0, 0, 0, 0);   // nothing answered yet
        exam(7, 5, 4000, false, 0, 0, 0, 3);    // the favourites exam
        exam(1, 10, 5000, true, 6, 3, 60, 9);
        exam(7, 10, 6000, true, 2, 3, 60, 5);
        Main_activity main = hub(R.id.main_unfinished_exams);
        List<String> rows = texts(list(main));
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).startsWith("Examen por asignaturas"));
        assertEquals("1 de 20 preguntas respondidas", rows.get(1));
        assertEquals("2 de 10 preguntas respondidas", rows.get(3));
        Intent next = tap(main, 0);
        assertEquals(Question_activity.class.getName(), next.getComponent().getClassName());
        // The list is expected to pass calling-activity 1002 along with the newest exam's id, type
        // and length.
        assertEquals(1002, next.getIntExtra("calling-activity", 0));
        ConfExam exam = next.getParcelableExtra("ConfExam");
        assertEquals(newer.getId(), exam.getId());
        assertEquals(3, exam.getType());
        assertEquals(20, exam.getLength());

        // Both finished exams are listed, with the favourites exam at 6000 first. Tapping a
        // finished row opens the scoring screen, not the questions.
        main = hub(R.id.main_finished_exams);
        rows = texts(list(main));
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).startsWith("Examen de favoritas"));
        assertEquals("Terminado: 6 aciertos de 10", rows.get(3));
        assertEquals(ScoringExamActivity.class.getName(), tap(main, 1).getComponent().getClassName());
    }

    @Test
    public void contextMenuDeletesAfterConfirmation() {
        ExamRecord keep = exam(2, 10, 1000, false, 0, 0, 0, 2);
        ExamRecord gone = exam(2, 10, 2000, false, 0, 0, 0, 4);
        Main_activity main = hub(R.id.main_unfinished_exams);
        // Row 0 is the newer exam at date 2000, so that is the one deleted.
        assertTrue(list(main).getChildAt(0).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(menu).getTitle().toString().startsWith("Examen aleatorio"));
        assertEquals("Eliminar", menu.getListView().getAdapter().getItem(1).toString());
        // Item 1 of the menu is delete, and it opens a confirmation first. The record stays until
        // the positive button is clicked.
        shadowOf(menu).clickOnItem(1);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(new ExamDbManager().getResult(gone.getId()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reloads through a background query, so the looper is pumped before the database
        // and the adapter are checked.
        idle();
        assertNull(new ExamDbManager().getResult(gone.getId()));
        assertNotNull(new ExamDbManager().getResult(keep.getId()));
        assertEquals(1, list(main).getAdapter().getItemCount());

        assertTrue(list(main).getChildAt(0).performLongClick());
        // Item 0 of the menu opens the remaining exam and passes its id.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(keep.getId(), ((ConfExam) next.getParcelableExtra("ConfExam")).getId());
    }
}
