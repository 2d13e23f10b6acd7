/*
 * Turns a match JSON object into widget data. Match type, period, timestamp, weather, attendance,
 * date and result come from "MatchInfo", the referee's first and last name from
 * "MatchOfficial"."OfficialName", and the "TeamData" and "Stat" arrays become lists of
 * MDTeamMatchWidget and MDStatMatchWidget. Parsing happens once, in the JSON constructor, and the
 * raw object is kept for getmJsonRaw. The Parcel path carries the eight MatchInfo strings and both
 * lists, but not the referee names or the raw JSON.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * {@link Parcelable} model class data for info of matches widget
 */

public class MDMatchDataWidget implements Parcelable {

    private String mMatchType;
    private String mMatchPeriod;
    private String mMatchTimeStamp;
    private String mMatchWeather;
    private String mMatchAttendance;
    private String mMatchDate;
    private String mMatchResult;
    private String mMatchWinner;
    private String mNombreArbitro;
    private String mLastNameArbitro;
    
    
    private ArrayList<MDTeamMatchWidget> mMatchTeams;
    private ArrayList<MDStatMatchWidget> mMatchStats;

    private JSONObject mJsonRaw;

    
    public MDMatchDataWidget(JSONObject mJsonRaw) {
        this.mJsonRaw = mJsonRaw;
        setPropertiesWithJsonRaw();
    }


    /**
     * Field order here must match writeToParcel exactly: eight strings, then the team list, then
     * the stat list. Each list is rebuilt through its element type's CREATOR.
     */
    protected MDMatchDataWidget(Parcel in) {
        mMatchType = in.readString();
        mMatchPeriod = in.readString();
        mMatchTimeStamp = in.readString();
        mMatchWeather = in.readString();
        mMatchAttendance = in.readString();
        mMatchDate = in.readString();
        mMatchResult = in.readString();
        mMatchWinner = in.readString();
        mMatchTeams = in.createTypedArrayList(MDTeamMatchWidget.CREATOR);
        mMatchStats = in.createTypedArrayList(MDStatMatchWidget.CREATOR);
    }

    public static final Creator<MDMatchDataWidget> CREATOR = new Creator<MDMatchDataWidget>() {
        @Override
        public MDMatchDataWidget createFromParcel(Parcel in) {
            return new MDMatchDataWidget(in);
        }

        @Override
        public MDMatchDataWidget[] newArray(int size) {
            return new MDMatchDataWidget[size];
        }
    };

    private void setPropertiesWithJsonRaw(){
        if(mJsonRaw != null){
            // When "MatchInfo" is absent these eight fields stay null rather than empty, unlike
            // the referee names below.
            if (mJsonRaw.optJSONObject("MatchInfo") != null) {
                mMatchType = mJsonRaw.optJSONObject("MatchInfo").optString("MatchType","");
                mMatchPeriod = mJsonRaw.optJSONObject("MatchInfo").optString("Period","");
                mMatchTimeStamp = mJsonRaw.optJSONObject("MatchInfo").optString("TimeStamp");
                mMatchWeather = mJsonRaw.optJSONObject("MatchInfo").optString("Weather","");
                mMatchAttendance = mJsonRaw.optJSONObject("MatchInfo").optString("Attendance","");
                mMatchDate = mJsonRaw.optJSONObject("MatchInfo").optString("Date","");
                // Result and winner read "Type" and "Winner" from the nested "Result" object, and
                // fall back to empty strings when that object is missing.
                mMatchResult = mJsonRaw.optJSONObject("MatchInfo").optJSONObject("Result") != null ?
                        mJsonRaw.optJSONObject("MatchInfo").optJSONObject("Result").optString("Type","") : "";
                mMatchWinner = mJsonRaw.optJSONObject("MatchInfo").optJSONObject("Result") != null ?
                        mJsonRaw.optJSONObject("MatchInfo").optJSONObject("Result").optString("Winner","") : "";
            }
            // Each referee name is empty unless both "MatchOfficial" and its "OfficialName" object
            // exist. optString with a default of "" returns a non-null string, so the last check
            // in the chain passes whenever the first two do. Example:
            // {"MatchOfficial":{"OfficialName":{"First":"A"}}} gives first "A" and last "".
            mNombreArbitro =mJsonRaw.optJSONObject("MatchOfficial")!=null&&
                    mJsonRaw.optJSONObject("MatchOfficial").optJSONObject("OfficialName")!=null&&
                    mJsonRaw.optJSONObject("MatchOfficial").optJSONObject("OfficialName").optString("First","")!=null?
                    mJsonRaw.optJSONObject("MatchOfficial").optJSONObject("OfficialName").optString("First",""):"";
            mLastNameArbitro =mJsonRaw.optJSONObject("MatchOfficial")!=null&&
                    mJsonRaw.optJSONObject("MatchOfficial").optJSONObject("OfficialName")!=null&&
                    mJsonRaw.optJSONObject("MatchOfficial").optJSONObject("OfficialName").optString("Last","")!=null?
                            mJsonRaw.optJSONObject("MatchOfficial").optJSONObject("OfficialName").optString("Last",""):"";
            setmMatchTeams(mJsonRaw.optJSONArray("TeamData"));
            setmMatchStats(mJsonRaw.optJSONArray("Stat"));
        }
    }

    /**
     * Always leaves a non-null list, empty when "TeamData" is missing, and clears it first so a
     * repeated call replaces entries rather than extending them.
     */
    private void setmMatchTeams(JSONArray array){
        if (mMatchTeams == null) mMatchTeams = new ArrayList<>();
        mMatchTeams.clear();
        if (array != null){
            for(int i = 0; i <array.length(); i++){
                mMatchTeams.add(new MDTeamMatchWidget(array.optJSONObject(i)));
            }
        }
    }

    public ArrayList<MDTeamMatchWidget> getmMatchTeams() {
        return mMatchTeams;
    }

    /**
     * Also always leaves a non-null list, but does not clear it, so each call appends; the
     * constructor calls it once on a fresh list.
     */
    private void setmMatchStats(JSONArray array){
        if (mMatchStats == null) mMatchStats = new ArrayList<>();
        if (array != null){
            for(int i = 0; i <array.length(); i++){
                mMatchStats.add(new MDStatMatchWidget(array.optJSONObject(i)));
            }
        }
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
        dest.writeString(mMatchType);
        dest.writeString(mMatchPeriod);
        dest.writeString(mMatchTimeStamp);
        dest.writeString(mMatchWeather);
        dest.writeString(mMatchAttendance);
        dest.writeString(mMatchDate);
        dest.writeString(mMatchResult);
        dest.writeString(mMatchWinner);
        dest.writeTypedList(mMatchTeams);
        dest.writeTypedList(mMatchStats);
    }

    public String getmNombreArbitro() {
        return mNombreArbitro;
    }

    public String getmLastNameArbitro() {
        return mLastNameArbitro;
    }
}
