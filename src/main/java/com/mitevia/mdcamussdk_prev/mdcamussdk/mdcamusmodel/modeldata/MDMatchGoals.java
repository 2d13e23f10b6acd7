/*
 * Models one goal event from JSON (team, side, player, minute, event type and url) and can also
 * hold a list of such goals built from a JSON array. The fields, including the inherited url, are
 * filled once by the JSON constructor, while the list is filled only when setMdMatchGoals is
 * called afterwards. Twelve strings go through a Parcel, in the same order in writeToParcel and
 * the Parcel constructor. This class's writeToParcel does not write the goal list, the home/away
 * counters or the url.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDMatchGoals extends MDCamusContent {
    private String mMatchId;
    private String mLogo;
    private String mTypeGoal;
    private String mPlayerId;
    private String mMinute;
    private String mName;
    private String mPlayerName;
    private String mPlayerImage;
    private String mEventType;
    private String mMatchOptaId;
    private String mCompetitionOptaId;
    private String mSeasonOptaId;

    /**
     * Holds a String header followed by MDMatchGoals entries, hence the Object element type. It
     * starts empty, so the getter never returns null.
     */
    private ArrayList<Object> mdMatchGoals = new ArrayList<>();

    /**
     * Each instance counts only its own goal, so at most one of these is 1, and both are 0 on an
     * instance rebuilt from a Parcel.
     */
    private int mGoalHome;
    private int mGoalAway;

    protected MDMatchGoals(Parcel in) {
        mMatchId = in.readString();
        mLogo = in.readString();
        mTypeGoal = in.readString();
        mPlayerId = in.readString();
        mMinute = in.readString();
        mName = in.readString();
        mPlayerName = in.readString();
        mPlayerImage = in.readString();
        mEventType = in.readString();
        mMatchOptaId = in.readString();
        mCompetitionOptaId = in.readString();
        mSeasonOptaId = in.readString();
    }

    public static final Parcelable.Creator<MDMatchGoals> CREATOR = new Parcelable.Creator<MDMatchGoals>() {
        @Override
        public MDMatchGoals createFromParcel(Parcel in) {
            return new MDMatchGoals(in);
        }

        @Override
        public MDMatchGoals[] newArray(int size) {
            return new MDMatchGoals[size];
        }
    };

    public MDMatchGoals(JSONObject json) {
        this.mJsonRaw = json;
        setPropertiesWithJsonRaw();
    }

    public ArrayList<Object> getMdMatchGoals() {
        return mdMatchGoals;
    }

    /**
     * Replaces the list with one MDMatchGoals per array element, then inserts the label "Goles" at
     * index 0. Example: a two-goal array gives ["Goles", goal0, goal1]; an empty array gives just
     * ["Goles"]; a null array leaves the current list untouched.
     */
    public void setMdMatchGoals(JSONArray jsonArray) {
        if (jsonArray != null) {

            mdMatchGoals = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                mdMatchGoals.add(new MDMatchGoals(jsonArray.optJSONObject(i)));
            }
            mdMatchGoals.add(0,"Goles");
        }


    }

    private void setPropertiesWithJsonRaw(){
        if(mJsonRaw != null){
            mMatchId = mJsonRaw.optString("match_id", "");
            mLogo = mJsonRaw.optString("team_logo", "");
            mTypeGoal = mJsonRaw.optString("homeaway", "");
            mPlayerName = mJsonRaw.optString("player_name", "");
            mPlayerImage = mJsonRaw.optString("player_image", "");
            // The minute gets an apostrophe appended, so "45" becomes "45'" and a missing minute
            // becomes a lone "'".
            mMinute = mJsonRaw.optString("minute", "") + "'";
            mName = mJsonRaw.optString("team_name", "");
            mEventType = mJsonRaw.optString("event_type", "");
            mUrl = mJsonRaw.optString("url", "");

            // "homeaway" decides the side: "home" sets mGoalHome to 1, "away" sets mGoalAway to 1,
            // and any other value leaves both at 0.
            if (mTypeGoal.equals("home")) {
                mGoalHome++;
            } else if (mTypeGoal.equals("away")) {
                mGoalAway++;
            }

        }
    }

    public int getmGoalAway() {
        return mGoalAway;
    }

    public int getmGoalHome() {
        return mGoalHome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMatchId);
        dest.writeString(mLogo);
        dest.writeString(mTypeGoal);
        dest.writeString(mPlayerId);
        dest.writeString(mMinute);
        dest.writeString(mName);
        dest.writeString(mPlayerName);
        dest.writeString(mPlayerImage);
        dest.writeString(mEventType);
        dest.writeString(mMatchOptaId);
        dest.writeString(mCompetitionOptaId);
        dest.writeString(mSeasonOptaId);
    }

    public String getmMatchId() {
        return mMatchId;
    }

    public String getmLogo() {
        return mLogo;
    }

    public String getmTypemGoal() {
        return mTypeGoal;
    }

    public String getmPlayerId() {
        return mPlayerId;
    }

    public String getmMinute() {
        return mMinute;
    }

    @Override
    public String getmName() {
        return mName;
    }

    public String getmPlayerName() {
        return mPlayerName;
    }

    public String getmPlayerImage() {
        return mPlayerImage;
    }

    public String getmEventType() {
        return mEventType;
    }

    public String getmMatchOptaId() {
        return mMatchOptaId;
    }

    public String getmCompetitionOptaId() {
        return mCompetitionOptaId;
    }

    public String getmSeasonOptaId() {
        return mSeasonOptaId;
    }

}
