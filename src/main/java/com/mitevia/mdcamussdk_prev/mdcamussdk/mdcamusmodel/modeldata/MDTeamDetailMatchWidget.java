/*
 * Holds one team of a match: its uID, Country and Name plus a list of MDPlayerTeamMatchWidget
 * built from the Player array. MDMatchWidget creates one per Team element, and the team with its
 * players travels through a Parcel as three strings followed by a typed list.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDTeamDetailMatchWidget implements Parcelable {

    private String mTeamId;
    private String mCountry;
    private String mName;
    /**
     * Non-null after construction from non-null JSON, even without a Player array; stays null when
     * the JSON was null.
     */
    private ArrayList<MDPlayerTeamMatchWidget> mPlayers;
    private JSONObject mJsonRaw;

    public MDTeamDetailMatchWidget(JSONObject jsonResponse) {
        mJsonRaw = jsonResponse;
        setPropertiesWithJsonRaw();
    }

    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw!=null){
            mTeamId = mJsonRaw.optString("uID", "");
            mCountry = mJsonRaw.optString("Country", "");
            mName = mJsonRaw.optString("Name", "");
            setmPlayers(mJsonRaw.optJSONArray("Player"));
        }
    }

    /**
     * Read order matches writeToParcel; the player list is rebuilt with
     * MDPlayerTeamMatchWidget.CREATOR.
     */
    protected MDTeamDetailMatchWidget(Parcel in) {
        mTeamId = in.readString();
        mCountry = in.readString();
        mName = in.readString();
        mPlayers = in.createTypedArrayList(MDPlayerTeamMatchWidget.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTeamId);
        dest.writeString(mCountry);
        dest.writeString(mName);
        dest.writeTypedList(mPlayers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MDTeamDetailMatchWidget> CREATOR = new Creator<MDTeamDetailMatchWidget>() {
        @Override
        public MDTeamDetailMatchWidget createFromParcel(Parcel in) {
            return new MDTeamDetailMatchWidget(in);
        }

        @Override
        public MDTeamDetailMatchWidget[] newArray(int size) {
            return new MDTeamDetailMatchWidget[size];
        }
    };

    public String getmTeamId() {
        return mTeamId;
    }

    public String getmCountry() {
        return mCountry;
    }

    public String getmName() {
        return mName;
    }

    public ArrayList<MDPlayerTeamMatchWidget> getmPlayers() {
        return mPlayers;
    }

    /**
     * Creates the list on first use, then appends one player per array element; a null array
     * leaves it empty. Each element is parsed on its own, so an element that is not an object
     * gives a player whose fields are null.
     */
    private void setmPlayers(JSONArray jsonArray) {
        if (mPlayers == null){
            mPlayers = new ArrayList<>();
        }
        if (jsonArray != null){
            for (int i=0;i<jsonArray.length();i++){
                mPlayers.add(new MDPlayerTeamMatchWidget(jsonArray.optJSONObject(i)));
            }
        }
    }
}
