/*
 * Records one answered question (its number, year, right answer and chosen answer) as a
 * Parcelable, and builds such records in bulk from Question objects.
 */
package es.lormevik.util;

import android.os.Parcel;
import android.os.Parcelable;

import es.lormevik.models.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionStatus implements Parcelable{
	@Deprecated
	private int id;

	private int num;
	private int year;
	private int rightAnswer;
	private int chosenAnswer;

	public int getChosenAnswer() {
		return chosenAnswer;
	}

	@Deprecated
	public int getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public int getRightAnswer() {
		return rightAnswer;
	}

	public int getYear() {
		return year;
	}

	public void setChosenAnswer(int chosenAnswer) {
		this.chosenAnswer = chosenAnswer;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setRightAnswer(int rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public void setYear(int year) {
		this.year = year;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    public static List<QuestionStatus> generaListaPreguntaStats(
            List<Question> listOfQuestion) {
        // One record per question, in the same order; an empty input gives an empty list.
        List<QuestionStatus> listPreguntaStat = new ArrayList<>();
        for (Question question : listOfQuestion) {
            listPreguntaStat.add(new QuestionStatus(question.getNum(), question.getYear(), question.getRightAnswer(), question.getChosenAnswer()));
        }
        return listPreguntaStat;
    }

    /**
     * Order must match writeToParcel exactly: id, num, year, right answer, chosen answer.
     */
    private void readFromParcel(Parcel in) {
        id = in.readInt();
        num = in.readInt();
        year = in.readInt();
        rightAnswer = in.readInt();
        chosenAnswer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(num);
        out.writeInt(year);
        out.writeInt(rightAnswer);
        out.writeInt(chosenAnswer);
    }

    public static final Parcelable.Creator<QuestionStatus> CREATOR = new Parcelable.Creator() {
        public QuestionStatus createFromParcel(Parcel in) {
            return new QuestionStatus(in);
        }

        public QuestionStatus[] newArray(int size) {
            return new QuestionStatus[size];
        }
    };

    public QuestionStatus(int num, int year, int rightAnswer, int chosenAnswer) {
        this.num = num;
        this.year = year;
        this.rightAnswer = rightAnswer;
        this.chosenAnswer = chosenAnswer;
    }

    /**
     * Leaves chosenAnswer at its default of 0.
     */
    public QuestionStatus (int num, int year, int rightAnswer) {
        this.num = num;
        this.year = year;
        this.rightAnswer = rightAnswer;
    }

    /**
     * Private; parcels reach it only through CREATOR.
     */
    private QuestionStatus(Parcel in) {
        readFromParcel(in);
    }
}
