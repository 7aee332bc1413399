/*
 * A Parcelable holder for the question of the day: its id, text, date and image. The four fields
 * are written and read back in one fixed order, the int id first and then three strings. Adding or
 * reordering a field means changing writeToParcel and the Parcel constructor together.
 */
package com.DALRAFEN.iLearnservice.model.Expression;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The question of the day. Its options come in a separate list of QuesOfDay.
 */
public class Question implements Parcelable {

    private int questionid;
    /**
     * Empty for a question shown only as an image.
     */
    private String question_text;
    private String questiondate;
    private String question_image;

    public int getQuestionid() {
        return questionid;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public String getQuestiondate() {
        return questiondate;
    }

    public String getQuestion_image() {
        return question_image;
    }

    public Question() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Question(Parcel in) {
        // Must mirror writeToParcel exactly. Reading a string where an int was written would shift
        // every later field.
        questionid = in.readInt();
        question_text = in.readString();
        questiondate = in.readString();
        question_image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionid);
        dest.writeString(question_text);
        dest.writeString(questiondate);
        dest.writeString(question_image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. Android uses this field to rebuild Question objects and arrays from
     * a Parcel.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
