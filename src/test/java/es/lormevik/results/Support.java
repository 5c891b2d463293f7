/*
 * Shared helpers for the results tests. They give the application context, pump the looper for
 * background loads, save exam records, build ContentValues, open a section of Main_activity, and
 * flatten a view tree into its visible texts.
 */
package es.lormevik.results;

import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.*;

import es.lormevik.activities.Main_activity;
import unnamed.*;

import static org.robolectric.Shadows.shadowOf;

/** Exams stored through ExamDbManager, the hub, and the texts a screen shows. */
class Support {
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the loaders' background queries are back. */
    static void idle() {
        // Twenty rounds of 50 ms of looper time plus 10 ms of real sleep. That is about 200 ms of
        // real time for work on other threads to post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Blanks are derived as length − rights − wrongs, for example 30 − 20 − 6 = 4. The date is in
     * milliseconds since the epoch, and the exam is saved with an empty question list.
     */
    static ExamRecord exam(int type, int length, long date, boolean finished, int rights, int wrongs, int duration, int answered) {
        ExamRecord e = new ExamRecord(new Date(date), length);
        e.setType(type);
        e.setFinished(finished);
        e.setRights(rights);
        e.setWrongs(wrongs);
        e.setBlanks(length - rights - wrongs);
        e.setDuration(duration);
        e.setAnswered(answered);
        new ExamDbManager().saveExam(e, new ArrayList<>());
        return e;
    }

    static ContentValues values(Object... keyValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Keys and values alternate, and every value is stored as its string. An odd count
            // throws ArrayIndexOutOfBoundsException at the last key.
            v.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        return v;
    }

    /**
     * Idles once so the start-up loads finish before the click, and again so the opened section
     * has its data.
     */
    static Main_activity hub(int button) {
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        idle();
        main.findViewById(button).performClick();
        idle();
        return main;
    }

    /**
     * Visibility is checked only on each TextView itself, so texts inside a hidden layout are
     * still collected. The order is depth-first, parent before children.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
