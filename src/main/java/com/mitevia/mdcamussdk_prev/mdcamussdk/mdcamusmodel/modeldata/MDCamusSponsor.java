/*
 * Describes a sponsor entry as an id, a media value and a link, read from JSON and passed between
 * Android components as a Parcelable.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDCamusSponsor implements Parcelable {

    private JSONObject mJsonRaw;
    private String mIdentifier;
    private String mMedia;
    private String mUrlSponsor;

    public MDCamusSponsor(JSONObject jsonObject) {
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }

    /**
     * Must read in the same order that writeToParcel writes: identifier, media, then the link.
     */
    protected MDCamusSponsor(Parcel in) {
        mIdentifier = in.readString();
        mMedia = in.readString();
        mUrlSponsor = in.readString();
    }

    /**
     * Absent keys give "", and a null object skips this step, so all three fields stay null. The
     * link comes from the key "url".
     */
    private void setPropertiesWithJSONRaw() {
        if(mJsonRaw != null){
            mIdentifier = mJsonRaw.optString("id", "");
            mMedia = mJsonRaw.optString("media", "");
            mUrlSponsor = mJsonRaw.optString("url", "");
        }
    }

    /*PARCELABLE IMPLEMENTATION*/
    public static final Creator<MDCamusSponsor> CREATOR = new Creator<MDCamusSponsor>() {
        @Override
        public MDCamusSponsor createFromParcel(Parcel in) {
            return new MDCamusSponsor(in);
        }

        @Override
        public MDCamusSponsor[] newArray(int size) {
            return new MDCamusSponsor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes three strings in a fixed order, which the Parcel constructor reads back in the
        // same order.
        parcel.writeString(mIdentifier);
        parcel.writeString(mMedia);
        parcel.writeString(mUrlSponsor);
    }


    /*GETTERS*/
    public String getmIdentifier() {
        return mIdentifier;
    }

    public String getmMedia() {
        return mMedia;
    }

    public String getmUrlSponsor() {
        return mUrlSponsor;
    }
}
