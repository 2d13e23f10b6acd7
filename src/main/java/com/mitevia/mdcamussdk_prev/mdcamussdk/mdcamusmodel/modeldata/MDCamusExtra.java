package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para obtener los datos de un Extra (información multimedia, torneo y penales).
 */
public class MDCamusExtra implements Parcelable{
    private String mSection;
    private String mTournamentId;
    private String mNameMedia;
    private String mHeadingTitle;
    private MDCamusMedia mMedia;
    private ArrayList<String> mPenaltiesPointsHome = new ArrayList<String>();
    private ArrayList<String> mPenaltiesPointsAway = new ArrayList<String>();
    private JSONObject mJsonRaw;


    public static final Creator<MDCamusExtra> CREATOR = new Creator<MDCamusExtra>() {
        @Override
        public MDCamusExtra createFromParcel(Parcel in) {
            return new MDCamusExtra(in);
        }

        @Override
        public MDCamusExtra[] newArray(int size) {
            return new MDCamusExtra[size];
        }
    };

    /**
     * Reconstruye las propiedades de la clase desde un Parcel.
     * @param in Parcel con los datos guardados.
     */
    protected MDCamusExtra(Parcel in) {
        // Only the media title, heading title and media are parcelled, in the same order as
        // writeToParcel. Section, tournament id and both penalty lists are null after
        // unparcelling.
        mNameMedia = in.readString();
        mHeadingTitle = in.readString();
        mMedia =in.readParcelable(MDCamusMedia.class.getClassLoader());
    }

    /**
     * Construimos la clase con: información extra.
     * @param json información extra en formato JSON.
     * @throws JSONException excepción del tipo Json al leer el objeto.
     */
    public MDCamusExtra(JSONObject json) throws JSONException {
        this.mJsonRaw=json;
        setPropertiesWithJSONRaw();
    }

    public String getmSection(){
        return this.mSection;
    }

    /**
     * Se hace la conversion del objeto JSON a las propiedades correspondientes del objeto MDCamusExtra.
     * @throws JSONException excepción del tipo Json al leer el objeto.
     */
    private void setPropertiesWithJSONRaw() throws JSONException {
        if (mJsonRaw!=null){
            // A media object is built even when "media" is absent, receiving null.
            mMedia= new MDCamusMedia(mJsonRaw.optJSONObject("media"));
            mSection = mJsonRaw.optString("section", "");
            mNameMedia=mJsonRaw.optString("mediaTitle","");
            mHeadingTitle=mJsonRaw.optString("headingTitle","");
            // tournamentId falls back to leagueId, then to clubId, and is the empty string when
            // none is set.
            mTournamentId = mJsonRaw.optString("tournamentId", "").equals("") ? (mJsonRaw.optString("leagueId", "").equals("") ? mJsonRaw.optString("clubId", "") : mJsonRaw.optString("leagueId")) : mJsonRaw.optString("tournamentId");
            // Both penalty lists are null, not empty, when "penaltiesPoints" is absent. "home" and
            // "away" are strings holding a JSON array. A missing one gives "", which makes
            // getPenalties throw JSONException out of the constructor.
            mPenaltiesPointsHome=  mJsonRaw.optJSONObject("penaltiesPoints")!=null ? (getPenalties((mJsonRaw.optJSONObject("penaltiesPoints").optString("home")))) : null;
            mPenaltiesPointsAway= mJsonRaw.optJSONObject("penaltiesPoints")!=null ? (getPenalties((mJsonRaw.optJSONObject("penaltiesPoints").optString("away")))) : null;
        }
    }

    /**
     * The argument must be JSON array text. Each element is returned as text, so "[1,0]" gives
     * "1", "0". Null elements come back as "null".
     */
    public ArrayList<String> getPenalties(String jsonPenalties) throws JSONException
    {
        //convert String to json array
        JSONArray jsonArray = new JSONArray(jsonPenalties);
        ArrayList<String> penaltiesArrayList = new ArrayList<String>();

        //convert JSONArray to ArrayList
        for (int i = 0; i < jsonArray.length(); i++)
        {
            penaltiesArrayList.add(jsonArray.getString(i));
        }

        return penaltiesArrayList;
    }


    public ArrayList<String> getmPenaltiesPointsHome() {
        return mPenaltiesPointsHome;
    }

    public ArrayList<String> getmPenaltiesPointsAway() {
        return mPenaltiesPointsAway;
    }

    public String getmTournamentId() {
        return mTournamentId;
    }

    /**
     * Devuelve el título del medio.
     * @return título del medio.
     */
    public String getmNameMedia() {
        return mNameMedia;
    }

    /**
     * Devuelve el titulo de la sección.
     * @return titulo de la sección.
     */
    public String getmHeadingTitle() {
        return mHeadingTitle;
    }

    /**
     * Devuelve el objeto MDCamusMedia de la clase MDCamusExtra.
     * @return objeto MDCamusMedia de la clase MDCamusExtra.
     */
    public MDCamusMedia getmMedia() {
        return mMedia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mNameMedia);
        parcel.writeString(mHeadingTitle);
        parcel.writeParcelable(mMedia,i);

    }
}
