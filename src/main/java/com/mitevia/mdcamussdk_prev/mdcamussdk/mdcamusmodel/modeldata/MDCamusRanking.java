/*
 * Holds one row of a standings table read from a JSON object: the constructor keeps the object and
 * copies each known key into a String field once, and the getters only return those copies. Every
 * value stays as text, so callers parse any numbers themselves.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import org.json.JSONObject;

public class MDCamusRanking {

    private JSONObject mJsonRaw;
    private String mRank;
    private String mContestantId;
    private String mLogoTeam;
    private String mContestantName;
    private String mWinPercentage;
    private String mGamesBack;
    private String mMatchesPlayer;
    private String mMatchesWon;
    private String mMatchesLost;
    private String mPointsScored;
    private String mPointsConceded;
    private String mNetPoints;
    private String mHomeWon;
    private String mHomeLost;
    private String mAwayWon;
    private String mAwayLost;

    /**
     * A null object is accepted and leaves every field null, because the copy step is skipped.
     */
    public MDCamusRanking(JSONObject jsonObject) {
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }

    /**
     * Each optString call falls back to "" when its key is absent, so with a non-null object no
     * getter returns null. Numeric JSON values come back as text, so a rank of 3 becomes "3".
     */
    private void setPropertiesWithJSONRaw(){
        if(mJsonRaw != null){
            mRank = mJsonRaw.optString("rank", "");
            mContestantId = mJsonRaw.optString("contestantId", "");
            mLogoTeam = mJsonRaw.optString("logo_team", "");
            mContestantName = mJsonRaw.optString("contestantName", "");
            // Win percentage and games back are kept exactly as the source wrote them, with no
            // rounding or formatting here.
            mWinPercentage = mJsonRaw.optString("winPercentage", "");
            mGamesBack = mJsonRaw.optString("gamesBack", "");
            // This field is filled from the key "matchesPlayed", not from a key matching its own
            // name.
            mMatchesPlayer = mJsonRaw.optString("matchesPlayed", "");
            mMatchesWon = mJsonRaw.optString("matchesWon", "");
            mMatchesLost = mJsonRaw.optString("matchesLost", "");
            mPointsScored = mJsonRaw.optString("pointsScored", "");
            mPointsConceded = mJsonRaw.optString("pointsConceded", "");
            mNetPoints = mJsonRaw.optString("netPoints", "");
            mHomeWon = mJsonRaw.optString("homeWon", "");
            mHomeLost = mJsonRaw.optString("homeLost", "");
            mAwayWon = mJsonRaw.optString("awayWon", "");
            mAwayLost = mJsonRaw.optString("awayLost", "");
        }
    }

    /*GETTERS*/
    public String getmRank() {
        return mRank;
    }

    public String getmContestantId() {
        return mContestantId;
    }

    public String getmLogoTeam() {
        return mLogoTeam;
    }

    public String getmContestantName() {
        return mContestantName;
    }

    public String getmWinPercentage() {
        return mWinPercentage;
    }

    public String getmGamesBack() {
        return mGamesBack;
    }

    public String getmMatchesPlayer() {
        return mMatchesPlayer;
    }

    public String getmMatchesWon() {
        return mMatchesWon;
    }

    public String getmMatchesLost() {
        return mMatchesLost;
    }

    public String getmPointsScored() {
        return mPointsScored;
    }

    public String getmPointsConceded() {
        return mPointsConceded;
    }

    public String getmNetPoints() {
        return mNetPoints;
    }

    public String getmHomeWon() {
        return mHomeWon;
    }

    public String getmHomeLost() {
        return mHomeLost;
    }

    public String getmAwayWon() {
        return mAwayWon;
    }

    public String getmAwayLost() {
        return mAwayLost;
    }

}
