package com.DALRAFEN.iLearnservice.model.Expression;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer option of the question of the day. The server sends option_type, option_text and
 * option_image; selected, finalcheckedpos and optionpos are what the user did on the screen, and
 * travel with the option when it is parcelled.
 */
public class Option implements Parcelable {

    private String option_type;
    /**
     * Empty for an option shown only as an image.
     */
    private String option_text;
    private String option_image;
    private boolean selected;
    /**
     * 1-based row of the last checkbox tap: 1 is answer A, 6 is answer F.
     */
    private int finalcheckedpos;
    /**
     * 1-based row of the last image tap.
     */
    private int optionpos;

    public String getOption_type() {
        return option_type;
    }

    public String getOption_text() {
        return option_text;
    }

    public String getOption_image() {
        return option_image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getFinalcheckedpos() {
        return finalcheckedpos;
    }

    public void setFinalcheckedpos(int finalcheckedpos) {
        this.finalcheckedpos = finalcheckedpos;
    }

    public void setOptionpos(int optionpos) {
        this.optionpos = optionpos;
    }

    public Option() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Option(Parcel in) {
        option_type = in.readString();
        option_text = in.readString();
        option_image = in.readString();
        selected = in.readByte() != 0;
        finalcheckedpos = in.readInt();
        optionpos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(option_type);
        dest.writeString(option_text);
        dest.writeString(option_image);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(finalcheckedpos);
        dest.writeInt(optionpos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
