/*
 * Describes an exam configuration (id, length, type, year, a set of selectable integer items and
 * three mode flags) and carries it between Android components as a Parcelable. writeToParcel and
 * readFromParcel handle the same fields in the same order, and getAnalyticsLabel turns the type
 * and flags into a label string.
 */
package es.lormevik.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

public class ConfExam implements Parcelable {
	public static final String BUNDLE_TAG = "ConfExam";
	
	private int id;
	private int length;
	private int type;
	private int year;
	@SuppressWarnings("unused")
	private int answerChoices;
	private HashSet<Integer> listSelectableItems;
	private boolean fastExam;
    private boolean failedQuestionsExam;
    private boolean blankQuestionsExam;

    @SuppressWarnings("unused")
	public ConfExam(){
		setId(0);
		setLength(0);
		setType(0);
		setYear(0);
		setListSelectableItems(new HashSet<Integer>());
		setFastExam(false);
        setFailedQuestionsExam(false);
	}
	
	public int getId() {
		return id;
	}
	public int getLength() {
		return length;
	}
	public int getType() {
		return type;
	}
	/**
	 * Returns the held set itself, so changes made by the caller show up in this object.
	 */
	public HashSet<Integer> getListSelectableItems() {
		return listSelectableItems;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setListSelectableItems(HashSet<Integer> listSelectableItems) {
		this.listSelectableItems = listSelectableItems;
	}

	public boolean isFastExam() {
		return fastExam;
	}

	public void setFastExam(boolean fastExam) {
		this.fastExam = fastExam;
	}

    public boolean isFailedQuestionsExam() {
        return failedQuestionsExam;
    }

    public void setFailedQuestionsExam(boolean failedQuestionsExam) {
        this.failedQuestionsExam = failedQuestionsExam;
    }

    public boolean isBlankQuestionsExam() {
        return blankQuestionsExam;
    }

    public void setBlankQuestionsExam(boolean blankQuestionsExam) {
        this.blankQuestionsExam = blankQuestionsExam;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getAnalyticsLabel() {
        String label = "unknown";

        // Types other than 1, 2 and 3 keep "unknown". Only type 2 looks at the failed and blank
        // flags, and failed wins: type 2 with both set gives Random_failed_questions, while type 1
        // with fast set gives Official_fast whatever the other flags say.
        switch (type) {
            case 1:
                label = isFastExam() ? "Official_fast" : "Official";
                break;
            case 2:
                if (isFailedQuestionsExam()) {
                    label = "Random_failed_questions";
                } else if (isBlankQuestionsExam()) {
                    label = "Random_blank_questions";
                } else {
                    label = isFastExam() ? "Random_fast" : "Random";
                }
                break;
            case 3:
                label = isFastExam() ? "Subjects_fast" : "Subjects";
                break;
        }

        return label;
    }

    /**
     * Must read in exactly the order writeToParcel writes: four ints, the serialized set, then
     * three flag bytes; any reordering on one side shifts every later value.
     */
    private void readFromParcel(Parcel in) {
        setId(in.readInt());
        setLength(in.readInt());
        setType(in.readInt());
        setYear(in.readInt());
        setListSelectableItems((HashSet<Integer>)in.readSerializable());
        setFastExam(in.readByte() == 1);
        setFailedQuestionsExam(in.readByte() == 1);
        setBlankQuestionsExam(in.readByte() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(getId());
        out.writeInt(getLength());
        out.writeInt(getType());
        out.writeInt(getYear());
        out.writeSerializable(getListSelectableItems());
        // Booleans go out as single bytes 1 or 0, and reading treats only 1 as true.
        out.writeByte((byte) (isFastExam() ? 1 : 0));
        out.writeByte((byte) (isFailedQuestionsExam() ? 1 : 0));
        out.writeByte((byte) (isBlankQuestionsExam() ? 1 : 0));
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ConfExam createFromParcel(Parcel parcel) {
            return new ConfExam(parcel);
        }

        @Override
        public ConfExam[] newArray(int size) {
            return new ConfExam[size];
        }
    };

    /**
     * Used by CREATOR to rebuild an instance; fields not in the parcel keep their Java defaults.
     */
    public ConfExam(Parcel in) {
        readFromParcel(in);
    }

}
