/*
 * Holds one match event built from a JSON object: its ids, period, minute and second, x/y
 * position, outcome flags, timestamps and a list of qualifiers, and it can be sent through a
 * Parcel. The JSON constructor fills every field through setPropertiesWithJsonRaw. The team list
 * passed alongside is searched later to find a player's shirt number, and the home id decides
 * which side name is returned. Only the scalar fields and the qualifier list are written to a
 * Parcel, so an unparcelled instance has no raw JSON and an empty team list.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase Parcelable que contiene la informacion de los Eventos en el partido
 */
public class MDEventMatchWidget implements Parcelable {

    private int mEventPlayerShirt;
    private String mEventSideTeam;
    private JSONObject mJsonRaw; // JSon Raw que genera este Widget
    private int mIdEvent;
    private int mEventId;
    private int mEventTypeId;
    private int mEventPeriodId;
    private int mEventMin;
    private int mEventSec;
    private int mEventPlayerId;
    private int mEventTeamId;
    private int mEventAssist;
    private int mEventKeypass;
    private int mEventOutcome;
    private String mEventTimestamp;
    private String mEventLastModified;
    private String mEventVersion;
    private int mHomeId; // Id Equipo Home
    private int mAwayId; // Id Equipo Away
    private double mEventX;
    private double mEventY;

    /**
     * A raw list whose items getmEventPlayerShirt casts to MDTeamMatchWidget. It is never written
     * to a Parcel.
     */
    private ArrayList mArrayTeams; // Equipos ArrayList
    /**
     * Null until filled by the JSON constructor (when the JSON is non-null) or read from a Parcel.
     */
    private ArrayList<MDQualiferEvents> mEventQualifications;

    public static final Creator<MDEventMatchWidget> CREATOR = new Creator<MDEventMatchWidget>() {
        @Override
        public MDEventMatchWidget createFromParcel(Parcel in) {
            return new MDEventMatchWidget(in);
        }

        @Override
        public MDEventMatchWidget[] newArray(int size) {
            return new MDEventMatchWidget[size];
        }
    };

    /**
     * Constructor de la clase implementando Parcelable
     *
     * @param in Parcel
     */
    protected MDEventMatchWidget(Parcel in) {
        // The team list and raw JSON are not parcelled, so after unparcelling the team list is
        // empty and every shirt lookup returns 0.
        mArrayTeams = new ArrayList<>();
        // Reads must follow writeToParcel's order exactly, including mEventX between outcome and
        // home id and mEventY after away id. Any change on one side shifts every later value.
        mEventPlayerShirt = in.readInt();
        mEventSideTeam = in.readString();
        mIdEvent = in.readInt();
        mEventId = in.readInt();
        mEventTypeId = in.readInt();
        mEventPeriodId = in.readInt();
        mEventMin = in.readInt();
        mEventSec = in.readInt();
        mEventPlayerId = in.readInt();
        mEventTeamId = in.readInt();
        mEventOutcome = in.readInt();
        mEventX = in.readDouble();
        mHomeId = in.readInt();
        mAwayId = in.readInt();
        mEventY = in.readDouble();
        mEventAssist = in.readInt();
        mEventKeypass = in.readInt();
        mEventTimestamp = in.readString();
        mEventLastModified = in.readString();
        mEventVersion = in.readString();
        mEventQualifications = in.createTypedArrayList(MDQualiferEvents.CREATOR);
    }

    /**
     * Constructor de la clase que recibe un JSonObjec con informacion del evento y el Id de Equipo Home y Away
     *
     * @param pJsonRaw JSONObject con la informacion del evento
     */
    public MDEventMatchWidget(JSONObject pJsonRaw, int pHomeId, int pAwayId, ArrayList pArrayTeams) {
        mJsonRaw = pJsonRaw;
        mHomeId = pHomeId;
        mAwayId = pAwayId;
        mArrayTeams = pArrayTeams;
        // A null pJsonRaw leaves the ints at 0, the strings null and the qualifier list null.
        setPropertiesWithJsonRaw();
    }


    /**
     * Describe el contenido de la clase Parcelable
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Metodo para escribir los datos para el Parcelable
     *
     * @param dest  Parcel
     * @param flags Int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract read back by the Parcel constructor, field for field.
        dest.writeInt(mEventPlayerShirt);
        dest.writeString(mEventSideTeam);
        dest.writeInt(mIdEvent);
        dest.writeInt(mEventId);
        dest.writeInt(mEventTypeId);
        dest.writeInt(mEventPeriodId);
        dest.writeInt(mEventMin);
        dest.writeInt(mEventSec);
        dest.writeInt(mEventPlayerId);
        dest.writeInt(mEventTeamId);
        dest.writeInt(mEventOutcome);
        dest.writeDouble(mEventX);
        dest.writeInt(mHomeId);
        dest.writeInt(mAwayId);
        dest.writeDouble(mEventY);
        dest.writeInt(mEventAssist);
        dest.writeInt(mEventKeypass);
        dest.writeString(mEventTimestamp);
        dest.writeString(mEventLastModified);
        dest.writeString(mEventVersion);
        // A null qualifier list is recorded as null and read back as null by createTypedArrayList.
        dest.writeTypedList(mEventQualifications);

    }

    /**
     * Metodo para acceder al JSonObject mandado a la clase y asignando sus objetos con el valor indicado
     */
    private void setPropertiesWithJsonRaw() {
        /**
         * Verifica si el JSonObject no es null
         */
        if (mJsonRaw != null) {
            // optInt gives 0 for a missing or non-numeric value and converts numeric strings such
            // as "12", which covers values taken from XML text.
            mEventPlayerShirt = mJsonRaw.optInt("id");
            mEventSideTeam = mJsonRaw.optString("timestamp", "");
            mIdEvent = mJsonRaw.optInt("id");
            mEventId = mJsonRaw.optInt("event_id");
            mEventTypeId = mJsonRaw.optInt("type_id");
            mEventPeriodId = mJsonRaw.optInt("period_id");
            mEventMin = mJsonRaw.optInt("min");
            mEventSec = mJsonRaw.optInt("sec");
            mEventPlayerId = mJsonRaw.optInt("player_id");
            mEventTeamId = mJsonRaw.optInt("team_id");
            mEventOutcome = mJsonRaw.optInt("outcome");
            // A missing or non-numeric coordinate becomes 0.
            mEventX = mJsonRaw.optDouble("x", 0);
            mEventY = mJsonRaw.optDouble("y", 0);
            mEventAssist = mJsonRaw.optInt("assist");
            mEventKeypass = mJsonRaw.optInt("keypass");
            // "Q" may hold an array or a single object. When "Q" is absent, the object overload
            // runs with null, so the list still exists, empty, after this step.
            if(mJsonRaw.optJSONArray("Q") != null){
                setmEventQualifications(mJsonRaw.optJSONArray("Q"));
            }else{
                setmEventQualifications(mJsonRaw.optJSONObject("Q"));
            }
            // Missing string values default to "" rather than null.
            mEventTimestamp = mJsonRaw.optString("timestamp", "");
            mEventLastModified = mJsonRaw.optString("last_modified", "");
            mEventVersion = mJsonRaw.optString("version", "");
        }
    }

    /*
        GETTERS Y SETTERS DE LA CLASE
     */
    public int getmIdEvent() {
        return mIdEvent;
    }

    public int getmEventId() {
        return mEventId;
    }

    public int getmEventTypeId() {
        return mEventTypeId;
    }

    public int getmEventPeriodId() {
        return mEventPeriodId;
    }

    public int getmEventMin() {
        return mEventMin;
    }

    public int getmEventSec() {
        return mEventSec;
    }

    public int getmEventPlayerId() {
        return mEventPlayerId;
    }

    public int getmEventTeamId() {
        return mEventTeamId;
    }

    public int getmEventOutcome() {
        return mEventOutcome;
    }

    public double getmEventX() {
        return mEventX;
    }

    public double getmEventY() {
        return mEventY;
    }

    public int getmEventAssist() {
        return mEventAssist;
    }

    public int getmEventKeypass() {
        return mEventKeypass;
    }

    public String getmEventTimestamp() {
        return mEventTimestamp;
    }

    public String getmEventLastModified() {
        return mEventLastModified;
    }

    public String getmEventVersion() {
        return mEventVersion;
    }

    /**
     * Recorre todos los equipos y cada MDPlayerLineUpTeamMatchWidget para validar el id del
     * jugador y obtener su dorsal
     *
     * @param pPlayerId Int
     * @return Int
     */
    public int getmEventPlayerShirt(int pPlayerId) {
        String lIdPlayer = "";
        /**
         * Se valida que el ArrayList exista
         */
        if (mArrayTeams != null) {
            /**
             * Se recorre el ArrayList para obtener el objeto u obtener la lista de los jugadores
             */
            for (int i = 0; i < mArrayTeams.size(); i++) {
                // Line-up ids look like "p1234". The "p" is removed and the rest compared with
                // pPlayerId, so "p1234" matches 1234, while ids without a "p" are skipped.
                if (((MDTeamMatchWidget) mArrayTeams.get(i)).getmPlayerLineUp() != null) {
                    for (int j = 0; j < ((MDTeamMatchWidget) mArrayTeams.get(i)).getmPlayerLineUp().size(); j++) {
                        if (((MDPlayerLineUpTeamMatchWidget) ((MDTeamMatchWidget) mArrayTeams.get(i)).getmPlayerLineUp().get(j)).getmPlayerId().contains("p")) {
                            lIdPlayer = ((MDPlayerLineUpTeamMatchWidget) ((MDTeamMatchWidget) mArrayTeams.get(i)).getmPlayerLineUp().get(j)).getmPlayerId().replace("p", "");
                        } else {
                            lIdPlayer = "";
                        }
                        // The first match returns its shirt parsed as an int. A non-numeric id or
                        // shirt throws NumberFormatException, and list items of another class
                        // throw ClassCastException.
                        if (!lIdPlayer.equals("") && Integer.parseInt(lIdPlayer) == pPlayerId) {
                            return Integer.parseInt(((MDPlayerLineUpTeamMatchWidget) ((MDTeamMatchWidget) mArrayTeams.get(i)).getmPlayerLineUp().get(j)).getmShirt());
                        }
                    }
                }
            }
        }
        // Reached when the team list is null or empty, or when no line-up entry matches.
        return 0;
    }

    /**
     * Metodo que devuelve un String con el nombre del equipo Home o Away
     *
     * @return String
     */
    public String getmEventSideTeam() {
        // Any team id other than the home id, including 0 when team_id was missing, yields "away";
        // mAwayId is not checked.
        if (getmEventTeamId() == mHomeId) {
            return "home";
        } else {
            return "away";
        }
    }

    public ArrayList<MDQualiferEvents> getmEventQualifications() {
        return mEventQualifications;
    }

    /**
     * Creates the list if needed, then appends one qualifier. A null object only makes sure the
     * list exists.
     */
    private void setmEventQualifications(JSONObject pQualifier){
        if(mEventQualifications == null){
            mEventQualifications = new ArrayList<>();
        }
        if(pQualifier != null){
            mEventQualifications.add(new MDQualiferEvents(pQualifier));
        }
    }

    /**
     * Appends one qualifier per array element to the existing list, creating the list first when
     * it is null.
     */
    private void setmEventQualifications(JSONArray pQualifier){
        if(mEventQualifications == null){
            mEventQualifications = new ArrayList<>();
        }
        for(int i = 0; i<pQualifier.length();i++) {
            mEventQualifications.add(new MDQualiferEvents(pQualifier.optJSONObject(i)));
        }
    }

    public int getmAwayId() {
        return mAwayId;
    }
}
