/*
 * Builds one team's half of a match from a JSON object: its reference, side and score, plus lists
 * of line-up players, stats, goals, substitutions and bookings. Most list keys may hold either an
 * array or a single object, so their setters take an Object and wrap a lone object as a
 * one-element list. Parsing runs once from the constructor, and each setter appends to a list it
 * creates on first use. Only the id, side, score and line-up travel through a parcel.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDTeamMatchWidget implements Parcelable {

    private String mTeamId;
    private String mTeamSide;
    private int mTeamScore;
    private ArrayList<MDStatMatchWidget> mTeamStats;
    private ArrayList<MDTeamEventMatchDataWidget> mTeamGoals;
    private ArrayList<MDTeamEventMatchDataWidget> mTeamSubstitutions;
    private ArrayList<MDTeamEventMatchDataWidget> mTeamCards;
    private JSONObject mJsonRaw;
    private ArrayList<MDPlayerLineUpTeamMatchWidget> mPlayerLineUp;


    public static final Creator<MDTeamMatchWidget> CREATOR = new Creator<MDTeamMatchWidget>() {
        @Override
        public MDTeamMatchWidget createFromParcel(Parcel in) {
            return new MDTeamMatchWidget(in);
        }

        @Override
        public MDTeamMatchWidget[] newArray(int size) {
            return new MDTeamMatchWidget[size];
        }
    };

    /**
     * With null JSON nothing is parsed, and every list getter returns null. With non-null JSON
     * every list is created even when its key is absent, so it is empty rather than null.
     */
    public MDTeamMatchWidget(JSONObject pRawJson) {
        mJsonRaw = pRawJson;
        setPropertiesWithJsonRaw();
    }

    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null) {
            mTeamId = mJsonRaw.optString("TeamRef", "");
            mTeamSide = mJsonRaw.optString("Side", "");
            mTeamScore = mJsonRaw.optInt("Score", 0);

            // Both branches yield the optJSONArray result, so only an array is accepted here. A
            // single line-up object gives an empty list, unlike the other keys.
            setmPlayerLineUp(mJsonRaw.optJSONArray("PlayerLineUp") != null ? mJsonRaw.optJSONArray("PlayerLineUp") : null );
            // Goal tests for an object first and the others test for an array first. Because a
            // value has only one type, either order picks the same branch.
            setmTeamGoals(mJsonRaw.optJSONObject("Goal") != null ? mJsonRaw.optJSONObject("Goal") : mJsonRaw.optJSONArray("Goal"));
            setmTeamStats(mJsonRaw.optJSONArray("Stat") != null ? mJsonRaw.optJSONArray("Stat") : mJsonRaw.optJSONObject("Stat"));
            setmTeamCards(mJsonRaw.optJSONArray("Booking") != null ? mJsonRaw.optJSONArray("Booking") : mJsonRaw.optJSONObject("Booking"));
            setmTeamSubstitutions(mJsonRaw.optJSONArray("Substitution") != null ? mJsonRaw.optJSONArray("Substitution") : mJsonRaw.optJSONObject("Substitution"));
        }
    }

    /**
     * Stats, goals, substitutions, cards and the raw JSON are not in the parcel, so their getters
     * return null on a copy rebuilt here.
     */
    protected MDTeamMatchWidget(Parcel in) {
        mTeamId = in.readString();
        mTeamSide = in.readString();
        mTeamScore = in.readInt();
        // A null list written by writeTypedList reads back as null, not as an empty list.
        mPlayerLineUp = in.createTypedArrayList(MDPlayerLineUpTeamMatchWidget.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mTeamId);
        parcel.writeString(mTeamSide);
        parcel.writeInt(mTeamScore);
        parcel.writeTypedList(mPlayerLineUp);
    }

    public String getmTeamId() {
        return mTeamId;
    }

    public String getmTeamSide() {
        return mTeamSide;
    }

    public int getmTeamScore() {
        return mTeamScore;
    }

    public ArrayList<MDPlayerLineUpTeamMatchWidget> getmPlayerLineUp() {
        return mPlayerLineUp;
    }

    /**
     * Appends rather than replaces. An array element that is not an object reaches the player
     * constructor as null through optJSONObject.
     */
    private void setmPlayerLineUp(JSONArray pJsonArray) {
        if (mPlayerLineUp == null) {
            mPlayerLineUp = new ArrayList<>();
        }

        if (pJsonArray != null) {
            for (int i = 0; i < pJsonArray.length(); i++) {
                mPlayerLineUp.add(new MDPlayerLineUpTeamMatchWidget(pJsonArray.optJSONObject(i)));
            }
        }
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    public ArrayList<MDStatMatchWidget> getmTeamStats() {
        return mTeamStats;
    }

    public ArrayList<MDTeamEventMatchDataWidget> getmTeamGoals() {
        return mTeamGoals;
    }

    /**
     * A JSONArray adds one entry per element and a JSONObject adds one entry. Any other type, such
     * as a string, leaves the list empty. Calls append, so passing the same 3-element array twice
     * yields 6 entries.
     */
    public void setmTeamStats(Object pData) {
        if (mTeamStats == null) {
            mTeamStats = new ArrayList<>();
        }

        if (pData != null) {
            if (pData instanceof JSONArray) {
                JSONArray mJsonArray = (JSONArray) pData;

                for (int i = 0; i < mJsonArray.length(); i++) {
                    mTeamStats.add(new MDStatMatchWidget(mJsonArray.optJSONObject(i)));
                }
            } else if (pData instanceof JSONObject) {
                mTeamStats.add(new MDStatMatchWidget((JSONObject) pData));
            }
        }
    }

    /**
     * Uses the same array-or-object handling as the stats. Nothing here sets the home-team flag on
     * the created events, so it stays false.
     */
    public void setmTeamGoals(Object pData) {
        if (mTeamGoals == null) {
            mTeamGoals = new ArrayList<>();
        }

        if (pData != null) {
            if (pData instanceof JSONArray) {
                JSONArray mJsonArray = (JSONArray) pData;

                for (int i = 0; i < mJsonArray.length(); i++) {
                    // A non-object element gives null, and the event constructor then leaves that
                    // event's ints at 0 and its strings null.
                    mTeamGoals.add(new MDTeamEventMatchDataWidget(mJsonArray.optJSONObject(i)));
                }
            } else if (pData instanceof JSONObject) {
                mTeamGoals.add(new MDTeamEventMatchDataWidget((JSONObject) pData));
            }
        }
    }

    /**
     * Follows the same array-or-object rule and appends on repeated calls.
     */
    public void setmTeamSubstitutions(Object pData) {
        if (mTeamSubstitutions == null) {
            mTeamSubstitutions = new ArrayList<>();
        }

        if (pData != null) {
            if (pData instanceof JSONArray) {
                JSONArray mJsonArray = (JSONArray) pData;

                for (int i = 0; i < mJsonArray.length(); i++) {
                    mTeamSubstitutions.add(new MDTeamEventMatchDataWidget(mJsonArray.optJSONObject(i)));
                }
            } else if (pData instanceof JSONObject) {
                mTeamSubstitutions.add(new MDTeamEventMatchDataWidget((JSONObject) pData));
            }
        }
    }

    /**
     * Fed from the "Booking" key. It follows the same array-or-object rule and appends on repeated
     * calls.
     */
    public void setmTeamCards(Object pData) {
        if (mTeamCards == null) {
            mTeamCards = new ArrayList<>();
        }

        if (pData != null) {
            if (pData instanceof JSONArray) {
                JSONArray mJsonArray = (JSONArray) pData;

                for (int i = 0; i < mJsonArray.length(); i++) {
                    mTeamCards.add(new MDTeamEventMatchDataWidget(mJsonArray.optJSONObject(i)));
                }
            } else if (pData instanceof JSONObject) {
                mTeamCards.add(new MDTeamEventMatchDataWidget((JSONObject) pData));
            }
        }
    }

    public ArrayList<MDTeamEventMatchDataWidget> getmTeamSubstitutions() {
        return mTeamSubstitutions;
    }

    public ArrayList<MDTeamEventMatchDataWidget> getmTeamCards() {
        return mTeamCards;
    }
}
