package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Match model built from one match JSON. The constructor reads the scalar fields, builds the event
 * list, sorts events into goals, fouls, formations, shots and passes, and counts event positions
 * into a heat map.
 */
public class MDGameMatchWidget implements Parcelable {

    public static final Creator<MDGameMatchWidget> CREATOR = new Creator<MDGameMatchWidget>() {
        @Override
        public MDGameMatchWidget createFromParcel(Parcel in) {
            return new MDGameMatchWidget(in);
        }

        @Override
        public MDGameMatchWidget[] newArray(int size) {
            return new MDGameMatchWidget[size];
        }
    };
    private int mGameId;
    private int mGameAwayScore;
    private int mGameAwayTeamId;
    private String mGameAwayTeamName;
    private int mGameCompetitionId;
    private String mGameCompetitionName;
    private String mGameDate;
    private int mGameHomeScore;
    private int mGameHomeTeamId;
    private String mGameHomeTeamName;
    private int mGameMatchDay;
    private String mGamePeriodFirstStart;
    private String mGamePeriodSecondStart;
    private String mGamePeriodThirdStart;
    private String mGamePeriodFourthStart;
    private String mGamePeriodFifthStart;
    private int mGameSeasonId;
    private String mGameSeasonName;


    private ArrayList<MDEventMatchWidget> mGameEvents;
    private JSONObject mJsonRaw;
    private ArrayList mArrayTeams = new ArrayList();
    private ArrayList mGameGoals = new ArrayList();
    private ArrayList mGameFormations = new ArrayList();
    private ArrayList mGameShots = new ArrayList();

    private ArrayList mGamePasses = new ArrayList();
    private ArrayList mGameFouls = new ArrayList();
    private ArrayList<MDTeamDetailMatchWidget> mdTeamDetailMatchWidgets;

    /**
     * Returns null when the JSON had no "Event" array or the object came from a parcel. Keys are
     * "column,row" cells of the 5-unit grid.
     */
    public HashMap<String, Integer> getmEventsHeatMap() {
        return mEventsHeatMap;
    }

    private HashMap<String, Integer> mEventsHeatMap;

    /**
     * Constructor de la plantilla del partido.
     *
     * @param mJsonRaw json con estructura de todo el partido.
     */
    public MDGameMatchWidget(JSONObject mJsonRaw, ArrayList arrayTeams, ArrayList<MDTeamDetailMatchWidget> mdTeamDetailMatchWidgets) {
        mArrayTeams = new ArrayList();
        // The caller's list is kept as the same instance, not copied. A null argument leaves
        // mArrayTeams null.
        mArrayTeams = arrayTeams;
        this.mJsonRaw = mJsonRaw;
        this.mdTeamDetailMatchWidgets = mdTeamDetailMatchWidgets;
        // Must run after mArrayTeams is set, because each event is built with the team list.
        setPropertiesWithJsonRaw();
    }


    /**
     * Reads must match writeToParcel field by field, in the same order and type. Only these scalar
     * fields are restored. Events, the heat map, team details and the raw JSON stay null, and the
     * category lists stay empty.
     */
    protected MDGameMatchWidget(Parcel in) {
        mArrayTeams = new ArrayList();
        mGameId = in.readInt();
        mGameAwayScore = in.readInt();
        mGameAwayTeamId = in.readInt();
        mGameAwayTeamName = in.readString();
        mGameCompetitionId = in.readInt();
        mGameCompetitionName = in.readString();
        mGameDate = in.readString();
        mGameHomeScore = in.readInt();
        mGameHomeTeamId = in.readInt();
        mGameHomeTeamName = in.readString();
        mGameMatchDay = in.readInt();
        mGamePeriodFirstStart = in.readString();
        mGamePeriodSecondStart = in.readString();
        mGamePeriodThirdStart = in.readString();
        mGamePeriodFourthStart = in.readString();
        mGamePeriodFifthStart = in.readString();
        mGameSeasonId = in.readInt();
        mGameSeasonName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor reads back. A new field must be added to
        // both at the same position.
        dest.writeInt(mGameId);
        dest.writeInt(mGameAwayScore);
        dest.writeInt(mGameAwayTeamId);
        dest.writeString(mGameAwayTeamName);
        dest.writeInt(mGameCompetitionId);
        dest.writeString(mGameCompetitionName);
        dest.writeString(mGameDate);
        dest.writeInt(mGameHomeScore);
        dest.writeInt(mGameHomeTeamId);
        dest.writeString(mGameHomeTeamName);
        dest.writeInt(mGameMatchDay);
        dest.writeString(mGamePeriodFirstStart);
        dest.writeString(mGamePeriodSecondStart);
        dest.writeString(mGamePeriodThirdStart);
        dest.writeString(mGamePeriodFourthStart);
        dest.writeString(mGamePeriodFifthStart);
        dest.writeInt(mGameSeasonId);
        dest.writeString(mGameSeasonName);
    }

    private void setPropertiesWithJsonRaw() {
        // With a null JSON, ints stay 0, strings and the event list stay null, the heat map stays
        // null, and the category lists stay empty.
        if (mJsonRaw != null) {
            // optInt gives 0 and optString gives the passed default when a key is missing or has
            // the wrong type. So 0 and "" can also mean absent.
            mGameId = mJsonRaw.optInt("id");
            mGameAwayScore = mJsonRaw.optInt("away_score");
            mGameAwayTeamId = mJsonRaw.optInt("away_team_id", 0);
            mGameAwayTeamName = mJsonRaw.optString("away_team_name", "");
            mGameCompetitionId = mJsonRaw.optInt("competition_id");
            mGameCompetitionName = mJsonRaw.optString("competition_name", "");
            mGameDate = mJsonRaw.optString("game_date", "");
            mGameHomeScore = mJsonRaw.optInt("home_score");
            mGameHomeTeamId = mJsonRaw.optInt("home_team_id");
            mGameHomeTeamName = mJsonRaw.optString("home_team_name", "");
            mGameMatchDay = mJsonRaw.optInt("matchday");
            mGamePeriodFirstStart = mJsonRaw.optString("period_1_start", "");
            mGamePeriodSecondStart = mJsonRaw.optString("period_2_start", "");
            mGamePeriodThirdStart = mJsonRaw.optString("period_3_start", "");
            mGamePeriodFourthStart = mJsonRaw.optString("period_4_start", "");
            mGamePeriodFifthStart = mJsonRaw.optString("period_5_start", "");
            mGameSeasonId = mJsonRaw.optInt("season_id");
            mGameSeasonName = mJsonRaw.optString("season_name", "");
            // Runs after the team ids are read, because each event is built with mGameHomeTeamId
            // and mGameAwayTeamId.
            setmGameEvents(mJsonRaw.optJSONArray("Event"));
            setmGameFouls();//Ejecutar este metodo después de haber seteado la lista de eventos previamente
        }
    }

    /**
     * Obtiene el ID del partido.
     *
     * @return ID del partido.
     */
    public int getmGameId() {
        return mGameId;
    }

    /**
     * Obtiene el score del equipo visitante.
     *
     * @return score visitante.
     */
    public int getmGameAwayScore() {
        return mGameAwayScore;
    }

    /**
     * Obtiene el ID del equipo visitante.
     *
     * @return ID visitante.
     */
    public int getmGameAwayTeamId() {
        return mGameAwayTeamId;
    }

    /**
     * Obtiene el nombre completo del equipo visitante.
     *
     * @return nombre visitante.
     */
    public String getmGameAwayTeamName() {
        return mGameAwayTeamName;
    }

    /**
     * Obtiene el ID de la competicion.
     *
     * @return ID competicion.
     */
    public int getmGameCompetitionId() {
        return mGameCompetitionId;
    }

    /**
     * Obtiene el nombre completo de la competicion.
     *
     * @return nombre competicion.
     */
    public String getmGameCompetitionName() {
        return mGameCompetitionName;
    }

    /**
     * Obtiene la fecha completa del partido.
     *
     * @return fecha y hora completa.
     */
    public String getmGameDate() {
        return mGameDate;
    }

    /**
     * Obtiene el score del equipo local.
     *
     * @return score local.
     */
    public int getmGameHomeScore() {
        return mGameHomeScore;
    }

    /**
     * Obtiene el ID del equipo local.
     *
     * @return ID local.
     */
    public int getmGameHomeTeamId() {
        return mGameHomeTeamId;
    }

    /**
     * Obtiene el nombre completo del equipo local.
     *
     * @return nombre local.
     */
    public String getmGameHomeTeamName() {
        return mGameHomeTeamName;
    }

    /**
     * Obtiene la Jornada o MatchDay.
     *
     * @return matchDay.
     */
    public int getmGameMatchDay() {
        return mGameMatchDay;
    }

    /**
     * Obtiene la fecha completa y hora en el que comienza el primer periodo.
     *
     * @return Fecha y hora inicio periodo 1.
     */
    public String getmGamePeriodFirstStart() {
        return mGamePeriodFirstStart;
    }

    /**
     * Obtiene la fecha completa y hora en el que comienza el segundo periodo.
     *
     * @return Fecha y hora inicio periodo 2.
     */
    public String getmGamePeriodSecondStart() {
        return mGamePeriodSecondStart;
    }

    /**
     * Obtiene la fecha completa y hora en el que comienza el tercer periodo.
     *
     * @return Fecha y hora inicio periodo 3.
     */
    public String getmGamePeriodThirdStart() {
        return mGamePeriodThirdStart;
    }


    /**
     * Obtiene la fecha completa y hora en el que comienza el cuarto periodo.
     *
     * @return Fecha y hora inicio periodo 4.
     */
    public String getmGamePeriodFourthStart() {
        return mGamePeriodFourthStart;
    }

    /**
     * Obtiene la fecha completa y hora en el que comienza el quinto periodo.
     *
     * @return Fecha y hora inicio periodo 5.
     */
    public String getmGamePeriodFifthStart() {
        return mGamePeriodFifthStart;
    }

    /**
     * Obtiene el ID de la temporada.
     *
     * @return ID temporada.
     */
    public int getmGameSeasonId() {
        return mGameSeasonId;
    }

    /**
     * Obtenemos el nombre de la temporada
     *
     * @return nombre de la temporada.
     */
    public String getmGameSeasonName() {
        return mGameSeasonName;
    }

    /**
     * Obtenemos la lista de todos los eventos del partido.
     *
     * @return Lista de eventos.
     */
    public ArrayList<MDEventMatchWidget> getmGameEvents() {
        return mGameEvents;
    }

    public ArrayList<MDTeamDetailMatchWidget> getMdTeamDetailMatchWidgets() {
        return mdTeamDetailMatchWidgets;
    }

    //Clasifica los eventos en faltas, goles, formaciones, remates y pases segun su tipo
    private void setmGameFouls() {
        // Each event lands in at most one list, and the first matching branch wins. So type 16 is
        // always a goal and never a shot, and types outside every set are dropped. The lists are
        // never cleared, so a second pass would add duplicates.
        if (mGameEvents != null) {
            for (int i = 0; i < mGameEvents.size(); i++) {
                if (mGameEvents.get(i).getmEventTypeId() == 4) {
                    mGameFouls.add(mGameEvents.get(i));
                } else if (mGameEvents.get(i).getmEventTypeId() == 16) {
                    mGameGoals.add(mGameEvents.get(i));
                } else if (mGameEvents.get(i).getmEventTypeId() == 34) {
                    mGameFormations.add(mGameEvents.get(i));
                } else

                    //Tipos de evento de remate
                    if (mGameEvents.get(i).getmEventTypeId() == 9 || mGameEvents.get(i).getmEventTypeId() == 28 || (mGameEvents.get(i).getmEventTypeId() >= 108 && mGameEvents.get(i).getmEventTypeId() <= 111) || (mGameEvents.get(i).getmEventTypeId() >= 113 && mGameEvents.get(i).getmEventTypeId() <= 122) || mGameEvents.get(i).getmEventTypeId() == 133
                            || mGameEvents.get(i).getmEventTypeId() == 136 || mGameEvents.get(i).getmEventTypeId() == 137 || mGameEvents.get(i).getmEventTypeId() == 138 || mGameEvents.get(i).getmEventTypeId() == 153 || mGameEvents.get(i).getmEventTypeId() == 214 || mGameEvents.get(i).getmEventTypeId() == 215 || mGameEvents.get(i).getmEventTypeId() == 217 || mGameEvents.get(i).getmEventTypeId() == 228
                            ) {
                        mGameShots.add(mGameEvents.get(i));
                    } else if ((mGameEvents.get(i).getmEventTypeId() >= 1 && mGameEvents.get(i).getmEventTypeId() <= 8)
                            || mGameEvents.get(i).getmEventTypeId() == 106 || mGameEvents.get(i).getmEventTypeId() == 107
                            || mGameEvents.get(i).getmEventTypeId() == 140 || mGameEvents.get(i).getmEventTypeId() == 141
                            || mGameEvents.get(i).getmEventTypeId() == 155
                            || mGameEvents.get(i).getmEventTypeId() == 156
                            || mGameEvents.get(i).getmEventTypeId() == 157
                            || mGameEvents.get(i).getmEventTypeId() == 168
                            || mGameEvents.get(i).getmEventTypeId() == 195
                            || mGameEvents.get(i).getmEventTypeId() == 196
                            || mGameEvents.get(i).getmEventTypeId() == 210
                            || mGameEvents.get(i).getmEventTypeId() == 212
                            || mGameEvents.get(i).getmEventTypeId() == 213
                            || (mGameEvents.get(i).getmEventTypeId() >= 218 && mGameEvents.get(i).getmEventTypeId() <= 225))
                    //Tipos de evento de pase
                    {
                        mGamePasses.add(mGameEvents.get(i));
                    }
            }
        }
    }

    /**
     * Obtenemos la lista de todos los goles del partido.
     * Todo lo necesario lo podemos sacar del {@link MDEventMatchWidget}
     *
     * @return Lista de eventos de tipo gol.
     */
    public ArrayList getmGameGoals() {
        return mGameGoals;
    }

    //Lista de formacion

    /**
     * Obtenemos la lista de las formaciones de los dos equipos.
     *
     * @return Lista de eventos de tipo formacion.
     */
    public ArrayList getmGameFormations() {
        return mGameFormations;
    }


    //Lista de remates

    /**
     * Obtenemos la lista de los remates sin contar goles.
     *
     * @return Lista de eventos de tipo remates.
     */
    public ArrayList getmGameShots() {
        return mGameShots;
    }


    //Lista de pases

    /**
     * Obtenemos la lista de los pases sin contar remates.
     *
     * @return Lista de eventos de tipo pases.
     */
    public ArrayList getmGamePasses() {
        return mGamePasses;
    }


    //Lista de faltas

    /**
     * Obtenemos la lista de las faltas del partido.
     *
     * @return Lista de eventos de tipo falta.
     */
    public ArrayList getmGameFouls() {
        return mGameFouls;
    }


    //Lista de equipos

    /**
     * Obtenemos la lista de los equipos que jugaran el partido.
     *
     * @return Lista de equipos.
     */
    public ArrayList getmArrayTeams() {
        return mArrayTeams;
    }

    /**
     * Repeated calls append to the existing list. The list and the heat map are created together,
     * only on the first non-null array.
     */
    private void setmGameEvents(JSONArray mGameEvents) {
        if (mGameEvents != null) {
            if (this.mGameEvents == null) {
                this.mGameEvents = new ArrayList<MDEventMatchWidget>();

                mEventsHeatMap = new HashMap<String, Integer>();
            }

            for (int i = 0; i < mGameEvents.length(); i++) {
                // optJSONObject gives null for a non-object entry, and that null is passed to the
                // event constructor.
                MDEventMatchWidget mdEventMatchWidget = new MDEventMatchWidget(mGameEvents.optJSONObject(i), mGameHomeTeamId, mGameAwayTeamId, mArrayTeams);

                this.mGameEvents.add(mdEventMatchWidget);

                // Events with x or y at 0 or below are left out of the heat map. Any side other
                // than "home" is mirrored.
                if (mdEventMatchWidget.getmEventX() > 0 && mdEventMatchWidget.getmEventY() > 0) {
                    // Las coordenadas del visitante se reflejan para que ambos equipos compartan orientacion
                    double x = mdEventMatchWidget.getmEventSideTeam().equals("home") ? mdEventMatchWidget.getmEventX() : 100 - mdEventMatchWidget.getmEventX();

                    double y = mdEventMatchWidget.getmEventSideTeam().equals("home") ? mdEventMatchWidget.getmEventY() : 100 - mdEventMatchWidget.getmEventY();

                    // Celda del mapa de calor en una rejilla de 5x5 unidades
                    String hexHeatValue = "" + (int) (x / 5) + "," + (int) (y / 5);

                    // Example: an away event at x=30, y=42 mirrors to 70, 58 and is counted in
                    // cell "14,11". A home event at x=100 falls in column 20.
                    if (mEventsHeatMap.containsKey(hexHeatValue)) {
                        mEventsHeatMap.put(hexHeatValue, mEventsHeatMap.get(hexHeatValue) + 1);
                    } else {
                        mEventsHeatMap.put(hexHeatValue, 1);
                    }
                }
            }
        }
    }

}
