/*
 * Holds per-card state: the item id plus flags for opened, shown, face and a positive or negative
 * mark. It is Parcelable, so it can travel in a Bundle or saved state.
 */
package com.bravolor.mainmodel.helper.training;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashcardItem implements Parcelable {
    /**
     * Only showed has an initializer here; opened is set in both constructors.
     */
    private boolean opened, showed = false;
    private int id;
    private boolean isPositive;
    public boolean showBack = false;

    public FlashcardItem(int id){
        this.id = id;
        this.opened = false;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: opened, id, isPositive,
     * showBack, showed. Changing one order without the other misreads every later field.
     */
    protected FlashcardItem(Parcel in) {
        this.opened = in.readByte() != 0;
        this.id = in.readInt();
        this.isPositive = in.readByte() != 0;
        this.showBack = in.readByte() != 0;
        this.showed = in.readByte() != 0;
    }

    public static final Creator<FlashcardItem> CREATOR = new Creator<FlashcardItem>() {
        @Override
        public FlashcardItem createFromParcel(Parcel in) {
            return new FlashcardItem(in);
        }

        @Override
        public FlashcardItem[] newArray(int size) {
            return new FlashcardItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setPositive(){
        this.isPositive = true;
    }

    public void setNegative(){
        this.isPositive = false;
    }

    public boolean isPositive(){
        return isPositive;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isShowed() {
        return showed;
    }

    public boolean isShowBack() {
        return showBack;
    }

    /**
     * Clears all four flags but keeps the id.
     */
    public void reset(){
        this.showBack = false;
        this.opened = false;
        this.isPositive = false;
        this.showed = false;
    }

    /**
     * Flips the face: false becomes true and true becomes false.
     */
    public void backStateChanged(){
        this.showBack = !this.showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    /**
     * Returns the same value as isShowBack.
     */
    public boolean getShowBack(){
        return this.showBack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 for true and 0 for false, which the parcel
        // constructor reads back as != 0.
        dest.writeByte((byte) (this.opened ? 1 : 0));
        dest.writeInt(this.id);
        dest.writeByte((byte) (this.isPositive ? 1 : 0));
        dest.writeByte((byte) (this.showBack ? 1 : 0));
        dest.writeByte((byte) (this.showed ? 1 : 0));
    }
}
