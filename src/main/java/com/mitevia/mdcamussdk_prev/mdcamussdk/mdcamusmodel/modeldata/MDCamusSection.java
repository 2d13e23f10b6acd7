/*
 * Builds a page section from a JSON object and lets it move between Android components as a
 * Parcelable. Fields are filled once, either from JSON keys or from a Parcel, and are then only
 * read through getters.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDCamusSection implements Parcelable {

    private JSONObject mJsonRaw;
    private String mIdentifier;
    private String mName;
    private String mTitle;
    private String mContent;
    private String mDescription;

    public MDCamusSection(JSONObject jsonObject){
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }

    /**
     * Reads four strings in the same order that writeToParcel writes them: identifier, name,
     * title, description. Changing one side without the other shifts every value into the wrong
     * field.
     */
    protected MDCamusSection(Parcel in){
        mIdentifier = in.readString();
        mName = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
    }

    /**
     * Missing keys become "", while a null object leaves all fields null. The "id" key feeds
     * mIdentifier.
     */
    private void setPropertiesWithJSONRaw(){
        if(mJsonRaw != null){
            mIdentifier = mJsonRaw.optString("id", "");
            mTitle = mJsonRaw.optString("title", "");
            mName = mJsonRaw.optString("name", "");
            mContent = mJsonRaw.optString("content", "");
            mDescription = mJsonRaw.optString("description", "");
        }
    }


    /*PARCELABLE INTERFACE*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdentifier);
        dest.writeString(mName);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
    }

    /**
     * The Android runtime uses this to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<MDCamusSection> CREATOR = new Creator<MDCamusSection>() {
        @Override
        public MDCamusSection createFromParcel(Parcel in) {
            return new MDCamusSection(in);
        }

        @Override
        public MDCamusSection[] newArray(int size) {
            return new MDCamusSection[size];
        }
    };

    /*GETTERS*/
    public String getmIdentifier() {
        return mIdentifier;
    }

    public String getmName() {
        return mName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmDescription(){
        return mDescription;
    }

    public String getmContent() {
        return mContent;
    }
}
