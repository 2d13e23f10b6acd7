/*
 * Holds one match event, read once from JSON at construction: the player, the event type, the
 * minute and, for substitutions, the second player.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import org.json.JSONObject;

public class MDMTMatchTeamEvent {

    private String mPlayerId;
    private String mtType;
    private int mMinute;
    private String mTeamId;
    private String mRefPlayerId;

    private JSONObject mJsonRaw;

    public MDMTMatchTeamEvent(JSONObject jsonRaw) {
        this.mJsonRaw = jsonRaw;
        setPropertiesWithJSONRaw();
    }

    /**
     * Missing string keys read as "" and a missing minute as 0.
     */
    private void setPropertiesWithJSONRaw() {
        mPlayerId = mJsonRaw.optString("player_id");
        mtType = mJsonRaw.optString("type", "");
        mMinute = mJsonRaw.optInt("minute");
        mTeamId = mJsonRaw.optString("team_id", "");
        mRefPlayerId = mJsonRaw.optString("ref_player_id", "");
    }

    public String getMtType() {
        return mtType;
    }

    public int getmMinute() {
        return mMinute;
    }

    public String getmTeamId() {
        return mTeamId;
    }

    public String getmPlayerId() {
        return mPlayerId;
    }

    public String getmRefPlayerId() {
        return mRefPlayerId;
    }

}
