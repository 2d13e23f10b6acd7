package com.mitevia.mitevia.models.milenioestadisticas

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader
import com.mitevia.mitevia.utilities.ADThreadDownloaderStats
import org.json.JSONArray
import org.json.JSONObject

class MDMTTournamentStandings {
    private var mLabel: String? = null
    private var mName: String? = null
    private var mStandingRounds: ArrayList<Any>? = null
    private var mListener: MDCamusSDK.MDCamusResponseListener? = null
    /**
     * Stays "" until a response with "configuration" arrives.
     */
    private var mRoundId: String? = ""
    private var mIdentifier: String? = null
    private var mSeason: String? = null
    private var mStandingRows: ArrayList<Any>? = null
    private var mStats: String? = null
    /**
     * Estadisticas asociadas al torneo
     */
    private var mStandingsLeague: ArrayList<MDMTTournamentStandings>? = null


    private var mJsonObj: JSONObject? = null
    private var mJsonStats: JSONObject? = null

    /**
     * Metodo alternativo para cargar los estados de un torneo  de acuerdo al tipo de detail y stats que recibe
     * @param mId Id Torneo
     * @param mIdStat temporada
     * @param url tipo de estadistica
     */
    constructor(mId: String?, mIdStat: String?, url: String) {
        this.mIdentifier = mId
        this.mSeason = mIdStat
        mStats = url
    }

    /**
     * Metodo para cargar  los estados de un torneo  de acuerdo al tipo de detail y stats que recibe
     * @param jsonObject
     * @param jsonStats
     */
    constructor(jsonObject: JSONObject?, jsonStats: JSONObject?) {
        // A missing "competition" leaves the identifier as "". The jsonObject must not be null.
        this.mIdentifier = jsonObject?.optString("competition").toString()
        this.mJsonObj = jsonObject
        this.mJsonStats = jsonStats
        setPropiertiesWithJson(jsonObject!!)
    }

    fun getmIdentifier(): String? {
        return mIdentifier
    }

    fun getmSeason(): String? {
        return mSeason
    }

    /**
     * Permite asignar las propiedades encontradas
     * @param mJsonObj JsonObject a procesar
     */
    private fun setPropiertiesWithJson(mJsonObj: JSONObject?) {
        if (mJsonObj != null) {
            // Season and identifier must be set before setUpStandings, because each child entry
            // copies them when it is created.
            this.mSeason = mJsonObj.optString("season")
            this.mLabel = mJsonObj.optString("label")
            this.mName = mJsonObj.optString("name")
            setUpStandings(this.mJsonStats)

        }
    }

    /**
     * Crea una estadistica por cada tipo soportado que contiene el objeto
     *
     * @param jsonObject : Objeto con estadisticas
     */
    private fun setUpStandings(jsonObject: JSONObject?) {
        // Only passes, scorers-by-team, scorers and standings create entries. Other keys are
        // ignored. Entries follow the key iteration order and are appended without clearing
        // earlier ones.
        if (mStandingsLeague == null) {
            mStandingsLeague = ArrayList()
        }
        if (jsonObject != null) {
            val iter = jsonObject.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                when (key) {
                    "passes" -> mStandingsLeague!!.add(MDMTTournamentStandings(this.mIdentifier, this.mSeason, key))
                    "scorers-by-team" -> mStandingsLeague!!.add(MDMTTournamentStandings(this.mIdentifier, this.mSeason, key))
                    "scorers" -> mStandingsLeague!!.add(MDMTTournamentStandings(this.mIdentifier, this.mSeason, key))
                    "standings" -> mStandingsLeague!!.add(MDMTTournamentStandings(this.mIdentifier, this.mSeason, key))
                }
            }
        }
    }


    /**
     *  Asigna las estadisticas referentes al torneo en la jornada actual
     * @param json
     */
    fun setContentWithJSONObject(json: Any?) {
        // Objects built from JSON leave mStats null, so for them this call only checks for the
        // empty object and "data".
        if (json is JSONObject) {
            val nJson = json
            if (nJson.toString() == "{}") return
            // The response must contain "data" with stats.<mStats> holding "full" or "short" rows.
            val data = nJson.optJSONObject("data") as JSONObject

            if (mStats != null) {
                // Tabla de puntos
                var rows: JSONArray?
                if (data.optJSONObject("stats").optJSONObject(mStats).has("full")) {
                    rows = data.optJSONObject("stats").optJSONObject(mStats).optJSONObject("full").optJSONArray("rows")
                } else {
                    rows = data.optJSONObject("stats").optJSONObject(mStats).optJSONObject("short").optJSONArray("rows")
                }


                // Each call replaces the rows and rounds from earlier calls instead of adding to
                // them.
                this.mStandingRows = ArrayList()
                for (i in 0 until rows!!.length()) {
                    this.mStandingRows!!.add(rows.opt(i))
                }

                // Tabla de rondas del torneo
                val values = data.optJSONObject("stats")?.optJSONObject(mStats)?.optJSONObject("round")?.optJSONArray("values")

                this.mStandingRounds = ArrayList()
                if (values != null) {
                    for (i in 0 until values.length()) {
                        this.mStandingRounds!!.add(values.get(i))

                    }
                }


                //Fetchear valores generales del torneo
                if (data.has("configuration")) {
                    this.mSeason = data.optJSONObject("configuration").optString("season-id")
                    // optInt returns 0 when "round-id" is missing or not numeric, so mRoundId
                    // becomes "0".
                    this.mRoundId = data.optJSONObject("configuration").optInt("round-id").toString()
                }
            }

        }
    }

    /**
     * Permite devolver las filas de información asignadas a las estadisticas
     * @return List<Object>
     */
    fun getmStandingRows(): ArrayList<Any>? {
        return mStandingRows
    }

    fun getmStandingRounds(): ArrayList<Any>? {
        return mStandingRounds
    }

    fun getmLabel(): String? {
        return mLabel
    }

    fun getmName(): String? {
        return mName
    }

    /**
     * Permite devolver el identificador de la jornada asignada a las estadisticas
     * @return identificador de la jornada
     */
    fun getmRoundId(): String? {
        return mRoundId
    }

    companion object {

        /**
         * A successful download is wrapped as a 200 response, a download error as a 500 one
         * without data.
         */
        fun findMore(url: String?, nListener: MDCamusSDK.MDCamusResponseListener) {
            ADThreadDownloaderStats(url, object : MDCamusDownloader.MDCamusDownloaderListener {
                override fun downloadError() {
                    nListener.onSucces(MDCamusResponse.getResponseWithData(500, "Error", "Descarga", null))
                }

                override fun downloadSucces(nJson: JSONObject) {
                    nListener.onSucces(MDCamusResponse.getResponseWithData(200, "Success old service", "Descarga", nJson))
                }
            })
        }
    }

}
