/*
 * Holds one lineup entry for a player in a match, read once from the JSON keys PlayerRef,
 * Position, Status, Captain, ShirtNumber and SubPosition and kept as strings. The constructor and
 * writeToParcel move the six string fields through a Parcel in one fixed order; the raw JSON is
 * not carried.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDPlayerLineUpTeamMatchWidget implements Parcelable {

    private String mPlayerId;
    private String mPosition;
    private String mStatus;

    private String mCaptain;
    private String mShirt;
    private String mSubPosition;
    /**
     * Source object for the fields, read only during construction.
     */
    private JSONObject mJsonRaw;

    public MDPlayerLineUpTeamMatchWidget(JSONObject jsonResponse) {
        mJsonRaw = jsonResponse;
        setPropertiesWithJsonRaw();
    }

    /**
     * Must read in the same order writeToParcel writes, or each field receives its neighbour's
     * value.
     */
    protected MDPlayerLineUpTeamMatchWidget(Parcel in) {
        mPlayerId = in.readString();
        mPosition = in.readString();
        mStatus = in.readString();
        mCaptain = in.readString();
        mShirt = in.readString();
        mSubPosition = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPlayerId);
        dest.writeString(mPosition);
        dest.writeString(mStatus);
        dest.writeString(mCaptain);
        dest.writeString(mShirt);
        dest.writeString(mSubPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MDPlayerLineUpTeamMatchWidget> CREATOR = new Creator<MDPlayerLineUpTeamMatchWidget>() {
        @Override
        public MDPlayerLineUpTeamMatchWidget createFromParcel(Parcel in) {
            return new MDPlayerLineUpTeamMatchWidget(in);
        }

        @Override
        public MDPlayerLineUpTeamMatchWidget[] newArray(int size) {
            return new MDPlayerLineUpTeamMatchWidget[size];
        }
    };

    /**
     * With null JSON all fields stay null; a missing key becomes an empty string, and numeric
     * values turn into text, so ShirtNumber 7 becomes "7".
     */
    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null){
            mPlayerId = mJsonRaw.optString("PlayerRef","");
            mPosition = mJsonRaw.optString("Position","");
            mStatus = mJsonRaw.optString("Status", "");
            mCaptain = mJsonRaw.optString("Captain", "");
            mShirt = mJsonRaw.optString("ShirtNumber", "");
            mSubPosition = mJsonRaw.optString("SubPosition", "");
        }
    }

    public String getmPlayerId() {
        return mPlayerId;
    }

    public String getmPosition() {
        return mPosition;
    }

    public String getmStatus() {
        return mStatus;
    }

    public String getmCaptain() {
        return mCaptain;
    }

    public String getmShirt() {
        return mShirt;
    }

    public String getmSubPosition() {
        return mSubPosition;
    }
}
