/*
 * Parcelable state of one card in a flashcard session: the item id plus flags for the side shown,
 * whether it was opened, shown and answered, and whether the answer was positive. writeToParcel
 * and the Parcel constructor must use the same field order (opened, id, isPositive, showBack,
 * showed, answered) or the values shift on restore. reset clears every flag but keeps the id, so a
 * card can be reused for another round.
 */
package com.bravolor.mainmodel.screen.training.flashcard;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashcardItem implements Parcelable {

    public final static Creator<FlashcardItem> CREATOR = new Creator<FlashcardItem>() {
        @Override
        public FlashcardItem createFromParcel(Parcel source) {
            return new FlashcardItem(source);
        }

        @Override
        public FlashcardItem[] newArray(int i) {
            return new FlashcardItem[i];
        }
    };
    private final int id;
    private boolean opened;
    private boolean isPositive;
    /**
     * Public, so callers can change it directly as well as through setShowBack and
     * backStateChanged.
     */
    public boolean showBack = false;
    private boolean showed = false;
    private boolean answered = false;

    public FlashcardItem(int id) {
        this.id = id;
        this.opened = false;
    }

    /**
     * Must read in exactly the order writeToParcel writes; any nonzero byte reads back as true.
     */
    protected FlashcardItem(Parcel in) {
        opened = in.readByte() != 0;
        id = in.readInt();
        isPositive = in.readByte() != 0;
        showBack = in.readByte() != 0;
        showed = in.readByte() != 0;
        answered = in.readByte() != 0;
    }

    /**
     * Flips the side, so two calls in a row leave it unchanged.
     */
    public void backStateChanged() {
        showBack = !showBack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public boolean getShowBack() {
        return showBack;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isPositive() {
        return isPositive;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isShowed() {
        return showed;
    }

    /**
     * The id is final and is not touched, so a reset card still refers to the same item.
     */
    public void reset() {
        showBack = false;
        opened = false;
        isPositive = false;
        showed = false;
        answered = false;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setNegative() {
        this.isPositive = false;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setPositive() {
        this.isPositive = true;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    @Override
    public String toString() {
        return "FlashcardItem{" +
                "answered=" + answered +
                ", opened=" + opened +
                ", showed=" + showed +
                ", id=" + id +
                ", isPositive=" + isPositive +
                ", showBack=" + showBack +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true and 0 for false; the id sits between opened and
        // isPositive.
        dest.writeByte((byte) (opened ? 1 : 0));
        dest.writeInt(id);
        dest.writeByte((byte) (isPositive ? 1 : 0));
        dest.writeByte((byte) (showBack ? 1 : 0));
        dest.writeByte((byte) (showed ? 1 : 0));
        dest.writeByte((byte) (answered ? 1 : 0));
    }
}
