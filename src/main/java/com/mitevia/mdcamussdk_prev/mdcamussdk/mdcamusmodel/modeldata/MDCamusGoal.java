/*
 * Holds one row of player, team or match values, such as goals, standings counts, teams, scores,
 * start time and images, read from a JSON object with a default for every missing key. The JSON
 * constructor copies each key into a field and reformats the start date as it goes. The Parcel
 * constructor and writeToParcel move the same nineteen values, leaving out the raw JSON, so an
 * object can pass between Android components. The getters only read fields, and setmStartDate is
 * the one setter.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Modelo del jugador y goleadores (stats)
 *
 */
public class MDCamusGoal implements Parcelable{
    /**
     * Set only by the JSON constructor and not written to the Parcel, so an unparcelled copy has
     * it null.
     */
    private JSONObject mJsonRaw;
    private String mEquipo    ;
    private String mImg_small ;
    private String mImg_home ;
    private String mImg_away ;
    private String mStartTime ;
    private String mStartDate ;
    private String mHomeTeam  ;
    private String mAwayTeam  ;
    private String mHomeScore ;
    private String mAwayScore ;
    private String mPlayer    ;
    private int mPos          ;
    private int mJJ           ;
    private int mDIF          ;
    private int mPTS          ;
    private int mGol          ;
    private int mJE;
    private int mJG;
    private int mJP;

    /**
     * Constructor con un jsonobject para inicializar el objeto
     * @param mJsonRaw
     */
    public MDCamusGoal(JSONObject mJsonRaw) {
        // The raw object must be stored before setPropertiesWithJSONRaw runs, because that method
        // reads only this field. A null object leaves every String null and every int 0.
        this.mJsonRaw = mJsonRaw;
        setPropertiesWithJSONRaw();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven strings, then eight ints.
     * Changing the order on one side only shifts every later value.
     */
    protected MDCamusGoal(Parcel in) {
        mEquipo    = in.readString();
        mImg_small = in.readString();
        mImg_home = in.readString();
        mImg_away = in.readString();
        mStartTime = in.readString();
        mStartDate = in.readString();
        mHomeTeam  = in.readString();
        mAwayTeam  = in.readString();
        mHomeScore = in.readString();
        mAwayScore = in.readString();
        mPlayer    = in.readString();
        mPos       = in.readInt();
        mJJ        = in.readInt();
        mDIF       = in.readInt();
        mPTS       = in.readInt();
        mGol = in.readInt();
        mJE = in.readInt();
        mJG = in.readInt();
        mJP = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEquipo);
        dest.writeString(mImg_small);
        dest.writeString(mImg_home);
        dest.writeString(mImg_away);
        dest.writeString(mStartTime);
        dest.writeString(mStartDate);
        dest.writeString(mHomeTeam);
        dest.writeString(mAwayTeam);
        dest.writeString(mHomeScore);
        dest.writeString(mAwayScore);
        dest.writeString(mPlayer);
        dest.writeInt(mPos);
        dest.writeInt(mJJ);
        dest.writeInt(mDIF);
        dest.writeInt(mPTS);
        dest.writeInt(mGol);
        dest.writeInt(mJE);
        dest.writeInt(mJG);
        dest.writeInt(mJP);
    }

    /**
     * Android looks this static field up by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, so that constructor's read order is the contract.
     */
    public static final Creator<MDCamusGoal> CREATOR = new Creator<MDCamusGoal>() {
        @Override
        public MDCamusGoal createFromParcel(Parcel in) {
            return new MDCamusGoal(in);
        }

        @Override
        public MDCamusGoal[] newArray(int size) {
            return new MDCamusGoal[size];
        }
    };

    /**
     * Mtodo que se encarga de asignar todas llasvariables que usara el modelo del equipo
     */
    private void setPropertiesWithJSONRaw() {
        if (mJsonRaw != null) {
            // The read with default 0 further down overwrites this value, so a missing pos key
            // ends as 0, not -1.
            mPos       = mJsonRaw.optInt("pos",-1);
            mEquipo    = mJsonRaw.optString("equipo","");
            mImg_small = mJsonRaw.optString("img_small","");
            mImg_home    = mJsonRaw.optString("img_home","");
            mImg_away = mJsonRaw.optString("img_away","");
            mStartTime    = mJsonRaw.optString("starttime","");
            // Goes through the setter instead of a plain assignment so the date is stored already
            // reformatted. The empty-string default takes the setter's branch that does no
            // formatting.
            setmStartDate(mJsonRaw.optString("startdate",""));
            mHomeTeam  = mJsonRaw.optString("home_team","");
            mAwayTeam  = mJsonRaw.optString("away_team","");
            mHomeScore = mJsonRaw.optString("home_score","");
            mAwayScore = mJsonRaw.optString("away_score","");
            mPlayer    = mJsonRaw.optString("jugador","");
            mPos       = mJsonRaw.optInt("pos",0);
            mGol       = mJsonRaw.optInt("goles",0);
            mJJ       = mJsonRaw.optInt("jj",0);
            mJE       = mJsonRaw.optInt("je",0);
            mJP       = mJsonRaw.optInt("jp",0);
            mJG       = mJsonRaw.optInt("jg",0);
            mDIF       = mJsonRaw.optInt("dif",0);
            mPTS       = mJsonRaw.optInt("pts",0);
        }
    }

    public String getmEquipo() {
        return mEquipo;
    }

    public String getmImg_small() {
        return mImg_small;
    }

    public int getmPos() {
        return mPos;
    }

    public int getmJJ() {
        return mJJ;
    }

    public int getmDIF() {
        return mDIF;
    }

    public int getmPTS() {
        return mPTS;
    }

    public String getmImg_home() {
        return mImg_home;
    }

    public String getmImg_away() {
        return mImg_away;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    /**
     * Turns a yyyy-MM-dd string into the default locale's upper-cased weekday abbreviation, a
     * space and the two-digit day of month; under an English locale, a Monday the 7th becomes "MON
     * 07". An empty string is stored unchanged, and text that fails to parse keeps its original
     * form after the stack trace is printed. The argument must be non-null, since equals is called
     * on it.
     */
    public void setmStartDate(String mStartDate) {
        String myDate = mStartDate;

        if (!mStartDate.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date;
            try {
                // DateFormat.parse reads from the start and may ignore trailing text, so a value
                // with a time after the date still parses.
                date = format.parse(mStartDate);

                format = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekDay = format.format(date);
                // The "dd" pattern yields the zero-padded day of month.
                String mHour = (String) DateFormat.format( "dd",date);

                myDate = weekDay.toUpperCase(Locale.getDefault()) + " " + mHour;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.mStartDate = myDate;

    }

    public String getmHomeTeam() {
        return mHomeTeam;
    }

    public String getmAwayTeam() {
        return mAwayTeam;
    }

    public String getmHomeScore() {
        return mHomeScore;
    }

    public String getmAwayScore() {
        return mAwayScore;
    }

    public String getmPlayer() {
        return mPlayer;
    }

    public int getmGol() {
        return mGol;
    }

    public int getmJE() {
        return mJE;
    }

    public int getmJG() {
        return mJG;
    }

    public int getmJP() {
        return mJP;
    }
}
