/*
 * Models one side of a match, read from a match JSON whose keys are prefixed by the side's
 * condition string (for example "home" gives "home_team_name"). The constructor parses the scalar
 * fields at once. The lineup and then the events are attached later through setLineupWithJson and
 * setMatchEventsWithJson, which must run in that order because event routing searches both lineup
 * lists. Each event is kept in the team list and also handed to the matching players, so the team
 * and its players share the same event objects. Only the scalar fields are carried through a
 * Parcel.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDMTMatchTeam implements Parcelable {

    protected String mIdentifier;
    protected String mIdentifierEinflus;
    public String mName;
    protected String mLogo;
    protected String mOdds;
    protected String mDrawOdds;
    protected String mTeamBetId;
    /**
     * Key prefix for every lookup of this side, and also the key read inside a "score" object.
     */
    protected String mCondition;
    protected String mScore;
    protected int mShootOutScore;

    protected JSONObject mJsonRaw;

    /**
     * Null until setMatchEventsWithJson runs.
     */
    protected LinkedList<MDMTMatchTeamEvent> mEvents;
    /**
     * Players whose lineup_status is "start" in any letter case, in shirt order; the changes list
     * holds everyone else, flagged as bench.
     */
    protected LinkedList<MDMTPlayerMatchLineup> mInitialLineup;
    protected LinkedList<MDMTPlayerMatchLineup> mChangesLineup;

    /**
     * The condition is stored before parsing because every key read during parsing is built from
     * it.
     */
    public MDMTMatchTeam(JSONObject jsonRaw, String condition) {
        this.mJsonRaw = jsonRaw;
        this.mCondition = condition;
        setPropertiesWithJsonRaw();
    }

    public MDMTMatchTeam(JSONObject jsonObject) {
    }

    /**
     * Returns a new array with the objects ordered by key, either numerically or as strings; the
     * input array is not changed and must be non-null. Collections.sort is stable, so ties keep
     * their input order.
     */
    public static JSONArray sortJSONArrayWithKey(JSONArray itemsToSort, final String key, final boolean isNumbers) {
        JSONArray sorted = new JSONArray();

        List<JSONObject> values = new ArrayList<>();
        for (int i = 0; i < itemsToSort.length(); i++) {
            values.add(itemsToSort.optJSONObject(i));
        }

        if (isNumbers) {
            Collections.sort(values, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject lhs, JSONObject rhs) {
                    // Null elements, missing keys and non-numeric values all count as 0, so shirts
                    // 10, none and 1 sort as none, 1, 10.
                    int lid = lhs != null ? lhs.optInt(key, 0) : 0;
                    int rid = rhs != null ? rhs.optInt(key, 0) : 0;
                    if (lid < rid) {
                        return -1;
                    } else if (lid == rid) {
                        return 0;
                    } else {
                        return 1;
                    }

                }
            });
        } else {
            Collections.sort(values, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject lhs, JSONObject rhs) {
                    // String order is lexicographic, so "10" sorts before "9".
                    String lid = lhs != null ? lhs.optString(key, "") : "";
                    String rid = rhs != null ? rhs.optString(key, "") : "";
                    return lid.compareTo(rid);
                }
            });
        }

        for (int i = 0; i < itemsToSort.length(); i++) {
            sorted.put(values.get(i));
        }

        return sorted;
    }

    public void setLineupWithJson(JSONArray jsonArray) {
        // Sorting first fixes the order of both lists, since players are appended in sorted shirt
        // order.
        JSONArray jArray = sortJSONArrayWithKey(jsonArray, "shirt", true);
        mInitialLineup = new LinkedList<>();
        mChangesLineup = new LinkedList<>();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                MDMTPlayerMatchLineup mdmtPlayerMatchLineup = new MDMTPlayerMatchLineup(jArray.optJSONObject(i));
                // Any status other than "start", including an empty one, sends the player to the
                // bench list.
                if (mdmtPlayerMatchLineup.getmLineupStatus().toLowerCase(Locale.getDefault()).equals("start")) {
                    mInitialLineup.add(mdmtPlayerMatchLineup);
                } else {
                    mdmtPlayerMatchLineup.setIsBench(true);
                    mChangesLineup.add(mdmtPlayerMatchLineup);
                }
            }
        }
        Log.e("termina-->", "termina");
    }


    public String getmIdentifier() {
        return mIdentifier;
    }

    public String getmIdentifierEinflus() {
        return mIdentifierEinflus;
    }

    public String getmTeamBetId() {
        return mTeamBetId;
    }

    public String getmCondition() {
        return mCondition;
    }

    public int getmShootOutScore() {
        return mShootOutScore;
    }

    public LinkedList<MDMTMatchTeamEvent> getmEvents() {
        return mEvents;
    }

    public LinkedList<MDMTPlayerMatchLineup> getmInitialLineup() {
        return mInitialLineup;
    }

    public LinkedList<MDMTPlayerMatchLineup> getmChangesLineup() {
        return mChangesLineup;
    }

    public void setMatchEventsWithJson(JSONArray jsonArray) {
        // Events are replaced on each call, not merged; both lineup lists must already exist
        // because findPlayerById walks them.
        mEvents = new LinkedList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                MDMTMatchTeamEvent eventTmp = new MDMTMatchTeamEvent(jsonArray.optJSONObject(i));
                mEvents.add(eventTmp);
                // A player whose id matches player_id also gets the event; an event with an
                // unknown id is kept only at team level.
                MDMTPlayerMatchLineup playerMatchLineup = findPlayerById(eventTmp.getmPlayerId());
                if (playerMatchLineup != null) {
                    playerMatchLineup.addEvent(eventTmp);
                }
                // A substitution concerns two players: an event with player_id 7 and ref_player_id
                // 12 is added to both players, so each sees it in its own list.
                if (eventTmp.getMtType().toLowerCase(Locale.ROOT).equals("substitution")) {
                    playerMatchLineup = findPlayerById(eventTmp.getmRefPlayerId());
                    if (playerMatchLineup != null) {
                        playerMatchLineup.addEvent(eventTmp);
                    }
                }
            }

        }
    }

    /**
     * Linear search through the starters first and then the bench; the first match wins, and null
     * means no player carries that id.
     */
    private MDMTPlayerMatchLineup findPlayerById(String identifier) {
        for (int i = 0; i < mInitialLineup.size(); i++) {
            if (mInitialLineup.get(i).getmPlayerId().equals(identifier)) {
                return mInitialLineup.get(i);
            }
        }
        for (int i = 0; i < mChangesLineup.size(); i++) {
            if (mChangesLineup.get(i).getmPlayerId().equals(identifier)) {
                return mChangesLineup.get(i);
            }
        }
        return null;
    }

    public void updateScore(JSONObject jsonObject) {
        // Requires a "score" object in the update; with condition "home" it reads score.home, or
        // "0" when that key is missing.
        mScore = jsonObject.optJSONObject("score").optString(mCondition, "0");
    }


    protected void setPropertiesWithJsonRaw() {
        // Two JSON shapes are accepted: a nested "<condition>_team" object holding id, name and
        // logo, or flat "<condition>_team_*" keys at top level.
        if (mJsonRaw.optJSONObject(this.mCondition + "_team") != null) {
            mIdentifier = mJsonRaw.optJSONObject(mCondition + "_team").optString("id", "");
            mIdentifierEinflus = mJsonRaw.optString(mCondition + "_team_einfluss_id", "");
            // Both branches yield the nested name, or "" when it is empty or missing.
            mName = !mJsonRaw.optJSONObject(mCondition + "_team").optString("name", "").equals("") ? mJsonRaw.optJSONObject(mCondition + "_team").optString("name", "") : "";
            mLogo = mJsonRaw.optJSONObject(mCondition + "_team").optString("logo", "");
            mOdds = mJsonRaw.optString(mCondition + "_team_odds", "");
            mTeamBetId = mJsonRaw.optString(mCondition + "_team_bet_id", "");
            // The nested shape reads the score from a "score" object keyed by condition and leaves
            // mDrawOdds unset.
            mScore = mJsonRaw.optJSONObject("score") != null ? mJsonRaw.optJSONObject("score").optString(mCondition, "0") : "0";
        } else {
            // Falls back to the top-level "id" when no prefixed team id is present.
            mIdentifier = !mJsonRaw.optString(mCondition + "_team_id", "").equals("") ? mJsonRaw.optString(mCondition + "_team_id", "") : mJsonRaw.optString("id", "");
            mIdentifierEinflus = mJsonRaw.optString(mCondition + "_team_einfluss_id", "");
            // The name is tried from the flat prefixed key first, then from the same key inside a
            // "match" object, then from the top-level "name".
            mName = !mJsonRaw.optString(mCondition + "_team_name", "").equals("") ? mJsonRaw.optString(mCondition + "_team_name", "") : (mJsonRaw.optJSONObject("match") != null) ? mJsonRaw.optJSONObject("match").optString(mCondition + "_team_name") : (mJsonRaw.optString("name", "") != null)? mJsonRaw.optString("name", "") : mJsonRaw.optString(mCondition + "label", "");
            // The flat prefixed logo wins; otherwise the top-level "logo" is used.
            mLogo = !mJsonRaw.optString(mCondition + "_team_logo", "").equals("") ? mJsonRaw.optString(mCondition + "_team_logo", "") : mJsonRaw.optString("logo", "");
            mOdds = mJsonRaw.optString(mCondition + "_team_odds", "");
            mTeamBetId = mJsonRaw.optString(mCondition + "_team_bet_id", "");
            mDrawOdds = mJsonRaw.optString("draw_odds", "");
            // In the flat shape the score comes from "<condition>_team_score", with "0" as the
            // default.
            mScore = mJsonRaw.optString(mCondition + "_team_score", "0");
        }

    }

    public String getmName() {
        return mName;
    }

    public String getmLogo() {
        return mLogo;
    }

    public String getmScore() {
        return mScore;
    }

    public String getmOdds() {
        return mOdds;
    }

    public String getmDrawOdds() {
        return mDrawOdds;
    }

    public static final Creator<MDMTMatchTeam> CREATOR = new Creator<MDMTMatchTeam>() {
        @Override
        public MDMTMatchTeam createFromParcel(Parcel in) {
            return new MDMTMatchTeam(in);
        }

        @Override
        public MDMTMatchTeam[] newArray(int size) {
            return new MDMTMatchTeam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor. The lists and the raw
        // JSON are not written, so a team read back from a Parcel has them null.
        dest.writeString(mIdentifier);
        dest.writeString(mIdentifierEinflus);
        dest.writeString(mName);
        dest.writeString(mLogo);
        dest.writeString(mOdds);
        dest.writeString(mDrawOdds);
        dest.writeString(mTeamBetId);
        dest.writeString(mCondition);
        dest.writeString(mScore);
        dest.writeInt(mShootOutScore);
    }

    protected MDMTMatchTeam(Parcel in) {
        mIdentifier = in.readString();
        mIdentifierEinflus = in.readString();
        mName = in.readString();
        mLogo = in.readString();
        mOdds = in.readString();
        mDrawOdds = in.readString();
        mTeamBetId = in.readString();
        mCondition = in.readString();
        mScore = in.readString();
        mShootOutScore = in.readInt();
    }

}
