/*
 * Builds question lists from the questions content provider: new exams by type, favourites, and
 * stored exams. All go through query, which turns rows into Question objects once per _id in
 * cursor order. Non-official new exams are shuffled and cut to the exam's length. Questions are
 * matched across tables by year and number, the key earlierQuestions and getExamQuestions both
 * use.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import es.lormevik.data.provider.QuestionsContract.QuestionInfo;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;
import es.lormevik.util.QuestionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reads the questions of an exam from QuestionsDataProvider. */
public class QuestionRepository {

    /**
     * Type 1: every official question of the exam's year, in order. Type 3: up to length questions
     * of the chosen subjects. Otherwise (2): up to length questions, only the ones answered wrong
     * (failed mode) or left blank (blank mode) in earlier finished exams. Throws when none fits.
     */
    public static List<Question> getQuestionsForExam(Context context, ConfExam exam) {
        ContentResolver resolver = context.getContentResolver();
        List<Question> questions;
        if (exam.getType() == 1) {
            // Official exams are the whole year in question-number order; they are neither
            // shuffled nor cut to length.
            questions = query(resolver, QuestionInfo.CONTENT_URI, "isOfficial = 1 AND year = ?",
                    new String[]{String.valueOf(exam.getYear())}, "num");
        } else {
            if (exam.getType() == 3) {
                List<String> args = new ArrayList<>();
                for (Integer subject : exam.getListSelectableItems()) {
                    args.add(String.valueOf(subject));
                }
                // One placeholder per subject keeps the ids as bound arguments, e.g. three
                // subjects give "asignatura_id IN (?,?,?)".
                String marks = TextUtils.join(",", Collections.nCopies(args.size(), "?"));
                questions = query(resolver, QuestionInfo.SIGNATURES_URI, "asignatura_id IN (" + marks + ")",
                        args.toArray(new String[0]), null);
            } else {
                // Other types start from the whole question table and, in failed or blank mode,
                // keep only questions whose year/num key appears in earlier finished exams.
                questions = query(resolver, QuestionInfo.CONTENT_URI, null, null, null);
                if (exam.isFailedQuestionsExam() || exam.isBlankQuestionsExam()) {
                    Set<String> earlier = earlierQuestions(context, exam.isFailedQuestionsExam());
                    List<Question> chosen = new ArrayList<>();
                    for (Question q : questions) {
                        if (earlier.contains(q.getYear() + "/" + q.getNum())) {
                            chosen.add(q);
                        }
                    }
                    questions = chosen;
                }
            }
            // Shuffled before the cut so the kept questions are a random subset; the copy detaches
            // the result from the larger list's subList view.
            Collections.shuffle(questions);
            if (questions.size() > exam.getLength()) {
                questions = new ArrayList<>(questions.subList(0, exam.getLength()));
            }
        }
        // An empty result throws rather than returning, e.g. blank mode when no finished exam has
        // a blank question.
        if (questions.isEmpty()) {
            throw new IllegalStateException("No questions for the exam " + exam.getAnalyticsLabel());
        }
        return questions;
    }

    /** Every favourite question, by year and number. */
    public static ArrayList<Question> getFavoriteQuestions(Context context) {
        List<QuestionStatus> favorites = new ArrayList<>();
        Cursor c = context.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI,
                new String[]{"year", "num"}, null, null, "year, num");
        if (c != null) {
            while (c.moveToNext()) {
                favorites.add(new QuestionStatus(c.getInt(1), c.getInt(0), 0));
            }
            c.close();
        }
        // Favourites reuse getExamQuestions, so they come back in year, num order.
        return getExamQuestions(context, favorites);
    }

    /** The questions an exam stored, in its order, each with the answer chosen in it. */
    public static ArrayList<Question> getExamQuestions(Context context, List<QuestionStatus> statuses) {
        // One provider query per stored state; a state whose question is not found is skipped, so
        // the list can be shorter than the states.
        ArrayList<Question> questions = new ArrayList<>();
        for (QuestionStatus status : statuses) {
            List<Question> found = query(context.getContentResolver(), QuestionInfo.CONTENT_URI, "year = ? AND num = ?",
                    new String[]{String.valueOf(status.getYear()), String.valueOf(status.getNum())}, null);
            if (!found.isEmpty()) {
                // Only the first match is used, and it carries the answer chosen in the stored
                // exam.
                found.get(0).setChosenAnswer(status.getChosenAnswer());
                questions.add(found.get(0));
            }
        }
        return questions;
    }

    // "year/num" of the questions answered wrong (failed) or left blank in the finished exams.
    private static Set<String> earlierQuestions(Context context, boolean failed) {
        Set<String> keys = new HashSet<>();
        Cursor c = context.getContentResolver().query(ExamsContract.Exams.contentUri(1), null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Each question state is judged on its own, so a question failed in any earlier
                // exam counts even if answered right in another.
                List<QuestionStatus> statuses = ExamDbManager.fromCursor(c).getQuestionStates(context);
                for (QuestionStatus s : statuses) {
                    boolean blank = s.getChosenAnswer() == 0;
                    // Failed means answered but different from the right answer; blank means
                    // chosen answer 0; e.g. chosen 3 with right 3 is neither.
                    if (failed ? !blank && s.getChosenAnswer() != s.getRightAnswer() : blank) {
                        keys.add(s.getYear() + "/" + s.getNum());
                    }
                }
            }
            c.close();
        }
        return keys;
    }

    // Rows of the questions table (or of its join with the subjects, once per question).
    private static List<Question> query(ContentResolver resolver, Uri uri, String selection, String[] args, String order) {
        // A LinkedHashMap keyed by _id drops repeated rows, such as one question joined to several
        // subjects, while keeping the cursor's order.
        Map<Integer, Question> questions = new LinkedHashMap<>();
        // Only the questions table's columns are requested, so join queries return the same
        // columns as plain ones.
        Cursor c = resolver.query(uri, new String[]{"preguntas.*"}, selection, args, order);
        if (c != null) {
            while (c.moveToNext()) {
                // A null explanation becomes an empty string, so callers can call isEmpty on it.
                String explanation = c.getString(c.getColumnIndexOrThrow("explanation"));
                Question q = new Question(c.getInt(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("text")),
                        c.getInt(c.getColumnIndexOrThrow("num")),
                        c.getInt(c.getColumnIndexOrThrow("year")),
                        c.getInt(c.getColumnIndexOrThrow("isOfficial")) == 1,
                        c.getInt(c.getColumnIndexOrThrow("rightAnswer")),
                        c.getInt(c.getColumnIndexOrThrow("image")),
                        c.getString(c.getColumnIndexOrThrow("textAnswer_1")),
                        c.getString(c.getColumnIndexOrThrow("textAnswer_2")),
                        c.getString(c.getColumnIndexOrThrow("textAnswer_3")),
                        c.getString(c.getColumnIndexOrThrow("textAnswer_4")),
                        c.getString(c.getColumnIndexOrThrow("textAnswer_5")),
                        explanation == null ? "" : explanation);
                questions.put(q.getId(), q);
            }
            c.close();
        }
        return new ArrayList<>(questions.values());
    }
}
