/*
 * Records one quiz question as its item id plus two flags: whether it was answered and whether the
 * answer was correct. The parcel holds the int id followed by one byte per flag, 1 for true and 0
 * for false. The Parcel constructor reads the fields in the same order writeToParcel writes them,
 * so the two must change together. reset clears both flags and keeps the id.
 */
package com.bravolor.mainmodel.helper.training;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionItem implements Parcelable {

    /**
     * Fixed at construction; reset leaves it untouched.
     */
    private final int id;
    private boolean answered;
    private boolean correctAnswered;

    public QuestionItem(int id) {
        this.id = id;
        this.answered = false;
        this.correctAnswered = false;
    }

    protected QuestionItem(Parcel in) {
        id = in.readInt();
        answered = in.readByte() != 0;
        correctAnswered = in.readByte() != 0;
    }

    public static final Creator<QuestionItem> CREATOR = new Creator<QuestionItem>() {
        @Override
        public QuestionItem createFromParcel(Parcel in) {
            return new QuestionItem(in);
        }

        @Override
        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isCorrectAnswered() {
        return correctAnswered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (answered ? 1 : 0));
        dest.writeByte((byte) (correctAnswered ? 1 : 0));
    }

    public void reset() {
        this.answered = false;
        this.correctAnswered = false;
    }

    /**
     * Independent of answered; callers set each flag themselves, so correctAnswered can be true
     * while answered is false.
     */
    public void setCorrectAnswered(boolean isCorrect){
        this.correctAnswered = isCorrect;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public String toString() {
        // Text only for logging and debugging; it plays no part in the parcel format.
        return "QuestionItem{" +
                "answered=" + answered +
                ", correctAnswered=" + correctAnswered +
                ", id=" + id +
                '}';
    }
}
