/*
 * Builds a team record from a JSON object. It reads the id, name, logo and score strings and, when
 * a "teams" array is present, a nested list of further team records built the same way. Missing
 * keys become empty strings, while a null JSON object leaves every field null. Only the four
 * strings travel through a Parcel, written in the order name, id, logo, score that the Parcel
 * constructor reads back.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDMTTeams implements Parcelable {

    private ArrayList<Object> mArrayTeams = null;
    private String mName = null;
    private String mId = null;
    private String mLogo = null;
    private String mScore = null;

    private JSONObject mJsonRaw = null;

    /**
     * Reads in exactly the order writeToParcel writes. The nested team list and raw JSON are not
     * restored, so getmArrayTeams returns null on a copy rebuilt from a Parcel.
     */
    protected MDMTTeams(Parcel in) {
        mName = in.readString();
        mId = in.readString();
        mLogo = in.readString();
        mScore = in.readString();
    }

    public static final Creator<MDMTTeams> CREATOR = new Creator<MDMTTeams>() {
        @Override
        public MDMTTeams createFromParcel(Parcel in) {
            return new MDMTTeams(in);
        }

        @Override
        public MDMTTeams[] newArray(int size) {
            return new MDMTTeams[size];
        }
    };

    public MDMTTeams(JSONObject json){
        mJsonRaw = json;
        setPropertiesWithJsonRaw();
    }

    private void setPropertiesWithJsonRaw(){
        if(mJsonRaw != null){
            if (mJsonRaw.optJSONArray("teams")  != null){
                setTeamsArray(mJsonRaw.optJSONArray("teams"));
            }
            mId = mJsonRaw.optString("id","");
            mName = mJsonRaw.optString("name","");
            mLogo = mJsonRaw.optString("logo","");
            mScore = mJsonRaw.optString("score","");
        }
    }

    /**
     * Each element becomes a recursive MDMTTeams. A non-object element yields an entry whose
     * fields stay null, because optJSONObject returns null for it.
     */
    private void setTeamsArray(JSONArray array){
        if (array != null){
            if (mArrayTeams == null) mArrayTeams = new ArrayList<>();
            mArrayTeams.clear();
            for(int i = 0; i <array.length(); i++){
                mArrayTeams.add(new MDMTTeams(array.optJSONObject(i)));
            }
        }
    }

    public ArrayList<Object> getmArrayTeams() {
        return mArrayTeams;
    }

    public String getmName() {
        return mName;
    }

    public String getmId() {
        return mId;
    }

    public String getmLogo() {
        return mLogo;
    }

    public String getmScore() {
        return mScore;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeString(mLogo);
        dest.writeString(mScore);
    }
}
