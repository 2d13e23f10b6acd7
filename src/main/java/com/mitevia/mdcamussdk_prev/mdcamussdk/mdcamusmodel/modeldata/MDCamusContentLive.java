/*
 * Turns one JSON object for a live or match item (teams, scores, period, author, body) into plain
 * string fields and lets it travel as a Parcelable. The JSON constructor reads every value once,
 * and the getters only return the stored strings. Every string except the media source crosses a
 * Parcel, so the media source and the raw object are null after unparceling.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDCamusContentLive implements Parcelable {

    private JSONObject mJsonRaw;
    /**
     * After JSON construction each of these is non-null, and "" when its key is absent; a null
     * argument leaves them all null.
     */
    private String mTitle, mType, mTemplate, mShortTitle, mSummary, mBody, mDate, mAuthorLive, mTeamHome, mTeamHomeMedia, mScoreHome, mTeamAway, mTeamAwayMedia, mScoreAway, mPeriodMatch, mMedia;

    public MDCamusContentLive(JSONObject jsonLive) {
        mJsonRaw = jsonLive;
        setPropertiesWithJSONRaw();
    }

    /**
     * Values are read by position, not by name, so this sequence must mirror writeToParcel
     * exactly.
     */
    protected MDCamusContentLive(Parcel in) {
        mTitle = in.readString();
        mType = in.readString();
        mTemplate = in.readString();
        mTeamHome = in.readString();
        mTeamHomeMedia = in.readString();
        mScoreHome = in.readString();
        mTeamAway = in.readString();
        mTeamAwayMedia = in.readString();
        mScoreAway = in.readString();
        mPeriodMatch = in.readString();
        mShortTitle = in.readString();
        mSummary = in.readString();
        mDate = in.readString();
        mAuthorLive = in.readString();
        mBody = in.readString();
    }

    public String getmBody() {
        return mBody;
    }

    private void setPropertiesWithJSONRaw(){
        if (mJsonRaw != null){
            // The "" fallback covers a missing key, but a JSON null comes back as the text "null".
            // MDCamusContentHead checks teamHome for that text before it builds this object.
            mType = mJsonRaw.optString("type","");
            mTemplate = mJsonRaw.optString("template","");
            mTitle = mJsonRaw.optString("title","");
            mShortTitle = mJsonRaw.optString("shortTitle", "");
            mSummary = mJsonRaw.optString("summary", "");
            mTeamHome = mJsonRaw.optString("teamHome", "");
            mTeamHomeMedia = mJsonRaw.optString("teamHomeMedia", "");
            mScoreHome = mJsonRaw.optString("scoreHome", "");
            mTeamAway = mJsonRaw.optString("teamAway", "");
            mTeamAwayMedia = mJsonRaw.optString("teamAwayMedia", "");
            mScoreAway = mJsonRaw.optString("scoreAway", "");
            mPeriodMatch = mJsonRaw.optString("periodMatch", "");
            // Author name and media source come from nested objects; when the nested object is
            // missing or is not an object, the field is "".
            mAuthorLive = (mJsonRaw.optJSONObject("author") != null)?mJsonRaw.optJSONObject("author").optString("name", ""):"";
            mDate = mJsonRaw.optString("date", "");
            mMedia = (mJsonRaw.optJSONObject("media") != null)?mJsonRaw.optJSONObject("media").optString("src",""):"";
            mBody = mJsonRaw.optString("body", "");
        }
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmType() {
        return mType;
    }

    public String getmTemplate() {
        return mTemplate;
    }

    public String getmShortTitle() {
        return mShortTitle;
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    public String getmSummary() {
        return mSummary;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmAuthorLive() {
        return mAuthorLive;
    }

    public String getmTeamHome() {
        return mTeamHome;
    }

    public String getmTeamHomeMedia() {
        return mTeamHomeMedia;
    }

    public String getmScoreHome() {
        return mScoreHome;
    }

    public String getmTeamAway() {
        return mTeamAway;
    }

    public String getmTeamAwayMedia() {
        return mTeamAwayMedia;
    }

    public String getmScoreAway() {
        return mScoreAway;
    }

    public String getmPeriodMatch() {
        return mPeriodMatch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes teams, scores and period before short title and summary, not in declaration order;
     * only this sequence matches the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mType);
        dest.writeString(mTemplate);
        dest.writeString(mTeamHome);
        dest.writeString(mTeamHomeMedia);
        dest.writeString(mScoreHome);
        dest.writeString(mTeamAway);
        dest.writeString(mTeamAwayMedia);
        dest.writeString(mScoreAway);
        dest.writeString(mPeriodMatch);
        dest.writeString(mShortTitle);
        dest.writeString(mSummary);
        dest.writeString(mDate);
        dest.writeString(mAuthorLive);
        dest.writeString(mBody);
    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<MDCamusContentLive> CREATOR = new Creator<MDCamusContentLive>() {
        @Override
        public MDCamusContentLive createFromParcel(Parcel in) {
            return new MDCamusContentLive(in);
        }

        @Override
        public MDCamusContentLive[] newArray(int size) {
            return new MDCamusContentLive[size];
        }
    };

    /**
     * Filled only from JSON and never written to a Parcel, so it is null on a copy rebuilt from
     * one.
     */
    public String getmMedia() {
        return mMedia;
    }

}
