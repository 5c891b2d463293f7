/*
 * Robolectric tests of the favourites list. Question rows and favourite rows are written through
 * the content providers, and the list is opened from the main screen. Tapping any entry starts an
 * exam made of every favourite, and that exam replaces the stored favourites exam of type 7
 * instead of adding a second one.
 */
package es.lormevik.results;

import android.content.*;
import android.view.View;

import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import es.lormevik.activities.*;
import es.lormevik.data.provider.QuestionsContract;
import es.lormevik.util.*;
import unnamed.*;

import static es.lormevik.results.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Test
    public void favouritesByYearThenNumberAndTapStartsTheirExam() {
        // The favourites are inserted out of order, so the list must sort them by year and then by
        // number.
        int[][] favs = {{2019, 5}, {2018, 7}, {2019, 2}};
        ContentValues[] rows = new ContentValues[3];
        for (int i = 0; i < 3; i++) {
            // Each favourite gets a matching question row, and its right answer 2 is read back
            // later from the exam's question states.
            ctx().getContentResolver().insert(QuestionsContract.QuestionInfo.CONTENT_URI, values("year", favs[i][0],
                    "num", favs[i][1], "text", "P", "isOfficial", 1, "rightAnswer", 2, "image", 0));
            rows[i] = values("year", favs[i][0], "num", favs[i][1]);
        }
        ctx().getContentResolver().bulkInsert(FavoritesContract.Favorites.CONTENT_URI, rows);
        // An older favourites exam, which starting a new one must delete.
        ExamRecord earlier = exam(7, 1, 1000, false, 0, 0, 0, 1);

        Main_activity main = hub(R.id.main_favorites);
        View list = main.findViewById(R.id.recyclerViewFavoritesList);
        assertEquals(List.of("Año 2018 · Pregunta 7", "Año 2019 · Pregunta 2", "Año 2019 · Pregunta 5"), texts(list));
        assertEquals(View.GONE, main.findViewById(R.id.tvNoFavorites).getVisibility());

        ((android.view.ViewGroup) list).getChildAt(1).performClick();
        // Tapping the middle row still starts an exam of all three favourites, with
        // calling-activity 1006.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Question_activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1006, next.getIntExtra("calling-activity", 0));
        ConfExam exam = next.getParcelableExtra("ConfExam");
        assertEquals(7, exam.getType());
        assertEquals(3, exam.getLength());

        // The earlier favourites exam is replaced by the new one, of every favourite in order.
        assertNull(new ExamDbManager().getResult(earlier.getId()));
        // Only one exam of type 7 remains, and it is the one passed in the intent.
        List<ExamRecord> favExams = Database.getInstance().query(ExamRecord.class).where(Fields.TYPE.equalTo(7)).findAll();
        assertEquals(1, favExams.size());
        assertEquals(exam.getId(), favExams.get(0).getId());
        List<QuestionStatus> states = favExams.get(0).getQuestionStates(ctx());
        // The question states follow the list order: index 0 is 2018/7 and index 2 is 2019/5.
        assertEquals(2018, states.get(0).getYear());
        assertEquals(5, states.get(2).getNum());
        assertEquals(2, states.get(2).getRightAnswer());
    }

    @Test
    public void noFavouritesShowTheMessage() {
        Main_activity main = hub(R.id.main_favorites);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoFavorites).getVisibility());
    }
}
