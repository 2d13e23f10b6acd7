/*
 * Reads one content author from a JSON object {id, name, media} and carries it between components
 * in a Parcel. The JSON constructor fills the fields through setPropertiesWithJSONRaw. The Parcel
 * constructor and writeToParcel mirror each other field by field, so changing the order in one
 * breaks the other.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Autor de un contenido ({id, name, media}) que puede pasarse por un Parcel.
 */
public class MDCamusAuthor implements Parcelable {

    /**
     * Never written to the Parcel, so an author rebuilt from one has this field null.
     */
    private JSONObject mJsonRaw;
    private int mIdentifier;
    private String mName;
    private MDCamusMedia mMedia;

    public MDCamusAuthor(JSONObject jsonObject) {
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected MDCamusAuthor(Parcel in) {
        mIdentifier = in.readInt();
        mName = in.readString();
        mMedia = in.readParcelable(MDCamusMedia.class.getClassLoader());
    }

    /**
     * A missing id gives 0, a missing text "", a missing media null.
     */
    private void setPropertiesWithJSONRaw() {
        // A null object leaves every field at its Java default: id 0, name and media null.
        if (mJsonRaw != null) {
            mIdentifier = mJsonRaw.optInt("id", 0);
            mName = mJsonRaw.optString("name", "");
            mMedia = mJsonRaw.optJSONObject("media") != null ? new MDCamusMedia(mJsonRaw.optJSONObject("media")) : null;
        }
    }

    /*PARCELABLE IMPLEMENTATION*/
    public static final Creator<MDCamusAuthor> CREATOR = new Creator<MDCamusAuthor>() {
        @Override
        public MDCamusAuthor createFromParcel(Parcel in) {
            return new MDCamusAuthor(in);
        }

        @Override
        public MDCamusAuthor[] newArray(int size) {
            return new MDCamusAuthor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mIdentifier);
        parcel.writeString(mName);
        // A null media is written as a null marker, which readParcelable turns back into null.
        parcel.writeParcelable(mMedia, i);
    }

    /*GETTERS*/
    public int getmIdentifier() {
        return mIdentifier;
    }

    public String getmName() {
        return mName;
    }

    public MDCamusMedia getmMedia() {
        return mMedia;
    }
}
