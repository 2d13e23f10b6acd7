/*
 * Reads a match's date and id, plus the name and id of its nested tournamentCalendar object, from
 * JSON into strings exposed by getters.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import org.json.JSONObject;

/**
 * Modelo de inforamción hasica del partido, ej: id, fecha, torneo
 */


public class MDCamusMatchInfo {
    private JSONObject mJsonRaw;
    private String mDate;
    private String mName;
    private String mId;
    private String mTournamentCalendarId;
    /**
     * Constructor simple.
     *
     * @param mJsonRaw
     */
    public MDCamusMatchInfo(JSONObject mJsonRaw) {

        this.mJsonRaw = mJsonRaw;
        setPropertiesWithJSONRaw();
    }

    /**
     * Asignacion de valores del json al objeto del modelo
     */
    private void setPropertiesWithJSONRaw() {
        // With a null object every field stays null. Otherwise a missing key yields an empty
        // string.
        if (mJsonRaw != null){
            mDate = mJsonRaw.optString("date","");
            mId = mJsonRaw.optString("id","");
            // When tournamentCalendar is absent or not an object, both the name and the calendar
            // id become empty strings and nothing throws.
            mName = (mJsonRaw.optJSONObject("tournamentCalendar") != null)? mJsonRaw.optJSONObject("tournamentCalendar").optString("name",""):"";
            mTournamentCalendarId = (mJsonRaw.optJSONObject("tournamentCalendar")!= null)?mJsonRaw.optJSONObject("tournamentCalendar").optString("id",""):"";
        }
    }

    public String getmId() {
        return mId;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmTournamentCalendarId() { return mTournamentCalendarId;}

    public String getmName() {
        return mName;
    }
}
