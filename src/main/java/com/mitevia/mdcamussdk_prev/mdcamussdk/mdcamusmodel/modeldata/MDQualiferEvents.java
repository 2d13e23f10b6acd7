/*
 * Package-private holder for one event qualifier, copying the integer id and qualifier_id and the
 * string value and text out of a JSON object, and moving these four values through a Parcel.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

class MDQualiferEvents implements Parcelable {
    private int mQId;
    private int mQualiferId;
    private String mValue;
    private String mText;

    private JSONObject mJsonRaw;

    public MDQualiferEvents(JSONObject jsonQualifer) {
        mJsonRaw = jsonQualifer;
        setPropertiesWithJsonRaw();
    }

    /**
     * Reads two ints and then two strings, matching the order in writeToParcel.
     */
    protected MDQualiferEvents(Parcel in) {
        mQId = in.readInt();
        mQualiferId = in.readInt();
        mValue = in.readString();
        mText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mQId);
        dest.writeInt(mQualiferId);
        dest.writeString(mValue);
        dest.writeString(mText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MDQualiferEvents> CREATOR = new Creator<MDQualiferEvents>() {
        @Override
        public MDQualiferEvents createFromParcel(Parcel in) {
            return new MDQualiferEvents(in);
        }

        @Override
        public MDQualiferEvents[] newArray(int size) {
            return new MDQualiferEvents[size];
        }
    };

    private void setPropertiesWithJsonRaw() {
        // optInt gives 0 for a missing key or a value that is not a number, and accepts numeric
        // strings, so "12" becomes 12; missing strings become empty.
        mQId = mJsonRaw.optInt("id",0);
        mQualiferId = mJsonRaw.optInt("qualifier_id",0);
        mValue = mJsonRaw.optString("value","");
        mText = mJsonRaw.optString("text","");
    }

    public int getmQId() {
        return mQId;
    }

    public int getmQualiferId() {
        return mQualiferId;
    }

    public String getmValue() {
        return mValue;
    }

    public String getmText() {
        return mText;
    }
}
