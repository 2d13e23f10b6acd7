/*
 * Parses one match event record from a JSON object into typed fields and can pass it between
 * Android components as a Parcelable. The JSON constructor stores the object and reads every field
 * with opt* lookups, so a missing key gives 0 or an empty string instead of throwing. The
 * home-team flag is not read from the JSON and can only be set through its setter. Parcel write
 * and read use one fixed field order, and the raw JSON is not written, so a copy rebuilt from a
 * parcel has a null raw object.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MDTeamEventMatchDataWidget implements Parcelable {

    /**
     * Android finds this field by name to rebuild instances from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<MDTeamEventMatchDataWidget> CREATOR = new Creator<MDTeamEventMatchDataWidget>() {
        @Override
        public MDTeamEventMatchDataWidget createFromParcel(Parcel in) {
            return new MDTeamEventMatchDataWidget(in);
        }

        @Override
        public MDTeamEventMatchDataWidget[] newArray(int size) {
            return new MDTeamEventMatchDataWidget[size];
        }
    };
    /**
     * Used only while parsing in the constructor; writeToParcel never writes it.
     */
    private JSONObject mJsonRaw;
    private int mEventID;
    private int mEventNumber;
    private int mEventMin;
    private int mEventSec;
    private String mEventPeriodString;
    private String mEventPlayerRef;
    private String mEventReason;
    private String mEventSubOff;
    private String mEventSubOn;
    private int mEventSubstitutePosition;
    private int mEventTime;
    private String mEventTimeStamp;
    private String mEventType;
    private String mEventUID;
    /**
     * Has no JSON key; it stays false until setmIsHomeTeam is called, and it is carried through
     * parcels as a byte.
     */
    private boolean mIsHomeTeam;
    private String mEventAssistPlayerRef;
    private String mEventCardType;

    /**
     * With null JSON, parsing is skipped, so int fields stay 0 and string fields stay null rather
     * than empty.
     */
    public MDTeamEventMatchDataWidget(JSONObject pRawJson) {
        mJsonRaw = pRawJson;
        setPropertiesWithJsonRaw();
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads of the same type
     * silently exchanges values, and a type mismatch misaligns every later field.
     */
    protected MDTeamEventMatchDataWidget(Parcel in) {
        mEventID = in.readInt();
        mEventNumber = in.readInt();
        mEventMin = in.readInt();
        mEventSec = in.readInt();
        mEventPeriodString = in.readString();
        mEventPlayerRef = in.readString();
        mEventReason = in.readString();
        mEventSubOff = in.readString();
        mEventSubOn = in.readString();
        mEventSubstitutePosition = in.readInt();
        mEventTime = in.readInt();
        mEventTimeStamp = in.readString();
        mEventType = in.readString();
        mEventUID = in.readString();
        mEventAssistPlayerRef = in.readString();
        mEventCardType = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        mIsHomeTeam = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEventID);
        dest.writeInt(mEventNumber);
        dest.writeInt(mEventMin);
        dest.writeInt(mEventSec);
        dest.writeString(mEventPeriodString);
        dest.writeString(mEventPlayerRef);
        dest.writeString(mEventReason);
        dest.writeString(mEventSubOff);
        dest.writeString(mEventSubOn);
        dest.writeInt(mEventSubstitutePosition);
        dest.writeInt(mEventTime);
        dest.writeString(mEventTimeStamp);
        dest.writeString(mEventType);
        dest.writeString(mEventUID);
        dest.writeString(mEventAssistPlayerRef);
        dest.writeString(mEventCardType);
        dest.writeByte((byte) (mIsHomeTeam ? 1 : 0));
    }

    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null) {
            // optInt gives 0 when the key is absent or not a number, and org.json coerces a
            // numeric string, so "12" becomes 12.
            mEventID = mJsonRaw.optInt("EventID");
            mEventNumber = mJsonRaw.optInt("EventNumber");
            mEventMin = mJsonRaw.optInt("Min");
            mEventSec = mJsonRaw.optInt("Sec");
            // The explicit "" fallback keeps every string field non-null once parsing has run.
            mEventPeriodString = mJsonRaw.optString("Period", "");
            mEventPlayerRef = mJsonRaw.optString("PlayerRef", "");
            mEventReason = mJsonRaw.optString("Reason", "");
            mEventSubOff = mJsonRaw.optString("SubOff", "");
            mEventSubOn = mJsonRaw.optString("SubOn", "");
            mEventSubstitutePosition = mJsonRaw.optInt("SubstitutePosition");
            mEventTime = mJsonRaw.optInt("Time");
            mEventTimeStamp = mJsonRaw.optString("TimeStamp", "");
            mEventType = mJsonRaw.optString("Type", "");
            mEventUID = mJsonRaw.optString("uID", "");
            // Assist must be a nested object whose "value" key holds the reference. For example,
            // {"Assist":{"value":"p7"}} gives "p7". A missing or non-object Assist gives "", and
            // so does an object without "value".
            mEventAssistPlayerRef = mJsonRaw.optJSONObject("Assist") != null ? mJsonRaw.optJSONObject("Assist").optString("value") : "";
            mEventCardType = mJsonRaw.optString("CardType", "");
        }
    }

    public int getmEventID() {
        return mEventID;
    }

    public int getmEventNumber() {
        return mEventNumber;
    }

    public int getmEventMin() {
        return mEventMin;
    }

    public int getmEventSec() {
        return mEventSec;
    }

    public String getmEventPeriodString() {
        return mEventPeriodString;
    }

    public String getmEventPlayerRef() {
        return mEventPlayerRef;
    }

    public String getmEventReason() {
        return mEventReason;
    }

    public String getmEventSubOff() {
        return mEventSubOff;
    }

    public String getmEventSubOn() {
        return mEventSubOn;
    }

    public int getmEventSubstitutePosition() {
        return mEventSubstitutePosition;
    }

    public int getmEventTime() {
        return mEventTime;
    }

    public String getmEventTimeStamp() {
        return mEventTimeStamp;
    }

    public String getmEventType() {
        return mEventType;
    }

    public String getmEventUID() {
        return mEventUID;
    }

    public String getmEventAssistPlayerRef() {
        return mEventAssistPlayerRef;
    }

    public String getmEventCardType() {
        return mEventCardType;
    }

    public boolean ismIsHomeTeam() {
        return mIsHomeTeam;
    }

    public void setmIsHomeTeam(boolean pIsHomeTeam) {
        mIsHomeTeam = pIsHomeTeam;
    }
}
