/*
 * Holds one exam row. ExamDbManager.fromCursor fills it, callers can also set it, and
 * ExamDbManager.saveExam stores it. The package-private fields are read and written directly by
 * ExamDbManager; the setters serve code outside the package. getNets and getNetEquivalent compute
 * the score from rights, wrongs and length on each call and store nothing.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.lormevik.util.QuestionStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** One row of table "exam": an exam, its progress and its score. ExamDbManager stores and reads it. */
public class ExamRecord {
    /** Questions of a full exam, the length the net equivalent is scaled to. */
    public static final int FULL_EXAM_LENGTH = 250;

    /**
     * 0 until saveExam inserts the row; saveExam treats 0 as not yet stored.
     */
    int id;
    Date date;
    int type;
    int length;
    int answered;
    boolean ended;
    int currentQuestion;
    int duration;
    int rights;
    int wrongs;
    int blanks;
    int favoriteId;
    /**
     * The JSON list of QuestionStatus that saveExam writes and getQuestionStates parses.
     */
    String questions;

    /**
     * Leaves date null; fromCursor sets it right after. toString needs a non-null date.
     */
    ExamRecord() {
    }

    public ExamRecord(Date date, int length) {
        this.date = date;
        this.length = length;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public boolean isFinished() {
        return ended;
    }

    public void setFinished(boolean ended) {
        this.ended = ended;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    /** Seconds spent on the exam. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public int getWrongs() {
        return wrongs;
    }

    public void setWrongs(int wrongs) {
        this.wrongs = wrongs;
    }

    public int getBlanks() {
        return blanks;
    }

    public void setBlanks(int blanks) {
        this.blanks = blanks;
    }

    /** Rights minus a third of the wrongs. */
    public double getNets() {
        // Each wrong costs a third of a right and blanks cost nothing. For example, 15 rights and
        // 6 wrongs give 15 - 2 = 13.0.
        return rights - wrongs / 3.0;
    }

    /** The nets scaled to a full exam of FULL_EXAM_LENGTH questions. */
    public double getNetEquivalent() {
        // 13 nets over 25 questions scale to 13 * 250 / 25 = 130.0. A length of 0 returns 0
        // instead of dividing by zero.
        return length == 0 ? 0 : getNets() * FULL_EXAM_LENGTH / length;
    }

    /** The stored state (number, year, right and chosen answer) of each question, in exam order. */
    public List<QuestionStatus> getQuestionStates(Context context) {
        if (questions == null) {
            return new ArrayList<>();
        }
        // Parses a new list on every call from the stored JSON.
        return new Gson().fromJson(questions, new TypeToken<List<QuestionStatus>>() { }.getType());
    }

    private String getTypeName() {
        // Type codes 1, 2, 3 and 7 have names; any other code gets the generic one.
        switch (type) {
            case 1:
                return "Examen oficial";
            case 2:
                return "Examen aleatorio";
            case 3:
                return "Examen por asignaturas";
            case 7:
                return "Examen de favoritas";
            default:
                return "Examen";
        }
    }

    @Override
    public String toString() {
        // Formats in the device's default locale on each call.
        return getTypeName() + " · " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
    }
}
