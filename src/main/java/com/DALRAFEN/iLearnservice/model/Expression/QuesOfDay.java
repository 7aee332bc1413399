/*
 * Holds a list of questions and a list of options and makes both Parcelable so they can pass
 * between Android components. writeToParcel writes questions first and then Options, and the
 * Parcel constructor reads them back in that same order through Question.CREATOR and
 * Option.CREATOR.
 */
package com.DALRAFEN.iLearnservice.model.Expression;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuesOfDay implements Parcelable {

    private List<Question> questions = null;
    private List<Option> Options = null;

    public List<Question> getQuestion() {
        return questions;
    }

    public void setQuestion(List<Question> question) {
        this.questions = question;
    }

    public List<Option> getOptions() {
        return Options;
    }

    public void setOptions(List<Option> options) {
        this.Options = options;
    }

    public QuesOfDay() {
    }

    /**
     * Read order must mirror writeToParcel; swapping the two lines would hand question data to the
     * Option creator. A list that was null when written comes back as null.
     */
    protected QuesOfDay(Parcel in) {
        questions = in.createTypedArrayList(Question.CREATOR);
        Options = in.createTypedArrayList(Option.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(questions);
        dest.writeTypedList(Options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuesOfDay> CREATOR = new Creator<QuesOfDay>() {
        @Override
        public QuesOfDay createFromParcel(Parcel in) {
            return new QuesOfDay(in);
        }

        @Override
        public QuesOfDay[] newArray(int size) {
            return new QuesOfDay[size];
        }
    };
}
