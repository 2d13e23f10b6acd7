/*
 * Holds one player of a team as read from JSON: uID, Position and the First and Last parts of the
 * nested PersonName object. MDTeamDetailMatchWidget creates one per element of its Player array,
 * and the four strings travel through a Parcel in a fixed order.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDPlayerTeamMatchWidget implements Parcelable{

    private String mPlayerId;
    private String mPosition;
    private String mFirstName;
    private String mLastName;

    private JSONObject mJsonRaw;

    public MDPlayerTeamMatchWidget(JSONObject jsonResponse) {
        mJsonRaw = jsonResponse;
        setPropertiesWithJsonRaw();
    }

    /**
     * Read order mirrors writeToParcel; the raw JSON is not carried.
     */
    protected MDPlayerTeamMatchWidget(Parcel in) {
        mPlayerId = in.readString();
        mPosition = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPlayerId);
        dest.writeString(mPosition);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MDPlayerTeamMatchWidget> CREATOR = new Creator<MDPlayerTeamMatchWidget>() {
        @Override
        public MDPlayerTeamMatchWidget createFromParcel(Parcel in) {
            return new MDPlayerTeamMatchWidget(in);
        }

        @Override
        public MDPlayerTeamMatchWidget[] newArray(int size) {
            return new MDPlayerTeamMatchWidget[size];
        }
    };

    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null){
            mPlayerId = mJsonRaw.optString("uID","");
            mPosition = mJsonRaw.optString("Position","");
            // If PersonName is absent both names become empty strings; if it is present but lacks
            // First or Last, only that name is empty. With null JSON all four fields stay null.
            mFirstName = mJsonRaw.optJSONObject("PersonName")!=null?mJsonRaw.optJSONObject("PersonName").optString("First","") :"";
            mLastName = mJsonRaw.optJSONObject("PersonName")!=null?mJsonRaw.optJSONObject("PersonName").optString("Last",""):"";
        }
    }

    public String getmPlayerId() {
        return mPlayerId;
    }

    public String getmPosition() {
        return mPosition;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }
}
