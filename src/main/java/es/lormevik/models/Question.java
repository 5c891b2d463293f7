/*
 * Models one exam question: its text, up to five answer texts, the index of the right answer, the
 * answer the user chose, an image reference, the year and whether it is official. Instances travel
 * as Parcelables, and writeToParcel and readFromParcel share a fixed field order.
 * generarPreguntasDummy builds placeholder questions with preset answer states. It marks them by
 * setting year to PREGUNTA_DUMMY, so a year equal to that constant identifies a placeholder rather
 * than a real question.
 */
package es.lormevik.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Question implements Parcelable {
    private int id, num, year, rightAnswer, chosenAnswer, image;
    private String text, textAnswer_1, textAnswer_2, textAnswer_3, textAnswer_4, textAnswer_5, explanation;
    private boolean isOfficial;

    /**
     * Sentinel stored in year for placeholder questions.
     */
    public static final int PREGUNTA_DUMMY = 1000;

    public Question() {

    }

    /**
     * chosenAnswer always starts at 0, the value the placeholder generator uses for an unanswered
     * question. explanation must not be null, because trim is called on it.
     */
    public Question(int id, String text, int num, int year, boolean isOfficial, int rightAnswer, int image, String textAnswer_1, String textAnswer_2, String textAnswer_3, String textAnswer_4, String textAnswer_5, String explanation) {
        super();

        this.id = id;
        this.text = text;
        this.num = num;
        this.year = year;
        this.isOfficial = isOfficial;
        this.rightAnswer = rightAnswer;
        this.chosenAnswer = 0;
        this.image = image;
        this.textAnswer_1 = textAnswer_1;
        this.textAnswer_2 = textAnswer_2;
        this.textAnswer_3 = textAnswer_3;
        this.textAnswer_4 = textAnswer_4;
        this.textAnswer_5 = textAnswer_5;
        // An explanation made only of whitespace, such as "  ", is stored as "" so that later code
        // can test for an empty string.
        if (explanation.trim().length() != 0) {
            this.explanation = explanation;
        } else {
            this.explanation = "";
        }

    }

    //for Parcelable
    private Question(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. isOfficial arrives as a
     * one-element boolean array, so it is read back into an array of length 1.
     */
    private void readFromParcel(Parcel in) {

        this.id = in.readInt();
        this.text = in.readString();
        this.num = in.readInt();
        this.year = in.readInt();
        boolean[] official = new boolean[1];
        in.readBooleanArray(official);
        this.isOfficial = official[0];
        this.rightAnswer = in.readInt();
        this.chosenAnswer = in.readInt();
        this.image = in.readInt();
        this.textAnswer_1 = in.readString();
        this.textAnswer_2 = in.readString();
        this.textAnswer_3 = in.readString();
        this.textAnswer_4 = in.readString();
        this.textAnswer_5 = in.readString();
        this.explanation = in.readString();


    }


    /**
     * Genera una lista de "num" preguntas.
     * Se le pasa el número de preguntas a generar,
     * el número de preguntas correctas
     * y el número de preguntas incorrectas.
     * El resto son preguntas genéricas sin responder
     *
     * @param num              Número de preguntas a generar
     * @param numPrguntasOK    Número de preguntas correctas
     * @param numPrguntasError Número de preguntas incorrectas
     */
    public static ArrayList<Question> generarPreguntasDummy(int num, int numPrguntasOK, int numPrguntasError) {
        // Example: num=5, numPrguntasOK=2 and numPrguntasError=1 give two correct questions (right
        // 1, chosen 1), then one wrong question (right 2, chosen 1), then two unanswered ones
        // (right 1, chosen 0). If num is 0 or negative, the list is empty. Counts beyond num are
        // ignored, so OK=7 with num=5 yields five correct questions.
        ArrayList<Question> preguntas = new ArrayList<Question>();

        while (num > 0) {
            Question pregunta = new Question();
            // Decidimos si la generamos con error o la dejamos sin contestar

            //comprobamos que no se nos haya acabado el número de preguntas
            //correctas

            pregunta.setYear(PREGUNTA_DUMMY);

            // Correct questions are used up first, then wrong ones, so the list always runs
            // correct, wrong, unanswered in that order.
            if (numPrguntasOK > 0) {


                pregunta.setRightAnswer(1);
                pregunta.setChosenAnswer(1);

                numPrguntasOK--;


            } else if (numPrguntasError > 0) {
                // A chosen answer that differs from the right answer makes the question count as
                // wrong.
                pregunta.setRightAnswer(2);
                pregunta.setChosenAnswer(1);


                numPrguntasError--;

            } else {
                //esta pregunta no tiene número de respuesta
                pregunta.setRightAnswer(1);
                // A chosen answer of 0 means no answer was given.
                pregunta.setChosenAnswer(0);
            }

            num--;
            preguntas.add(pregunta);

        }

        return preguntas;
    }


    public int getChosenAnswer() {
        return chosenAnswer;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public String getText() {
        return text;
    }

    public String getTextAnswer_1() {
        return textAnswer_1;
    }

    public String getTextAnswer_2() {
        return textAnswer_2;
    }

    public String getTextAnswer_3() {
        return textAnswer_3;
    }

    public String getTextAnswer_4() {
        return textAnswer_4;
    }

    public String getTextAnswer_5() {
        return textAnswer_5;
    }

    public int getYear() {
        return year;
    }


    public boolean isOfficial() {
        return isOfficial;
    }

    /**
     * Holds the answer the user selected, with 0 meaning unanswered.
     */
    public void setChosenAnswer(int chosenAnswer) {
        this.chosenAnswer = chosenAnswer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAnswer_1(String textAnswer_1) {
        this.textAnswer_1 = textAnswer_1;
    }

    public void setTextAnswer_2(String textAnswer_2) {
        this.textAnswer_2 = textAnswer_2;
    }

    public void setTextAnswer_3(String textAnswer_3) {
        this.textAnswer_3 = textAnswer_3;
    }

    public void setTextAnswer_4(String textAnswer_4) {
        this.textAnswer_4 = textAnswer_4;
    }

    public void setTextAnswer_5(String textAnswer_5) {
        this.textAnswer_5 = textAnswer_5;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "Pregunta [num=" + num + ", anio=" + year + ", pregunta=" + text + "oposicion=" + isOfficial + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeInt(num);
        dest.writeInt(year);
        // The boolean is written as a one-element array, which readFromParcel must read back in
        // the same form.
        dest.writeBooleanArray(new boolean[]{isOfficial});
        dest.writeInt(rightAnswer);
        dest.writeInt(chosenAnswer);
        dest.writeInt(image);
        dest.writeString(textAnswer_1);
        dest.writeString(textAnswer_2);
        dest.writeString(textAnswer_3);
        dest.writeString(textAnswer_4);
        dest.writeString(textAnswer_5);
        dest.writeString(explanation);
    }

    /**
     * Android rebuilds questions through this field whenever they are passed in a Parcel.
     */
    public static final Parcelable.Creator<Question> CREATOR =
            new Creator<Question>() {

                @Override
                public Question createFromParcel(Parcel source) {
                    return new Question(source);
                }

                @Override
                public Question[] newArray(int size) {
                    return new Question[size];
                }
            };
}
