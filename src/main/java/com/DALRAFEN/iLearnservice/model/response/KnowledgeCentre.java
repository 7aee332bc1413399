/*
 * Named item with a folder and a URL, read from JSON by Gson and made Parcelable for passing
 * between Android components. The no-arg constructor tags it type 2. writeToParcel writes name,
 * folder, url and then mType; the Parcel constructor runs this() and then reads the same four
 * values in that same order.
 */
package com.DALRAFEN.iLearnservice.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KnowledgeCentre extends Base implements Parcelable {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("folder")
    public String folder;

    @Expose
    @SerializedName("url")
    public String url;

    public KnowledgeCentre() {
        super(2);
    }

    private KnowledgeCentre(Parcel in) {
        this();
        name = in.readString();
        folder = in.readString();
        url = in.readString();
        // Reading mType back from the parcel keeps a tag that was changed after construction,
        // rather than leaving the 2 set by this().
        mType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(folder);
        dest.writeString(url);
        // Written last so that it lines up with the final readInt in the Parcel constructor.
        dest.writeInt(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KnowledgeCentre> CREATOR = new Creator<KnowledgeCentre>() {
        @Override
        public KnowledgeCentre createFromParcel(Parcel in) {
            return new KnowledgeCentre(in);
        }

        @Override
        public KnowledgeCentre[] newArray(int size) {
            return new KnowledgeCentre[size];
        }
    };

    public static class List extends ArrayList<KnowledgeCentre> {
    }

}
