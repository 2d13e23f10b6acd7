/*
 * Holds one player's lineup entry, either parsed from JSON or built from a field type and the two
 * teams' names and logos. MDMTMatchTeam marks bench players with setIsBench and hands each player
 * its events through addEvent. addEvent keeps per-type counters for goals and cards.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

public class MDMTPlayerMatchLineup {

    private String mPlayerId;
    private String mPlayerFirstName;
    private String mPlayerLastName;
    private String mPlayerNickname;
    private String mPlayerDisplayName;
    private String mLineupStatus;
    private String mPosition;
    private int mFieldType;
    private int mXFieldPosition;
    private int mYFieldPosition;
    private int mShirt;
    private String mPlayerImage;
    private boolean isBench = false;


    //Team
    private String mTeamHomeName;
    private String mTeamAwayName;
    private String mLogoHome;
    private String mLogoAway;

    private String mLinkImage;
    private JSONObject mJsonRaw;
    private LinkedList<MDMTMatchTeamEvent> mEvents;

    /**
     * The counters start at zero and grow only through addEvent.
     */
    private int mGoalsCounter;
    private int mYellowCardsCounter;
    private int mRedCardsCounter;

    /**
     * This constructor reads no JSON and leaves mEvents null until the first addEvent.
     */
    public MDMTPlayerMatchLineup(int fieldType, String teamHomeName, String teamAwayName, String logoHome, String logoAway) {
        this.mFieldType = fieldType;
        this.mTeamHomeName = teamHomeName;
        this.mTeamAwayName = teamAwayName;
        this.mLogoHome = logoHome;
        this.mLogoAway = logoAway;
    }

    public MDMTPlayerMatchLineup(JSONObject jsonRaw) {
        this.mJsonRaw = jsonRaw;
        setPropertiesWithJsonRaw();
        // Created after parsing, so a player built from JSON starts with an empty event list.
        mEvents = new LinkedList<>();
    }

    public void addEvent(MDMTMatchTeamEvent event) {
        // Lazy creation covers players built with the team-level constructor.
        if (mEvents == null) {
            mEvents = new LinkedList<>();
        }
        mEvents.add(event);

        // At most one counter moves per event. "gol" must match the whole type, while the card
        // types match on a substring, so "tarjeta amarilla" counts as yellow. Any other type is
        // only stored.
        if (event.getMtType().toLowerCase(Locale.getDefault()).equals("gol")) {
            mGoalsCounter++;
        } else if (event.getMtType().toLowerCase(Locale.ROOT).contains("amarilla")) {
            mYellowCardsCounter++;
        } else if (event.getMtType().toLowerCase(Locale.getDefault()).contains("roja")) {
            mRedCardsCounter++;
        }
    }

    public void setIsBench(boolean isBench) {
        this.isBench = isBench;
    }

    protected void setPropertiesWithJsonRaw() {
        mTeamHomeName = mJsonRaw.optString("home_team_name", "");
        mTeamAwayName = mJsonRaw.optString("away_team_name", "");
        mLogoHome = mJsonRaw.optString("home_team_logo", "");
        mLogoAway = mJsonRaw.optString("away_team_logo", "");

        mPlayerId = mJsonRaw.optString("player_id", "");
        mLinkImage = mJsonRaw.optString("player_image", "https://");
        mPlayerImage = mLinkImage;
        mPlayerFirstName = mJsonRaw.optString("player_first_name", "");
        mPlayerLastName = mJsonRaw.optString("player_last_name", "");
        mPlayerNickname = mJsonRaw.optString("player_nickname", "");
        mPlayerDisplayName = mJsonRaw.optString("player_display_name", "");
        mLineupStatus = mJsonRaw.optString("lineup_status", "");
        mPosition = mJsonRaw.optString("position", "");
        // -1 marks a missing field type, position or shirt; MDMTMatchTeam sorts on the raw shirt
        // key, where a missing value counts as 0 instead.
        mFieldType = mJsonRaw.optInt("field_type", -1);
        mXFieldPosition = mJsonRaw.optInt("x_field_position", -1);
        mYFieldPosition = mJsonRaw.optInt("y_field_position", -1);
        mShirt = mJsonRaw.optInt("shirt", -1);
    }

    public LinkedList<MDMTMatchTeamEvent> getmEvents() {
        return mEvents;
    }

    public int getmGoalsCounter() {
        return mGoalsCounter;
    }

    public int getmYellowCardsCounter() {
        return mYellowCardsCounter;
    }

    public int getmRedCardsCounter() {
        return mRedCardsCounter;
    }

    public boolean isBench() {
        return isBench;
    }

    public String getmPlayerId() {
        return mPlayerId;
    }

    public String getmPlayerFirstName() {
        return mPlayerFirstName;
    }

    public String getmPlayerLastName() {
        return mPlayerLastName;
    }

    public String getmPlayerNickname() {
        return mPlayerNickname;
    }

    public String getmPlayerDisplayName() {
        return mPlayerDisplayName;
    }

    public String getmLineupStatus() {
        return mLineupStatus;
    }

    public String getmPosition() {
        return mPosition;
    }

    public int getmFieldType() {
        return mFieldType;
    }

    public int getmXFieldPosition() {
        return mXFieldPosition;
    }

    public int getmYFieldPosition() {
        return mYFieldPosition;
    }

    public int getmShirt() {
        return mShirt;
    }

    public String getmLinkImage() {
        return mLinkImage;
    }

    public String getmLogoHome() {
        return mLogoHome;
    }

    public String getmTeamHomeName() {
        return mTeamHomeName;
    }

    public String getmTeamAwayName() {
        return mTeamAwayName;
    }

    public String getmLogoAway() {
        return mLogoAway;
    }
}
