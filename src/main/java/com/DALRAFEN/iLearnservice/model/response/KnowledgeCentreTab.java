/*
 * Tab label tagged type 2, with name mapped from JSON and the object made Parcelable.
 * writeToParcel writes name then mType, and the Parcel constructor reads them back in that order
 * after this() sets the default tag.
 */
package com.DALRAFEN.iLearnservice.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KnowledgeCentreTab extends Base implements Parcelable {
    @Expose
    @SerializedName("name")
    public String name;

    public KnowledgeCentreTab() {
        super(2);
    }

    /**
     * Read order must mirror writeToParcel, string first and then int, or the tag and name would
     * be misread.
     */
    private KnowledgeCentreTab(Parcel in) {
        this();
        name = in.readString();
        mType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KnowledgeCentreTab> CREATOR = new Creator<KnowledgeCentreTab>() {
        @Override
        public KnowledgeCentreTab createFromParcel(Parcel in) {
            return new KnowledgeCentreTab(in);
        }

        @Override
        public KnowledgeCentreTab[] newArray(int size) {
            return new KnowledgeCentreTab[size];
        }
    };
}
