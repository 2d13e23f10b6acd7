/*
 * Builds a match preview from JSON: id, label, venue, date, result and an image URL, plus home and
 * away team records from the "local" and "visitor" objects. The type string is supplied by the
 * caller rather than read from JSON. Seven strings and both teams pass through a Parcel, written
 * and read in the same order.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDMatchPrevio implements Parcelable {

    private String mId;
    private String mLabel;
    private String mVenue;
    private String mDate;
    private String mResult;
    private String mType;
    private String mImage;

    private MDMTTeams mHome;
    private MDMTTeams mAway;

    private JSONObject mJsonRaw = null;

    /**
     * A null jsonRaw leaves every field except the type null.
     */
    public MDMatchPrevio(JSONObject jsonRaw, String type){
        mType = type;
        mJsonRaw = jsonRaw;
        setPropertiesWithJsonRaw();
    }

    /**
     * Away is read before home because writeToParcel writes them in that order; changing only one
     * side of this pairing swaps or corrupts the teams.
     */
    protected MDMatchPrevio(Parcel in) {
        mId = in.readString();
        mLabel = in.readString();
        mVenue = in.readString();
        mDate = in.readString();
        mResult = in.readString();
        mType = in.readString();
        mImage = in.readString();
        mAway = in.readParcelable(MDMTTeams.class.getClassLoader());
        mHome = in.readParcelable(MDMTTeams.class.getClassLoader());
    }

    public static final Creator<MDMatchPrevio> CREATOR = new Creator<MDMatchPrevio>() {
        @Override
        public MDMatchPrevio createFromParcel(Parcel in) {
            return new MDMatchPrevio(in);
        }

        @Override
        public MDMatchPrevio[] newArray(int size) {
            return new MDMatchPrevio[size];
        }
    };

    private void setPropertiesWithJsonRaw(){
        if(mJsonRaw != null){
            mId = mJsonRaw.optString("id","");
            mLabel = mJsonRaw.optString("label","");
            mVenue = mJsonRaw.optString("venue","");
            mDate = mJsonRaw.optString("date","");
            mResult = mJsonRaw.optString("result","");
            // The image URL is a fixed 100x100 image path with "imageUrl" appended; a missing key
            // leaves only the fixed prefix.
            mImage = "https://static.media.example/100x100/"+mJsonRaw.optString("imageUrl","");

            // Both teams are always created when the JSON is non-null. A missing "local" or
            // "visitor" gives an MDMTTeams whose fields are all null rather than a null reference.
            mHome = new MDMTTeams(mJsonRaw.optJSONObject("local"));
            mAway = new MDMTTeams(mJsonRaw.optJSONObject("visitor"));
        }
    }

    public String getmId() {
        return mId;
    }

    public String getmLabel() {
        return mLabel;
    }

    public String getmVenue() {
        return mVenue;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmResult() {
        return mResult;
    }

    public String getmType() {
        return mType;
    }

    public String getmImage() {
        return mImage;
    }

    public MDMTTeams getmAway() {
        return mAway;
    }

    public MDMTTeams getmHome() {
        return mHome;
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mLabel);
        dest.writeString(mVenue);
        dest.writeString(mDate);
        dest.writeString(mResult);
        dest.writeString(mType);
        dest.writeString(mImage);
        dest.writeParcelable(mAway, flags);
        dest.writeParcelable(mHome, flags);
    }
}
