/*
 * Holds one match statistic that MDMatchWidget.findTimeLine creates from each Stat entry: its
 * Type, its text value and the FH and SH values, all kept as strings. The four fields move through
 * a Parcel in one fixed order; the raw JSON does not.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDStatMatchWidget implements Parcelable {

    private String mStatType;
    private String mStatTextValue;
    private String mStatFH;
    private String mStatSH;

    private JSONObject mJsonRaw;

    public MDStatMatchWidget(JSONObject jsonResponse) {
        mJsonRaw = jsonResponse;
        setPropertiesWithJsonRaw();
    }

    /**
     * Field order here must match writeToParcel at the end of the class.
     */
    protected MDStatMatchWidget(Parcel in) {
        mStatType = in.readString();
        mStatTextValue = in.readString();
        mStatFH = in.readString();
        mStatSH = in.readString();
    }

    /**
     * Null JSON leaves all four fields null; missing keys give empty strings, and numeric values
     * become text, e.g. FH 3 becomes "3".
     */
    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null){
            mStatType = mJsonRaw.optString("Type","");
            mStatTextValue = mJsonRaw.optString("text", "");
            mStatFH = mJsonRaw.optString("FH", "");
            mStatSH = mJsonRaw.optString("SH", "");
        }
    }

    public static final Creator<MDStatMatchWidget> CREATOR = new Creator<MDStatMatchWidget>() {
        @Override
        public MDStatMatchWidget createFromParcel(Parcel in) {
            return new MDStatMatchWidget(in);
        }

        @Override
        public MDStatMatchWidget[] newArray(int size) {
            return new MDStatMatchWidget[size];
        }
    };

    public String getmStatType() {
        return mStatType;
    }

    public String getmStatTextValue() {
        return mStatTextValue;
    }

    public String getmStatFH() {
        return mStatFH;
    }

    public String getmStatSH() {
        return mStatSH;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatType);
        dest.writeString(mStatTextValue);
        dest.writeString(mStatFH);
        dest.writeString(mStatSH);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
