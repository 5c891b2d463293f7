package es.lormevik.results;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import es.lormevik.activities.Main_activity;
import unnamed.ExamDbManager;
import unnamed.ExamRecord;

import static org.robolectric.Shadows.shadowOf;

/** Exams stored through ExamDbManager, the hub, and what a screen shows. */
class Support {
    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the loaders' background queries have come back. */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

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
            v.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        return v;
    }

    /** The hub with the button pressed. */
    static Main_activity hub(int button) {
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        idle();
        main.findViewById(button).performClick();
        idle();
        return main;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
